/*
 * Shows one chat conversation: it loads stored history from SQLite in pages, adds sent and
 * received messages as bubbles, and handles the emoji grid and the photo/album panel. Every
 * displayed message goes into the static data list, and MyHandler then refreshes the list view on
 * the main thread: message 1 scrolls to the last row, and message 2 keeps the position after an
 * older page is put in front. The static setters can only work after onCreate has set mContext,
 * data and myHandler. Photos follow a fixed order of calls: camera or album, then the crop
 * activity, then a background upload of the cropped file, whose path is the last entry in drr.
 */
package appliaction.yll.com.myapplication.ui.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.ChatPerson;
import appliaction.yll.com.myapplication.db.MsgSQLiteUtils;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.im_utils.ConnecMethod;
import appliaction.yll.com.myapplication.im_utils.Content;
import appliaction.yll.com.myapplication.im_utils.KeyboardListenRelativeLayout;
import appliaction.yll.com.myapplication.samples.BizServer;
import appliaction.yll.com.myapplication.samples.PutObjectSamples;
import appliaction.yll.com.myapplication.ui.adapter.ChatMessagesAdapter;
import appliaction.yll.com.myapplication.ui.adapter.SingelChatAdapter;
import appliaction.yll.com.myapplication.ui.base.BaseActivity;

import com.blueware.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.tencent.cos.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen is the click listener for its buttons, the scroll listener for the message list, and
 * the item listener for both the message list and the emoji grid.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    private EditText et_content;
    private ImageButton iBtn_smile;
    private ImageButton iBtn_send;
    private ImageButton iBtn_send_01;
    private TextView textView;
    private RelativeLayout chat_rel;
    /**
     * Request codes for startActivityForResult. They must stay distinct because onActivityResult
     * chooses its branch by them.
     */
    private static final int TAKE_PICTURE = 0;
    private static final int CUT_PHOTO_REQUEST_CODE = 2;
    private Uri photoUri;
    private static final int RESULT_LOAD_IMAGE = 1;

    private ListView lv_chat;
    private SingelChatAdapter adapter;

    /**
     * First visible row index from the previous onScroll call. It starts at -1 so the first
     * callback always counts as a change.
     */
    private int mListViewFirstItem = -1;
    private MediaRecorder recorder;
    private int mScreenY = 0;
    private int screenHeight = 0;
    /**
     * Static, so the static setters can append rows without an activity reference. initViews
     * replaces it on every onCreate.
     */
    private static List<ChatPerson> data;
    /**
     * Scratch list for one page of history while it is being built and then merged into data.
     */
    private static List<ChatPerson> dataTemp;
    String targetPath;
    GridView gView_chat_bottom;
    KeyboardListenRelativeLayout relativeLayout;
    RelativeLayout layout_chat_bottom;
    MultiUserChat muc = null;
    private MediaPlayer mPlayer = null;
    private String nickname;
    /**
     * Set in onCreate and used by the static setters to build emoji spans.
     */
    static Context mContext;
    /**
     * Public and static so the static setters can request a refresh. It is null until onCreate
     * runs.
     */
    public static MyHandler myHandler;
    MsgSQLiteUtils mMsgSQLiteUtils;
    List<HashMap<String, String>> msg_lists;
    Set<String> keys;
    String userJid = "我的Jid";// 我自己的Jid
    String fromJid;
    String roomJid;
    String date;// 日期
    String hourMinute;// 时分
    final String IMAGE_TYPE = "image/*";
    final int IMAGE_CODE = 0;   //这里的IMAGE_CODE是自己任意定义的
    /**
     * Crop output paths in request order. The latest crop is always the last element.
     */
    public List<String> drr = new ArrayList<>();
    /**
     * Path of the file the camera was asked to write into.
     */
    private String path = "";
    List<Message> messages;
    String soundPath;
    static long amrTime;
    /**
     * Offset passed to the history query. It is 0 for the newest page and grows by 8 each time the
     * user reaches the top.
     */
    int limitX;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        chat_rel = (RelativeLayout) findViewById(R.id.chat_rel);
        iBtn_send_01 = (ImageButton) findViewById(R.id.iBtn_send_01);
        iBtn_send_01.setOnClickListener(this);
        try {
            ConnecMethod.getUserVCard2UserName(MyApplicaton.FromName);
        } catch (XMPPException e) {
            e.printStackTrace();
        }
        // Must be set before the static setters run, since they build spans from it.
        mContext = this;

        limitX = 0;
        layout_chat_bottom = (RelativeLayout) findViewById(R.id.layout_chat_bottom);

        mMsgSQLiteUtils = new MsgSQLiteUtils(this);// 关于sqlite数据的类
        String fromName = MyApplicaton.FromName;
        // Clears pending offline messages from this contact and tells the message list screen to
        // refresh, if that screen's handler exists.
        if (Content.getOfflineMsgs() != null) {
            if (Content.getOfflineMsgs().containsKey(fromName)) {
                Content.setOfflineMsgsFromChatActivity(fromName);
                ChatMessagesAdapter.getOfflineMsgs();
                ChatMessagesAdapter.initList(ChatActivity.this);
                if (MyMessageActivity.myHandler != null) {
                    MyMessageActivity.myHandler.obtainMessage(1).sendToTarget();
                }
                // 若在聊天窗口内，将isRead属性置为2，说明已读
                ContentValues values = new ContentValues();
                values.put("isRead", 2);
                // The same read flag is written to both the message table and the chat item table
                // for this contact.
                mMsgSQLiteUtils.updatatable(Content.getTableName(Content.TABLE_NAME_MSG), values, fromName);
                mMsgSQLiteUtils.updatatable(Content.getTableName(Content.TABLE_NAME_CHATITEM), values, fromName);
            }
        }

        // Global flag read elsewhere. It is reset in onDestroy.
        Content.isChatActivity = true;// 关于是否聊天界面的状态位

        initViews();// 各种初始化控件
        bindChatSmileWindow();// 绑定聊天表情窗口

        myHandler = new MyHandler();

        try {
            ConnecMethod.getUserVCard2UserName(MyApplicaton.FromName);
        } catch (XMPPException e) {
            e.printStackTrace();
        }

        // 初始化聊天listview
        adapter = new SingelChatAdapter(ChatActivity.this, data);
        lv_chat = (ListView) findViewById(R.id.chat_lv);
        lv_chat.setAdapter(adapter);
        lv_chat.setOnItemClickListener(this);
        lv_chat.setOnScrollListener(this);
        // The flag string passed to the query is "2" for room chat and "1" for single chat.
        if (Content.isRoomChat) {
            getSqliteDataMsg("2");
        } else {
            getSqliteDataMsg("1");
        }
    }

    /**
     * Creates fresh data and dataTemp lists, then looks up and wires the input controls.
     */
    private void initViews() {
        data = new ArrayList<ChatPerson>();
        dataTemp = new ArrayList<ChatPerson>();
        iBtn_smile = (ImageButton) findViewById(R.id.iBtn_smile);
        iBtn_send = (ImageButton) findViewById(R.id.iBtn_send);
        findViewById(R.id.acc_iv).setOnClickListener(this);
        findViewById(R.id.chat_photo).setOnClickListener(this);
        findViewById(R.id.chat_xc).setOnClickListener(this);
        findViewById(R.id.acc_iv).setOnClickListener(this);

        iBtn_smile.setOnClickListener(this);
        iBtn_send.setOnClickListener(this);
        textView = (TextView) findViewById(R.id.chat_tv);
        et_content = (EditText) findViewById(R.id.et_content);
        et_content.setOnClickListener(this);
    }

    /**
     * 绑定聊天表情窗口
     */
    private void bindChatSmileWindow() {
        // 绑定聊天表情窗口
        gView_chat_bottom = (GridView) findViewById(R.id.gridView_chat_bottom);
        // Keyboard state -3 hides the emoji grid and scrolls to the latest row, state -2 shows the
        // grid, and any other state is ignored.
        relativeLayout = (KeyboardListenRelativeLayout) findViewById(R.id.keyboardRelativeLayout);
        relativeLayout.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener() {
            @Override
            public void onKeyboardStateChanged(int state) {
                switch (state) {
                    case -3:
                        gView_chat_bottom.setVisibility(View.GONE);
                        myHandler.obtainMessage(1).sendToTarget();
                        break;
                    case -2:
                        gView_chat_bottom.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        // Local list, separate from the static data field, holding one map per entry of
        // Content.bitmaps_bq. The SimpleAdapter binds each map's "bitmap" value to the grid item
        // image.
        List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < Content.bitmaps_bq.length; i++) {
            HashMap<String, Object> maps = new HashMap<String, Object>();
            maps.put("bitmap", Content.bitmaps_bq[i]);
            data.add(maps);
        }
        SimpleAdapter adapter = new SimpleAdapter(this, data, R.layout.chat_bq_item, new String[]{"bitmap"}, new int[]{R.id.ivGridItemIcon});
        gView_chat_bottom.setAdapter(adapter);
        gView_chat_bottom.setOnItemClickListener(this);
    }

    /**
     * 获取sqlite数据库存储的消息记录
     *
     * @param isRoom
     */
    public void getSqliteDataMsg(String isRoom) {
        // Sets the title, then loads one page of history starting at offset limitX and merges it
        // into data.
        String fromname = MyApplicaton.FromName;// 好友的账号
        String username = MyApplicaton.UserName;// 我的账号

        try {
            nickname = ConnecMethod.getUserVCard2UserName(MyApplicaton.FromName).getNickName();
        } catch (XMPPException e) {
            e.printStackTrace();
        }
        // Title fallback when there is no nickname. "kefu" gets a fixed label, names containing
        // "z~" lose their first two characters (for example "z~abc" becomes "abc"), and any other
        // name is shown as is.
        if (nickname != null) {
            textView.setText(nickname);
        } else {
            // 用账号名显示
            if (MyApplicaton.FromName.equals("kefu")) {
                textView.setText("在线客服");
            } else if (MyApplicaton.FromName.contains("z~")) {
                textView.setText(MyApplicaton.FromName.substring(2));
            } else {
                textView.setText(MyApplicaton.FromName);
            }
        }
        JSONArray list_msgResult = mMsgSQLiteUtils.queryMsgFromName(Content.getTableName(Content.TABLE_NAME_CHATITEM), fromname, isRoom, limitX);
        Log.d("list_msgResult", "getSqliteDataMsg: " + list_msgResult.length());
        if (list_msgResult.length() > 0) {
            // Walks the result from the last index to the first, so dataTemp receives rows in the
            // reverse of query order.
            for (int i = list_msgResult.length() - 1; i >= 0; i--) {// 倒着取历史消息
                try {
                    JSONObject jo = (JSONObject) list_msgResult.get(i);
                    ChatPerson cp = new ChatPerson();
                    date = (String) jo.get("date");

                    if (date.length() > 8) {
                        hourMinute = date;
                    } else {
                        hourMinute = date;
                    }

                    cp.setDate(hourMinute);

                    // Group rows are classified by toUser. If it equals my account, the row is
                    // drawn as my own bubble. Both branches show toUser as the name.
                    if ("2".equals(isRoom)) {// 若是群组消息
                        // 自己发送的消息
                        if (username.equals((String) jo.get("toUser"))) {
                            cp.setIsForm(false);
                            cp.setName((String) jo.get("toUser"));
                        } else {// 别人发送的消息
                            cp.setIsForm(true);
                            cp.setName((String) jo.get("toUser"));
                        }
                    } else {// 若是单聊消息
                        // Single chat rows whose fromname is the contact are incoming. Every other
                        // row is mine and gets no name.
                        if (fromname.equals((String) jo.get("fromname"))) {// 好友发过来的消息
                            cp.setIsForm(true);
                            cp.setName((String) jo.get("fromname"));
                        } else {// 我发给好友的消息
                            cp.setIsForm(false);
                        }
                    }

                    String s = (String) jo.get("body");// 这里取出的消息载体，有可能是图片，有可能是文字
                    // Text after the first '@'. If the body has no '@', indexOf gives -1 and the
                    // whole body is used, for example "hello" gives "hello".
                    targetPath = s.substring(s.indexOf("@") + 1);
                    boolean b = isFileExist(targetPath);
                    // Image rows with a file on disk show a thumbnail. Image rows without a file
                    // show a placeholder. All other rows go through Content.getSpannableString for
                    // emoji.
                    if (s.contains("icon@")) {//  若是图片类型的消息
                        if (b) {
                            Bitmap resizeBmp = Content.getImageThumbnail(targetPath);
                            SpannableString spannableString = new SpannableString(s);
                            ImageSpan imageSpans = new ImageSpan(ChatActivity.this, resizeBmp);
                            // The span covers 5 characters plus the path, which matches "icon@"
                            // followed by the path. For "icon@/a.jpg", that is 6 + 5 = 11
                            // characters, the whole string.
                            spannableString.setSpan(imageSpans, 0, targetPath.length() + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            cp.setContent(spannableString);
                        } else {// 若图片文件不存在
                            cp.setContent("[图片不存在]");
                        }
                    } else {// 非图片类型的消息
                        SpannableString spannableString = Content.getSpannableString(ChatActivity.this, s);
                        cp.setContent(spannableString);
                    }
                    dataTemp.add(cp);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Runs once per page. On the first page rows are appended and the list scrolls to
            // the bottom. On later pages the whole page is put in front of what is already shown,
            // and message 2 keeps the view near where it was.
            if (limitX == 0) {
                data.addAll(dataTemp);
                Log.d("data.size()", "getSqliteDataMsg: " + data.size());
                dataTemp.clear();
                myHandler.obtainMessage(1).sendToTarget();
            } else {
                // The older page is put in front of the shown rows, and data is refilled in place
                // instead of being reassigned. This keeps the data field pointing at the same list
                // object that was handed to the adapter.
                dataTemp.addAll(data);
                data.clear();
                data.addAll(dataTemp);
                dataTemp.clear();
                myHandler.obtainMessage(2).sendToTarget();
            }
        }
    }

    /**
     * Adds an incoming text bubble for fromUser. A null date is replaced with the current hour and
     * minute.
     */
    public static void setData(String fromUser, String date, String msg) {
        System.out.println("setData左聊天泡泡");
        // 在ChatActivity当中显示别人发来的消息
        ChatPerson cp = new ChatPerson();
        cp.setName(fromUser);
        if (date == null) {
            // 系统生成时分的时间格式 如9:00
            cp.setDate(Content.getNowTimeHM());
        } else {
            cp.setDate(date);
        }
        SpannableString spannableString = Content.getSpannableString(mContext, msg);
        cp.setContent(spannableString);
        cp.setIsForm(true);
        data.add(cp);
        myHandler.obtainMessage(1).sendToTarget();
    }

    /**
     * Strips everything up to the first '@' from path before loading the thumbnail.
     */
    public static void setData2Bitmap(Context context, String fromUser, String date, String path) {
        System.out.println("setData左聊天泡泡");
        // 在ChatActivity当中显示别人发来的消息
        ChatPerson cp = new ChatPerson();
        cp.setName(fromUser);
        if (date == null) {
            // 系统生成时分的时间格式 如9:00
            cp.setDate(Content.getNowTimeHM());
        } else {
            cp.setDate(date);
        }

        String bmpPath = path.substring(path.indexOf("@") + 1);
        Bitmap resizeBmp = Content.getImageThumbnail(bmpPath);
        if (resizeBmp == null) {
            cp.setContent(path);
            cp.setIsForm(true);
            data.add(cp);
            myHandler.obtainMessage(1).sendToTarget();
        }
    }

    /**
     * 在本地显示自己发送的消息
     *
     * @param date
     * @param sendContent
     */
    public static void getToData(String date, String sendContent) {
        ChatPerson cp = new ChatPerson();
        cp.setName(MyApplicaton.UserName);
        if (date == null) {
            cp.setDate(Content.getNowTimeHM());// 系统生成时分的时间格式 如9:00
        } else {
            cp.setDate(date);
        }
        SpannableString spannableString = Content.getSpannableString(mContext, sendContent);
        cp.setContent(spannableString);
        cp.setIsForm(false);
        data.add(cp);
        myHandler.obtainMessage(1).sendToTarget();
    }

    /**
     * Adds my own image bubble. The text is "icon@" plus path, and the thumbnail span covers all
     * of it (path length + 5).
     */
    public void getToData2Bitmap(String path) {

        ChatPerson cp = new ChatPerson();
        cp.setName(MyApplicaton.UserName);
        Bitmap resizeBmp = Content.getImageThumbnail(path);
        SpannableString spannableString = new SpannableString("icon@" + path);
        ImageSpan imageSpans = new ImageSpan(ChatActivity.this, resizeBmp);
        spannableString.setSpan(imageSpans, 0, path.length() + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        cp.setContent(spannableString);
        cp.setIsForm(false);
        data.add(cp);
        myHandler.obtainMessage(1).sendToTarget();
    }

    /**
     * Adds a bubble for the latest crop as the plain text "icon@" plus that path, with no image
     * span. drr must not be empty here.
     */
    public void getToData2Bitmap1() {
        ChatPerson cp = new ChatPerson();
        cp.setName(MyApplicaton.UserName);
        cp.setContent("icon@" + drr.get(drr.size() - 1));
        cp.setIsForm(false);
        data.add(cp);
        myHandler.obtainMessage(1).sendToTarget();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.acc_iv:
                finish();
                break;
            case R.id.iBtn_smile:// 表情点击触发
                // Opening the emoji grid closes the attachment panel and the keyboard, and a
                // second tap closes the grid. In either case the list then scrolls to the bottom.
                if (chat_rel.getVisibility() == View.VISIBLE) {
                    chat_rel.setVisibility(View.GONE);
                }
                if (gView_chat_bottom.getVisibility() == View.GONE) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);// 隐藏输入法
                    gView_chat_bottom.setVisibility(View.VISIBLE);
                } else if (gView_chat_bottom.getVisibility() == View.VISIBLE) {
                    gView_chat_bottom.setVisibility(View.GONE);
                }
                myHandler.obtainMessage(1).sendToTarget();
                break;
            case R.id.et_content:
                // Tapping the input field closes both bottom panels so the keyboard can use the
                // space.
                gView_chat_bottom.setVisibility(View.GONE);
                chat_rel.setVisibility(View.GONE);
                break;
            case R.id.iBtn_send_01:// 点击隐藏或显示 相册拍照控件
                // 若点击发送功能扩展键，则表情按钮自动隐藏
                if (gView_chat_bottom.getVisibility() == View.VISIBLE) {
                    gView_chat_bottom.setVisibility(View.GONE);
                }
                if (chat_rel.getVisibility() == View.GONE) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);// 隐藏输入法
                    chat_rel.setVisibility(View.VISIBLE);
                } else if (chat_rel.getVisibility() == View.VISIBLE) {
                    chat_rel.setVisibility(View.GONE);
                }
                break;
            case R.id.iBtn_send:// 发送聊天消息

                String sendContent = et_content.getText().toString();
                // Blank input sends nothing. The field is cleared afterwards in every case.
                if (sendContent.length() > 0) {
                    // Only single chat is handled here. In room chat, pressing send just clears
                    // the field.
                    if (!Content.isRoomChat) {// 非群组消息，即单聊消息，则本地显示发送的消息
                        System.out.println("单聊本地发送信息中...");
                        // The bubble is shown and the message stored before the network send, so a
                        // send failure shows a toast but leaves the stored message in place.
                        getToData(null, sendContent);
                        try {
                            // The same fields go to the message table, to the chat item table and
                            // to the offline list, all keyed by the contact's name.
                            Content.insertSqliteMsgsData(ChatActivity.this, Content.getTableName(Content.TABLE_NAME_MSG), MyApplicaton.UserName, sendContent, "2", "1", "空", MyApplicaton.FromName);
                            Content.insertSqliteMsgsData(ChatActivity.this, Content.getTableName(Content.TABLE_NAME_CHATITEM), MyApplicaton.UserName, sendContent, "2", "1", "空", MyApplicaton.FromName);
                            Content.addOfflineMsgs(ChatActivity.this, MyApplicaton.FromName, null, sendContent, "2", "1", "空");
                            fromJid = Content.getFromJid(MyApplicaton.FromName);

                            ConnecMethod.sendTalkMsg(fromJid, sendContent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("消息发送失败");
                        }
                    }
                }
                et_content.setText("");
                break;
            case R.id.chat_photo: //拍照
                photo();
                chat_rel.setVisibility(View.GONE);
                break;
            case R.id.chat_xc: //相册
                // Picks an image from the media store. The result comes back under
                // RESULT_LOAD_IMAGE.
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, RESULT_LOAD_IMAGE);
                chat_rel.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the emoji grid first, then the attachment panel, and only then leaves the
        // screen.
        if (gView_chat_bottom.getVisibility() == View.VISIBLE) {
            //表情按钮显示，则将其隐藏
            gView_chat_bottom.setVisibility(View.GONE);
        } else if (chat_rel.getVisibility() == View.VISIBLE) {
            chat_rel.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the global chat flags so other components stop treating this screen as open.
        Content.isChatActivity = false;// 更改是否遍历聊天listview的状态
        Content.isRoomChat = false;
        Content.isClickRoomChat = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                if (lv_chat.getLastVisiblePosition() == (lv_chat.getCount() - 1)) {
                }

                // 滑到顶部时加载更多历史消息
                if (lv_chat.getFirstVisiblePosition() == 0) {
                    limitX = limitX + 8;
                    if (Content.isRoomChat) {
                        getSqliteDataMsg("2");
                    } else {
                        getSqliteDataMsg("1");
                    }
                }

                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Nothing to measure until the list has an adapter and at least one child view.
        if (lv_chat.getAdapter() == null || lv_chat.getChildCount() == 0)
            return;
        int[] location = new int[2];
        // Direction is logged from the change in first visible index. When the index is unchanged,
        // it is logged from the stored screen Y.
        if (firstVisibleItem != mListViewFirstItem) {
            if (firstVisibleItem > mListViewFirstItem) {
                Log.i("=======>", "向上滑动");
                System.out.println("向上1111");
            } else {
                Log.e("--->", "向下滑动");
                System.out.println("向下1111");
            }
        } else {
            if (mScreenY > location[1]) {
                Log.i("=======>", "->向上滑动");
                System.out.println("向上2222");
            } else if (mScreenY < location[1]) {
                Log.e("--->", "->向下滑动");
                System.out.println("向下2222");
            }
        }
        mListViewFirstItem = firstVisibleItem;
        mScreenY = location[1];
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.gridView_chat_bottom) {

            // Any position other than 20 looks up the emoji's text token in bitmaps_Str and
            // appends its span at the end of the input.
            if (position != 20) {
                String bitmapStr = Content.bitmaps_Str[position];
                SpannableString spannableString = Content.getGridViewSmile(ChatActivity.this, position, bitmapStr);
                et_content.append(spannableString);
            } else {// 点击表情的删除按钮触发
                // Sends a delete key press to the field, so it removes text just as the hardware
                // delete key would.
                KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                et_content.dispatchKeyEvent(keyEvent);
            }
        }
    }

    /**
     * Built with the no-argument constructor in onCreate, so it is tied to the main thread's
     * looper. Messages posted from other threads therefore update the list on the UI thread.
     */
    class MyHandler extends Handler {
        public MyHandler() {
        }

        public MyHandler(Looper L) {
            super(L);
        }

        @Override
        public void handleMessage(android.os.Message m) {
            switch (m.what) {
                case 1:
                    adapter.notifyDataSetChanged();
                    lv_chat.setSelection(adapter.getCount() - 1);
                    break;
                case 2:
                    adapter.notifyDataSetChanged();
                    // Selects the row limitX places before the end. For example, with 24 rows and
                    // limitX 8, row 16 is selected.
                    lv_chat.setSelection(adapter.getCount() - limitX);
                    break;
            }
        }
    }

    public boolean isFileExist(String path) {
        File file = new File(path);
        return file.exists();
    }

    /**
     * 拍照
     */
    public void photo() {
        // Asks the camera to write a full-size image into tempImage on external storage. The file
        // name is the current milliseconds plus ".JPEG".
        try {
            // 启动系统相机
            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String sdcardState = Environment.getExternalStorageState();
            String sdcardPathDir = Environment.getExternalStorageDirectory().getPath() + "/tempImage/";
            File file = null;
            // Without mounted external storage, file stays null and the camera is never started.
            if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
                // 有sd卡，是否有tempImage文件夹
                File fileDir = new File(sdcardPathDir);
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }
                // 生成拍照保存的文件
                file = new File(sdcardPathDir + System.currentTimeMillis() + ".JPEG");
            }
            if (file != null) {
                // Kept in fields because the camera result carries no path. onActivityResult reads
                // photoUri to start cropping.
                path = file.getPath();
                photoUri = Uri.fromFile(file);
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(openCameraIntent, TAKE_PICTURE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TAKE_PICTURE:
                // A successful capture goes to the crop step, using the file the camera wrote.
                if (resultCode == Activity.RESULT_OK) {

                    startPhotoZoom(photoUri);

                }

                break;
            case RESULT_LOAD_IMAGE:
                if (resultCode == RESULT_OK) {

                    if (data != null) {
                        // The album result carries the chosen image's Uri, which is passed to the
                        // crop step.
                        final Uri selectedImage = data.getData();//获取系统返回的照片的Uri
                        if (selectedImage != null) {
                            startPhotoZoom(selectedImage);
                        }
                    }
                }
                break;
            case CUT_PHOTO_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // The last drr entry is the crop output registered in startPhotoZoom, so
                        // that method must have run before this result arrives.
                        String path = drr.get(drr.size() - 1);
                        getToData2Bitmap1();
                        String filename = FileUtils.getFileName(drr.get(drr.size() - 1));
                        String cosPath = filename;
                        BizServer bizServer = BizServer.getInstance(getApplicationContext());
                        bizServer.setFileId(cosPath);//设置腾讯云服务器上保存的文件名
                        bizServer.setSrcPath(drr.get(drr.size() - 1));//设置手机本地照片的路径
                        // The cropped file is decoded only to pass its width and height to the
                        // upload task.
                        Bitmap btBitmap = BitmapFactoryInstrumentation.decodeFile(drr.get(drr.size() - 1));
                        final PutObjectSamples putObjectSamples = new PutObjectSamples(PutObjectSamples.PUT_TYPE.SAMPLE, this, btBitmap.getWidth(), btBitmap.getHeight());

                        // Runs the upload in the background with bizServer, which holds the remote
                        // file id and the local source path.
                        AsyncTaskInstrumentation.execute(putObjectSamples, bizServer);
                        putObjectSamples.setScrollChanger(new PutObjectSamples.onProgressText() {
                            @Override
                            public void onHeader(String h) {
                                // A header containing the expected storage host counts as success
                                // and refreshes the list. Any other header shows a failure toast.
                                if (h.contains("http://chatbucket.example")) {

                                    myHandler.obtainMessage(1).sendToTarget();

                                } else {
                                    showToast("图片发送失败");
                                }
                            }
                        });
                    }
                }
                break;
        }
    }

    /**
     * 裁剪图片
     *
     * @param uri
     */
    private void startPhotoZoom(Uri uri) {
        try {
            SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddhhmmss");

            long address = new Date().getTime();
            // Makes sure the app's SD folder exists before a crop output path inside it is
            // recorded.
            if (!appliaction.yll.com.myapplication.utils.FileUtils.isFileExist("")) {
                appliaction.yll.com.myapplication.utils.FileUtils.createSDDir("");
            }
            // Milliseconds since the epoch become the file name, and the full path is added to drr
            // for the crop result to read.
            drr.add(appliaction.yll.com.myapplication.utils.FileUtils.SDPATH + address + ".JPEG");
            Uri imageUri = Uri.parse("file:///sdcard/formats/" + address + ".JPEG");
            // Starts the system crop action on the source image. Because return-data is false, the
            // result is written to the EXTRA_OUTPUT Uri rather than returned in the intent.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", false);
            intent.putExtra("return-data", false);
            startActivityForResult(intent, CUT_PHOTO_REQUEST_CODE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
