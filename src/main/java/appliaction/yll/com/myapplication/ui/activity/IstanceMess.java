/*
 * Shows a one-to-one chat with a fixed contact, backed by the chat content provider at
 * SmackChatProvider.CHAT_URL. Rows whose session_id is the contact are read into a ListView that
 * uses different row layouts for sent and received messages. Sending goes through the Smack
 * ChatManager of the shared GlobalParams.conn connection. A sent message, and any received message
 * with a non-empty body, is inserted into the provider rather than added to the list directly. The
 * list is refreshed only when the content observer registered in onCreate fires and calls
 * setAdapterAndNotify.
 */
package appliaction.yll.com.myapplication.ui.activity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.CursorAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.inteface.GlobalParams;
import appliaction.yll.com.myapplication.provider.SmackChatProvider;
import appliaction.yll.com.myapplication.ui.base.BaseActivity;
import appliaction.yll.com.myapplication.utils.NickUtils;
import appliaction.yll.com.myapplication.utils.ThreadUtils;
import appliaction.yll.com.myapplication.utils.TimeUtil;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;

public class IstanceMess extends BaseActivity {
    private String TAG = "IstanceMess";
    /**
     * Its callbacks are posted through a Handler created while the activity is constructed, so
     * setAdapterAndNotify runs on that Handler's thread.
     */
    private ContactObserver observer = new ContactObserver(new Handler());
    /**
     * Owned by this activity: it backs the adapter and is closed in onDestroy, or closed right
     * away when the first query finds no rows.
     */
    private Cursor cursor;
    private CursorAdapter adapter;
    private ContentResolver resolver;
    private ListView lv;
    private EditText et_body;
    private Roster roster;
    private String toNick;
    private String toAccount;
    private XMPPConnection connection;
    private String account;
    private String pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_istance_mess);
        resolver = getContentResolver();
        lv = (ListView) findViewById(R.id.chat_lv);
        et_body = (EditText) findViewById(R.id.chat_body);
        // The one conversation partner: it is the recipient when sending and the session_id filter
        // when querying.
        toAccount = "contact@chat.example";
        // Passing true for notifyForDescendants makes changes on URIs below CHAT_URL trigger the
        // observer as well.
        resolver.registerContentObserver(SmackChatProvider.CHAT_URL, true, observer);
        setAdapterAndNotify();
    }

    @Override
    protected void onDestroy() {
        // Unregister first so no later change callback tries to requery the cursor that is closed
        // below.
        resolver.unregisterContentObserver(observer);
        if (cursor != null) {
            cursor.close();
        }
        super.onDestroy();
    }


    //查数据库的消息表，查出session_id 为当前联系人的消息
    //将cursor 传入adapter ，通知adapter
    private void setAdapterAndNotify() {
        // If the first query found no rows, adapter is still null, so every later change repeats
        // the query until at least one row exists.
        if (adapter != null) {
            //用于有新消息进入消息表的时候，刷新界面
            adapter.getCursor().requery();
            if (adapter.getCursor().getCount() > 0) {
                // Selecting position getCount(), one past the last index, moves the list to the
                // newest message.
                lv.setSelection(adapter.getCursor().getCount());
            }
        } else {
            // Sent rows store the recipient as session_id and received rows store the sender, so
            // both directions of this conversation match the filter.
            cursor = resolver.query(SmackChatProvider.CHAT_URL, null, "session_id =?", new String[]{toAccount}, null);

            if (cursor != null && cursor.getCount() >= 1) {
                adapter = new CursorAdapter(this, cursor) {
                    //创建Item 的布局
                    @Override
                    public View newView(Context context, Cursor cursor, ViewGroup parent) {

                        return null;
                    }

                    //绑定数据
                    @Override
                    public void bindView(View view, Context context, Cursor cursor) {

                    }

                    @Override
                    public int getViewTypeCount() {
                        // Two view types, 0 for received and 1 for sent, make the ListView recycle
                        // a convertView only into a row of the same layout, which keeps the holder
                        // from getTag valid.
                        return 2;
                    }

                    @Override
                    public int getItemViewType(int position) {
                        //自己发的消息返回1，收到的消息返回0
                        cursor.moveToPosition(position);
                        // Every row needs a non-null from_id, because equals is called on it.
                        String from_id = cursor.getString(cursor.getColumnIndex("from_id"));

                        if (from_id.equals(GlobalParams.accout)) {
                            return 1;
                        } else {
                            return 0;
                        }

                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        ViewHolder holder;
                        // This override inflates and fills rows itself, so the adapter's newView
                        // and bindView are not reached through it.
                        int type = getItemViewType(position);
                        if (type == 1) {
                            if (convertView == null) {
                                holder = new ViewHolder();
                                convertView = View.inflate(GlobalParams.app, R.layout.activity_chat_send, null);
                                holder.content = (TextView) convertView.findViewById(R.id.chat_content);
                                holder.time = (TextView) convertView.findViewById(R.id.chat_time);
                                convertView.setTag(holder);
                            } else {
                                holder = (ViewHolder) convertView.getTag();
                            }
                        } else {
                            if (convertView == null) {
                                holder = new ViewHolder();
                                convertView = View.inflate(GlobalParams.app, R.layout.activity_chat_receive, null);
                                holder.content = (TextView) convertView.findViewById(R.id.chat_content);
                                holder.time = (TextView) convertView.findViewById(R.id.chat_time);
                                convertView.setTag(holder);
                            } else {
                                holder = (ViewHolder) convertView.getTag();
                            }

                        }
                        // getItemViewType also moved the cursor, but the cursor is positioned
                        // again here before the body and time columns are read.
                        cursor.moveToPosition(position);
                        String body = cursor.getString(cursor.getColumnIndex("body"));
                        String time = cursor.getString(cursor.getColumnIndex("time"));

                        holder.content.setText(body);
                        // time holds epoch milliseconds as written by the save methods; a
                        // non-numeric value would make Long.parseLong throw.
                        holder.time.setText(TimeUtil.getTime(Long.parseLong(time)));
                        return convertView;
                    }
                };
                //设置adapter
                lv.setAdapter(adapter);
                lv.setSelection(adapter.getCursor().getCount());
            } else if (cursor != null) {
                cursor.close();
                cursor = null;
            }

        }
    }

    /**
     * Caches the two TextViews in the row's tag, so a recycled row skips findViewById.
     */
    static class ViewHolder {
        TextView content;
        TextView time;
    }

    //发送消息
    public void send(View view) {

        String body = et_body.getText().toString().trim();
        ChatManager chatManager = GlobalParams.conn.getChatManager();
        // Passing listener means replies in this chat reach processMessage, which stores them.
        Chat chat = chatManager.createChat(toAccount, listener);

        // Attaches the same message listener to chats the manager creates from now on, including
        // ones the other side opens.
        chatManager.addChatListener(new ChatManagerListener() {
            @Override
            public void chatCreated(Chat chat, boolean b) {
                chat.addMessageListener(listener);
            }
        });

        Message message = new Message();
        message.setFrom(GlobalParams.accout);
        message.setTo(toAccount);
        message.setType(Message.Type.chat);
        message.setBody(body);


        try {
            // The message is saved and the input cleared only after sendMessage returns; on
            // XMPPException nothing is stored and a failure toast is shown.
            chat.sendMessage(message);
            saveSendMsg(message);
            ThreadUtils.RunInMain(new Runnable() {
                @Override
                public void run() {
                    //清空EditText
                    et_body.getText().clear();
                }
            });
        } catch (XMPPException e) {
            e.printStackTrace();
            showToast("发送失败");
        }
    }

    /**
     * Because from_id is the own account, getItemViewType returns 1 for this row and it is drawn
     * with the send layout.
     */
    private void saveSendMsg(Message message) {
        ContentValues values = new ContentValues();
        //自己发的信息，from_id=自己的账号。from_nick自己的昵称
        values.put("from_id", GlobalParams.accout);
        values.put("from_nick", NickUtils.getNick(GlobalParams.accout));//自己的昵称
        values.put("from_avatar", ""); //头像
        values.put("body", message.getBody());
        values.put("type", message.getType().toString());
        // Stored as milliseconds; getView parses it back with Long.parseLong.
        values.put("time", System.currentTimeMillis());
        values.put("status", ""); //消息发送状态 发送中，发送失败。发送成功
        values.put("unread", ""); //未读 已读
        //发送消息，那么 当前的session_id 就是 接收消息的好友的id
        values.put("session_id", toAccount);
        //会话名称，就是好友的昵称
        values.put("session_name", NickUtils.getNick(toAccount));

        Log.d(TAG, "saveSendMsg: " + SmackChatProvider.CHAT_URL);
        //把发出去的消息保存到数据库中
        resolver.insert(SmackChatProvider.CHAT_URL, values);
    }

    //保存接收最新的消息到数据库
    private void saveRecevierMsg(Message message) {
        ContentValues values = new ContentValues();
        // The filtered sender becomes both from_id and session_id, so the row appears in this list
        // only when that value equals toAccount.
        String from = NickUtils.filterAccount(message.getFrom());
        //收到的信息，from_id=对方的账号。from_nick对方的昵称
        values.put("from_id", from);
        values.put("from_nick", NickUtils.getNick(from));//对方的昵称
        values.put("from_avatar", ""); //头像
        values.put("body", message.getBody());
        values.put("type", message.getType().toString());
        values.put("time", System.currentTimeMillis());
        values.put("status", ""); //消息发送状态 发送中，发送失败。发送成功
        values.put("unread", ""); //未读 已读
        //接收消息，那么 当前的session_id 就是 发送消息的好友的id
        values.put("session_id", from);
        //会话名称，就是好友的昵称
        values.put("session_name", NickUtils.getNick(from));

        //把收到的消息保存到数据库中
        resolver.insert(SmackChatProvider.CHAT_URL, values);
    }

    //设置消息监听器
    private MessageListener listener = new MessageListener() {
        @Override
        public void processMessage(Chat chat, Message message) {
            // Messages whose body is null or empty are neither shown nor stored.
            if (message.getBody() != null && !message.getBody().equals("")) {
                showToast(message.getBody());
                saveRecevierMsg(message);
            }
        }
    };

    //处理聊天内容的变化
    //通知adapter 更新数据
    class ContactObserver extends ContentObserver {
        public ContactObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            setAdapterAndNotify();
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            // Both onChange overloads do the same thing, whichever one the platform calls.
            setAdapterAndNotify();
        }
    }
}
