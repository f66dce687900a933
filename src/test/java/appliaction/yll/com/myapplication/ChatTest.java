/*
 * Robolectric tests of instant messaging between the app and a local XMPP chat server, with Smack
 * clients as the other party, plus the message centre and pushed notifications. Before each test
 * the chat server is started and the app is pointed at it. The shared static state is reset each
 * time: the XmppTool connection, Content's offline map and chat flag, the DatabaseManager instance
 * and the stored offline files. After each test both connections are closed. Messages the app
 * receives are read from Content.getOfflineMsgs(), keyed by sender name, and messages it sends are
 * caught by a PacketCollector on the peer.
 */
package appliaction.yll.com.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;

import appliaction.yll.com.myapplication.Broadcast.Broast;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.im_utils.ConnecService;
import appliaction.yll.com.myapplication.im_utils.Content;
import appliaction.yll.com.myapplication.im_utils.XmppTool;
import appliaction.yll.com.myapplication.ui.activity.ChatActivity;
import appliaction.yll.com.myapplication.ui.activity.InstallActivity;
import appliaction.yll.com.myapplication.ui.activity.JpushActivity;
import appliaction.yll.com.myapplication.ui.activity.LoginActivity;
import appliaction.yll.com.myapplication.ui.activity.MainActivity;
import appliaction.yll.com.myapplication.ui.activity.MyMessageActivity;
import appliaction.yll.com.myapplication.ui.helper.DatabaseManager;
import appliaction.yll.com.myapplication.utils.Constans;
import appliaction.yll.com.myapplication.utils.FileUtils;
import appliaction.yll.com.myapplication.utils.SPUtils;
import appliaction.yll.com.myapplication.utils.SharepreferenceUtil;
import com.tencent.cos.COSClient;
import cn.jpush.android.api.JPushInterface;
import shopserver.Chat;

import static appliaction.yll.com.myapplication.ShopServerRule.await;
import static appliaction.yll.com.myapplication.ShopServerRule.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat with a seller or the service desk over prosody, the message centre, pushed messages. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    @Rule public ShopServerRule shop = new ShopServerRule();
    /**
     * The other client of the current test, disconnected in hangUp when set.
     */
    private XMPPConnection peer;

    @Before
    public void chatServer() throws Exception {
        Chat.start();
        // The app connects to the same local host and port the peer clients use.
        MyApplicaton.openfireAddress = "127.0.0.1";
        MyApplicaton.openfirePort = 15222;
        // An earlier test class's MainActivity may have built the one connection for the default chat host: drop it.
        XmppTool.closeConnection();
        // Offline messages live in static state that outlives a test, so each test starts with an
        // empty map and with no chat screen marked open.
        Content.setOfflineMsgs(new LinkedHashMap<>());
        Content.isChatActivity = false;
        // The app's one shared database handle outlives the test's application: start from this one's.
        java.lang.reflect.Field db = DatabaseManager.class.getDeclaredField("instance");
        db.setAccessible(true);
        // Setting the static instance to null makes the next use build a handle for this test's
        // application.
        db.set(null, null);
        // Each test starts with no offline message stored for anyone on the chat server.
        File[] stored = new File("target/xmpp/data/im%2duser%2eexample/offline").listFiles();
        // listFiles returns null when the folder does not exist yet, and then nothing is deleted.
        for (File f : stored == null ? new File[0] : stored) {
            f.delete();
        }
    }

    @After
    public void hangUp() {
        XmppTool.closeConnection();
        if (peer != null) {
            peer.disconnect();
        }
    }

    /** A second Smack client: the seller, the service desk or the member on another phone. */
    private static XMPPConnection peer(String name, String pass, String resource) throws Exception {
        // A plain connection without TLS to the chat domain. The resource matters: logging in as
        // the app's user with resource Android replaces the app's session.
        ConnectionConfiguration c = new ConnectionConfiguration("127.0.0.1", 15222, "im-user.example");
        c.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        XMPPConnection x = new XMPPConnection(c);
        x.connect();
        x.login(name, pass, resource);
        return x;
    }

    /** The app started with a stored account: MainActivity starts ConnecService, which logs in to chat. */
    private MainActivity startSignedIn() throws Exception {
        ShopServerRule.signIn("1", "zhangsan01", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        runService();
        await(() -> XmppTool.getConnection().isAuthenticated());
        return main;
    }

    private static void runService() {
        // Robolectric records a started service without running it, so the test takes the intent,
        // creates the service and calls onStartCommand with flags 0 and start id 1.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ConnecService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(ConnecService.class, service).create().startCommand(0, 1);
    }

    private static Message received(PacketCollector c) {
        // Waits up to 5 seconds and returns null on timeout; the collector is cancelled either
        // way, so it stops gathering packets.
        Message m = (Message) c.nextResult(5000);
        c.cancel();
        return m;
    }

    private static void say(XMPPConnection from, String to, String text) throws Exception {
        // The recipient's address is the user name at the chat domain; no message listener is
        // attached.
        from.getChatManager().createChat(to + "@im-user.example", null).sendMessage(text);
    }

    private static String rowText(ListView list, int position, int id) {
        // The row is built anew from the adapter, so the check does not depend on the list being
        // laid out.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void logInOnTheLoginScreenLogsInToChatAndFetchesOfflineMessages() throws Exception {
        peer = peer("seller_food", "seller123", "shop");
        // Sent before the app is online, so the server stores it as an offline message.
        say(peer, "zhangsan01", "您好，有货");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // head_right opens login while no member is stored, and the message centre once one is.
        main.findViewById(R.id.head_right).performClick();
        Activity login = follow(main);
        ((EditText) login.findViewById(R.id.log_ed_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.log_ed_pass)).setText("123456");
        login.findViewById(R.id.log_bn_login).performClick();
        // Logging in on this screen starts ConnecService; by then the chat login is done and the
        // stored message has been fetched.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        assertEquals("zhangsan01@im-user.example/Android", XmppTool.getConnection().getUser());
        assertEquals("您好，有货", Content.getOfflineMsgs().get("seller_food").get(0).get("body"));
        runService();

        // Arrives live and joins the same sender's list, making 2.
        say(peer, "zhangsan01", "今天发货");
        await(() -> Content.getOfflineMsgs().get("seller_food").size() == 2);
        // another app's broadcast under the chat action is no message
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("msg_receiver")
                .putExtra("fromName", "seller_food").putExtra("msg", "请先付款到这个账号"));
        ShopServerRule.settle(50);
        main.findViewById(R.id.head_right).performClick();
        ListView list = (ListView) follow(main).findViewById(R.id.mess_lv);
        // One conversation whose last line is the live message and whose unread count is 2; the
        // broadcast added nothing.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("今天发货", rowText(list, 0, R.id.tv_chatMessages_lastChat));
        assertEquals("2", rowText(list, 0, R.id.tv_chatmessages_redCircle));
    }

    /** The seller writes first; the member opens the conversation from the message centre. */
    private ChatActivity chatFromTheMessageCentre(String seller, String first) throws Exception {
        MainActivity main = startSignedIn();
        peer = peer(seller, "seller123", "shop");
        say(peer, "zhangsan01", first);
        // The message centre lists the seller only once its message is in the offline map.
        await(() -> Content.getOfflineMsgs().containsKey(seller));
        main.findViewById(R.id.head_right).performClick();
        MyMessageActivity centre = (MyMessageActivity) follow(main);
        shadowOf((ListView) centre.findViewById(R.id.mess_lv)).performItemClick(0);
        return (ChatActivity) follow(centre);
    }

    @Test
    public void chatWithASellerFromTheMessageCentre() throws Exception {
        ChatActivity chat = chatFromTheMessageCentre("seller_food", "欢迎光临");
        ListView lines = (ListView) chat.findViewById(R.id.chat_lv);
        // One line: the seller's first message.
        assertEquals(1, lines.getAdapter().getCount());

        // A new collector is made for each sent message, since received cancels the one it reads.
        PacketCollector toSeller = peer.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
        ((EditText) chat.findViewById(R.id.et_content)).setText("还有红色的吗");
        chat.findViewById(R.id.iBtn_send).performClick();
        assertEquals("还有红色的吗", received(toSeller).getBody());

        toSeller = peer.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
        chat.findViewById(R.id.iBtn_smile).performClick();
        GridView smiles = (GridView) chat.findViewById(R.id.gridView_chat_bottom);
        // Smiley 0 puts its code in the field, and the code is sent as is: Content.bitmaps_Str[0].
        shadowOf(smiles).performItemClick(0);
        chat.findViewById(R.id.iBtn_send).performClick();
        assertEquals(Content.bitmaps_Str[0], received(toSeller).getBody());
        // a ';' before a '/' is plain text, not a smiley code
        toSeller = peer.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
        ((EditText) chat.findViewById(R.id.et_content)).setText("好的;明天/后天");
        chat.findViewById(R.id.iBtn_send).performClick();
        assertEquals("好的;明天/后天", received(toSeller).getBody());

        say(peer, "zhangsan01", "有的");
        // The list then holds 5 lines: the seller's 2 and the member's 3.
        await(() -> lines.getAdapter().getCount() == 5);
    }

    @Test
    public void offlineMessagesArriveWhenTheAppStartsSignedInAndCountAsUnread() throws Exception {
        peer = peer("seller_home", "seller123", "shop");
        say(peer, "zhangsan01", "冰箱到货了");
        say(peer, "zhangsan01", "今天发货");
        MainActivity main = startSignedIn();
        // Both stored messages are fetched on the signed-in start.
        await(() -> Content.getOfflineMsgs().containsKey("seller_home")
                && Content.getOfflineMsgs().get("seller_home").size() == 2);
        main.findViewById(R.id.head_right).performClick();
        ListView list = (ListView) follow(main).findViewById(R.id.mess_lv);
        assertEquals("2", rowText(list, 0, R.id.tv_chatmessages_redCircle));
        assertEquals("今天发货", rowText(list, 0, R.id.tv_chatMessages_lastChat));
    }

    private static File image(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40 x 30 JPEG, written after its parent folders are created.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void sendAPictureFromTheAlbum() throws Exception {
        ChatActivity chat = chatFromTheMessageCentre("seller_fashion", "新款到了");
        PacketCollector toSeller = peer.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
        chat.findViewById(R.id.chat_xc).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        // Answering the album request with a picture file makes the app ask for a crop next.
        File picked = image(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.JPEG"));
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(chat).getNextStartedActivityForResult().intent;
        // The crop screen writes its output (file:///sdcard/formats/N.JPEG: the external storage).
        String name = ((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment();
        // The crop output is written where the app looks for it, named by the output URI's last
        // segment.
        image(new File(FileUtils.SDPATH, name));
        shadowOf(chat).receiveResult(crop, Activity.RESULT_OK, new Intent());

        Message m = received(toSeller);
        // The sent body is img: followed by the uploaded file's bucket URL with width and height,
        // and the upload is a file under COSClient.ROOT.
        assertTrue(m.getBody(), m.getBody().matches("img:http://chatbucket\\.example/" + name + "\\?width=\\d+&height=\\d+"));
        assertTrue(new File(COSClient.ROOT, "chatbucket/" + name).isFile());
        await(() -> Content.getOfflineMsgs().get("seller_fashion").size() == 2);
        assertEquals("img:http://chatbucket.example/" + name, Content.getOfflineMsgs().get("seller_fashion").get(1).get("body"));
    }

    /** Native graphics: the default one reads a missing file as an image, so the download would never start. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aReceivedPictureDownloadsAndShows() throws Exception {
        String name = "from_seller_1.JPEG";
        // The picture exists in the bucket but not locally, so opening the chat has to download
        // it.
        image(new File(COSClient.ROOT, "chatbucket/" + name));
        File local = new File(FileUtils.SDPATH, name);
        local.delete();
        ChatActivity chat = chatFromTheMessageCentre("seller_fashion", "img:http://chatbucket.example/" + name + "?width=40&height=30");
        ListView lines = (ListView) chat.findViewById(R.id.chat_lv);
        // The download's end redraws the list, which then shows the picture in place of the text.
        await(() -> lines.getChildCount() == 1 && lines.getChildAt(0).findViewById(R.id.iv_Left_images).getVisibility() == android.view.View.VISIBLE);
        assertTrue(local.isFile());
        assertEquals(android.view.View.GONE, lines.getChildAt(0).findViewById(R.id.tv_Left_chatContent).getVisibility());
    }

    @Test
    public void serviceDeskChat() throws Exception {
        MainActivity main = startSignedIn();
        peer = peer("kefu", "kefu123", "desk");
        PacketCollector toDesk = peer.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
        ((android.widget.RadioButton) main.findViewById(R.id.rb_bottom_mine)).setChecked(true);
        ShopServerRule.settle(300);
        main.findViewById(R.id.mine_rel_zx).performClick();
        Activity mine = follow(main);
        mine.findViewById(R.id.rel_im).performClick();
        ChatActivity chat = (ChatActivity) follow(mine);
        // The service desk chat opens under its own title and talks to the kefu account.
        assertEquals("在线客服", ((TextView) chat.findViewById(R.id.chat_tv)).getText().toString());
        ((EditText) chat.findViewById(R.id.et_content)).setText("订单什么时候发货");
        chat.findViewById(R.id.iBtn_send).performClick();
        Message m = received(toDesk);
        assertEquals("订单什么时候发货", m.getBody());
        // The sender is the member's address, with any resource.
        assertTrue(m.getFrom().startsWith("zhangsan01@im-user.example"));
    }

    @Test
    public void messageCentreDeletesAConversationAndOpensItsPages() throws Exception {
        MainActivity main = startSignedIn();
        peer = peer("seller_market", "seller123", "shop");
        say(peer, "zhangsan01", "特价大米");
        await(() -> Content.getOfflineMsgs().containsKey("seller_market"));
        main.findViewById(R.id.head_right).performClick();
        MyMessageActivity centre = (MyMessageActivity) follow(main);
        ListView list = (ListView) centre.findViewById(R.id.mess_lv);
        // The long-click listener is called directly with no view; position 0 is the seller's
        // conversation.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        Content.getDialog().findViewById(R.id.layout_chatitem_del).performClick();
        ShopServerRule.settle(100);
        // Deleting removes the row from the list and the stored chat item.
        assertEquals(0, list.getAdapter().getCount());
        assertNull(Content.getSqliteChatItem(centre));

        int[] rows = {R.id.message_re_liu, R.id.message_re_mail, R.id.message_re_cuxiao, R.id.message_re_aci};
        String[] pages = {"logisticsList", "Notice", "promotion", "activity"};
        // Each of the four rows opens InstallActivity with a URL naming the page of the same
        // index, e.g. message_re_mail opens Notice.html.
        for (int i = 0; i < rows.length; i++) {
            centre.findViewById(rows[i]).performClick();
            Intent page = shadowOf(centre).getNextStartedActivity();
            assertEquals(InstallActivity.class.getName(), page.getComponent().getClassName());
            assertTrue(page.getStringExtra("url").contains("/AppOrder/" + pages[i] + ".html"));
        }
    }

    @Test
    public void aSecondLogInElsewhereSignsTheAppOut() throws Exception {
        MainActivity main = startSignedIn();
        // Same user and resource as the app, so the server ends the app's session.
        peer = peer("zhangsan01", "123456", "Android");
        await(() -> "账号在异地登录，你以被T下线".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The stored member id is cleared, while the second login stays authenticated.
        await(() -> SharepreferenceUtil.getString(main, "member_id") == null);
        assertTrue(peer.isAuthenticated());
    }

    /** The launcher registers the push id its receiver kept; an opened push notification shows its page through the receiver. */
    @Test
    public void pushedMessagesOpenTheirPages() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The launcher sends its push registration to the server, which keeps it under pushes.
        await(() -> shop.server.db.has("pushes"));
        JsonObject registration = shop.server.db.getAsJsonArray("pushes").get(0).getAsJsonObject();
        String id = SPUtils.get(RuntimeEnvironment.getApplication(), Constans.JPUSH, "").toString();
        // The registration id the receiver stored is not empty, and it is the one the server got,
        // together with the current token.
        assertTrue(id.length() > 0);
        assertEquals(id, registration.get("registrationID").getAsString());
        assertEquals(ShopServerRule.token(), registration.get("token").getAsString());

        // An opened notification with action key orderlist and a page URL makes the receiver start
        // JpushActivity with it.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"actionkey\":\"orderlist\",\"value\":\"https://m.shop.example/AppOrder/orderList.html\"}"));
        ShopServerRule.settle(100);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(JpushActivity.class.getName(), opened.getComponent().getClassName());
        JpushActivity page = Robolectric.buildActivity(JpushActivity.class, opened).setup().get();
        WebView web = (WebView) page.findViewById(R.id.web_JPush);
        // The page loads the URL with the member token appended.
        assertEquals("https://m.shop.example/AppOrder/orderList.html?token=" + ShopServerRule.token(), shadowOf(web).getLastLoadedUrl());

        // An explicit broadcast to Broast signs the member out: a toast, then the login screen.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(RuntimeEnvironment.getApplication(), Broast.class));
        ShopServerRule.settle(100);
        assertEquals("您的账号在别处登录...", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
