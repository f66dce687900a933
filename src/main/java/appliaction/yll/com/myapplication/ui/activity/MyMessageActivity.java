/*
 * Shows the user's conversation list and sends the top shortcut rows to InstallActivity, each with
 * its own web page. The list is built by ChatMessagesAdapter over the offline-message map that
 * Content returns. A short tap opens ChatActivity as a room chat (isRoom "2") or a one-to-one
 * chat, after setting shared flags in Content and MyApplicaton. A long tap stores the row's sender
 * in fromName and opens a delete dialog whose button comes back through onClick. Deleting updates
 * the database, the shared map and the static lists_RemoveName, then refreshes this list and
 * MainActivity's through handler messages.
 */
package appliaction.yll.com.myapplication.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.db.MsgSQLiteUtils;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.im_utils.Content;
import appliaction.yll.com.myapplication.ui.adapter.ChatMessagesAdapter;
import appliaction.yll.com.myapplication.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的消息
 */
public class MyMessageActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /** 消息列表 */
    private ListView listView;
    /**
     * Created in onCreate; used only by the delete branch of onClick to remove the conversation
     * row from the chat-item table.
     */
    public MsgSQLiteUtils mMsgSQLiteUtils ;
    /** 离线消息 */
    private Map<String, List<HashMap<String, String>>> offlineMsgs = null;
    /** 适配器 */
    public ChatMessagesAdapter adapter;

    /**
     * Static, so it can be reached without a reference to the activity; each onCreate overwrites
     * it with that instance's handler.
     */
    public static  MyHandler myHandler ;
    /** The handler this instance created, so onDestroy clears the static field only when it is still ours. */
    private MyHandler ownHandler;

    /**用来保存已删除的联系人朋友名*/
    public static List<String> lists_RemoveName = null;
    TextView tv_chatitem_name;
    LinearLayout layout_chatitem_del;
    /**
     * Set by onItemLongClick and read by the delete branch of onClick, so a delete always acts on
     * the row that was long-pressed most recently.
     */
    String fromName;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        findViewById(R.id.message_iv_return).setOnClickListener(this);
        findViewById(R.id.message_re_liu).setOnClickListener(this);
        findViewById(R.id.message_re_mail).setOnClickListener(this);
        findViewById(R.id.message_re_cuxiao).setOnClickListener(this);
        findViewById(R.id.message_re_aci).setOnClickListener(this);

        listView = (ListView) findViewById(R.id.mess_lv);
        myHandler = new MyHandler();
        // A private copy lets onDestroy tell whether a later instance has already replaced the
        // static myHandler.
        ownHandler = myHandler;
        // Each onCreate starts an empty list, so names recorded by an earlier instance of this
        // screen are dropped.
        lists_RemoveName = new ArrayList<String>(); // 用来保存已删除的联系人朋友名
        mMsgSQLiteUtils = new MsgSQLiteUtils(this);
        if (Content.getOfflineMsgs().size() >= 0) {
            offlineMsgs = Content.getOfflineMsgs();
            // The adapter reads the map from Content, and this activity handles both short and
            // long taps on its rows.
            adapter = new ChatMessagesAdapter(this,offlineMsgs);
            listView.setAdapter(adapter);
            listView.setFocusable(true);
            listView.setOnItemClickListener(this);
            listView.setOnItemLongClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The intent is built before the switch but is only started by the four web-page rows,
        // each with a different "url" extra.
        Intent intent = new Intent(this,InstallActivity.class);
        switch (v.getId()) {
            case R.id.message_iv_return:
                finish();
                break;
            case R.id.message_re_liu:
                intent.putExtra("url", "https://m.shop.example/AppOrder/logisticsList.html");
                startActivity(intent);
                break;
            case R.id.message_re_mail:
                intent.putExtra("url", "https://m.shop.example/AppOrder/Notice.html");
                startActivity(intent);
                break;
            case R.id.message_re_cuxiao:
                intent.putExtra("url", "https://m.shop.example/AppOrder/promotion.html");
                startActivity(intent);
                break;
            case R.id.message_re_aci:
                intent.putExtra("url", "https://m.shop.example/AppOrder/activity.html");
                startActivity(intent);
                break;
            // Reached from the button in the dialog that onItemLongClick shows; the database row,
            // the dialog and the map entry are removed in that order for the stored fromName.
            case R.id.layout_chatitem_del: // 删除
                mMsgSQLiteUtils.deleteDoubleName(
                        Content.getTableName(Content.TABLE_NAME_CHATITEM),
                        fromName, MyApplicaton.UserName);
                Content.getDialog().dismiss();
                Content.getOfflineMsgs().remove(fromName);
                // The contains check keeps each removed name in the list only once, even after
                // repeated deletes of the same sender.
                if (!lists_RemoveName.contains(fromName)) {
                    lists_RemoveName.add(fromName);
                }
                // The adapter rereads the offline messages and rebuilds its list, then message 1
                // makes this screen call notifyDataSetChanged; message 1 also goes to
                // MainActivity's static handler.
                adapter.getOfflineMsgs();
                adapter.initList(this);
                myHandler.obtainMessage(1).sendToTarget();
                MainActivity.myHandler.obtainMessage(1).sendToTarget();
                break;
        }
    }

    @Override
    protected void onStart() {
    super.onStart();

}

    @Override
    protected void onDestroy() {
        // Pending messages are dropped first, so handleMessage does not run against this activity
        // after it is destroyed.
        if (ownHandler != null) {
            ownHandler.removeCallbacksAndMessages(null);
        }
        // The static field is cleared only when it still holds this instance's handler; a newer
        // instance's handler is left in place.
        if (myHandler == ownHandler) {
            myHandler = null;
        }
        super.onDestroy();
    }

    /**
     * 短按
     * */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
// 跳转到接收者
        String formname = (String) adapter.getFormUserName(position);
        String isRoom = (String) adapter.getIsRoom(position);
        String roomName = adapter.getRoomName(position);
        MyApplicaton.FromName = formname;

        // "2" marks a room conversation: the room name goes out as "jid", and click_chatItem is
        // reset to 0 before being passed along.
        if ("2".equals(isRoom)) {
            Content.click_chatItem = 0;
            Content.isRoomChat = true;
            Content.isClickRoomChat = true;
            MyApplicaton.roomName = roomName;
            Intent intent = new Intent(this,
                    ChatActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("jid", roomName);
            intent.putExtra("click_chatItem", Content.click_chatItem);
            startActivity(intent);
        } else {

            Content.isRoomChat = false;
            Content.isClickRoomChat = false;
            MyApplicaton.roomName = "";
            // The one-to-one chat intent carries no extras; the sender is passed through
            // MyApplicaton.FromName, set just above.
            if (formname != null) {
                System.out.println("进入单聊");
                Intent intent = new Intent(
                        this,
                        ChatActivity.class);
                startActivity(intent);
            }else {
                // With no sender name, message 2 makes the handler show the "no data, choose a
                // friend" toast instead of opening a chat.
                myHandler.obtainMessage(2).sendToTarget();
            }
        }
    }

    /**
     * 长按
     * */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {

        // Kept in a field because the delete button's click arrives later, in onClick, and needs
        // this name.
        fromName = (String) adapter.getFormUserName(position);
        if (fromName != null) {
            View view1 = Content.showMyAlertDialog(this,
                    R.layout.del_chatitem);
            layout_chatitem_del = (LinearLayout) view1
                    .findViewById(R.id.layout_chatitem_del);
            layout_chatitem_del.setOnClickListener(this);
        }
        // Returning true consumes the long press, so the short-tap listener does not also open the
        // chat.
        return true;
    }

    /**
     * Inner, non-static handler that reaches the activity's adapter. The no-argument constructor
     * binds it to the creating thread's Looper, here the main thread. what 1 refreshes the list,
     * what 2 shows a toast, and any other code is ignored.
     */
    public class MyHandler extends Handler {
        public MyHandler() {
        }

        public MyHandler(Looper L) {
            super(L);
        }

        // 子类必须重写此方法,接受数据
        @Override
        public void handleMessage(Message msg) {
            // 此处可以更新UI
            switch (msg.what) {
                case 1:
                    System.out.println("接到广播，更新列表");
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    System.out.println("空数据警告");
                    Toast.makeText(MyMessageActivity.this, "没有数据，请选择好友", Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    }
}
