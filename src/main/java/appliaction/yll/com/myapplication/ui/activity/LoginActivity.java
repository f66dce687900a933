/*
 * Signs the user in, either with a phone and password posted to the login endpoint or with a QQ,
 * WeChat or Sina Weibo account authorized through ShareSDK and then posted to the author endpoint.
 * Both success paths store the member id and name in shared preferences and then call
 * accountLogin. accountLogin logs into the XMPP chat server on a background thread, loads offline
 * messages, sends an available presence and starts ConnecService. ShareSDK callbacks are relayed
 * as Messages to a Handler that this activity serves itself, so the follow-up request starts from
 * handleMessage. diaog belongs to the password flow and dialog1 to the platform flow.
 */
package appliaction.yll.com.myapplication.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.Login_Mode;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.im_utils.ConnecMethod;
import appliaction.yll.com.myapplication.im_utils.ConnecService;
import appliaction.yll.com.myapplication.im_utils.Content;
import appliaction.yll.com.myapplication.im_utils.XmppTool;
import appliaction.yll.com.myapplication.inteface.MyCallBack;
import appliaction.yll.com.myapplication.ui.base.BaseActivity;
import appliaction.yll.com.myapplication.ui.java.CustomProgressDialog;
import appliaction.yll.com.myapplication.utils.CommonUtils;
import appliaction.yll.com.myapplication.utils.Constans;
import appliaction.yll.com.myapplication.utils.JSONUtils;
import appliaction.yll.com.myapplication.utils.Netutil;
import appliaction.yll.com.myapplication.utils.SPUtils;
import appliaction.yll.com.myapplication.utils.SharepreferenceUtil;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Description :
 * 登陆界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener, Handler.Callback {
    /**
     * Codes carried in Message.what from the platform callbacks to handleMessage; onComplete sends
     * the literal 5, which equals MSG_AUTH_COMPLETE.
     */
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_COMPLETE = 5;
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_LOGIN = 2;
    private static final int MSG_USERID_FOUND = 1;
    private static final String TAG = "LoginActivity";

    private EditText ed_phone, ed_pass;
    private String phone, pass;
    private Button bn_login;
    /**
     * diaog is opened by the login button and closed by Login's results or by accountLogin's
     * thread; dialog1 is opened for platform authorization and closed by handleMessage or
     * sing_login.
     */
    private CustomProgressDialog diaog, dialog1;
    private TextView tv_zc, tv_pass;
    private Handler handler;

    /**
     * These five platform values are written by onComplete before it posts its message, and
     * sing_login reads them once that message reaches handleMessage.
     */
    private String userId;//第三方返回的ID
    private String name;//第三方返回昵称
    private String icon;
    private String uname;
    private String secret;

    /**
     * Both maps are keyed by string and hold lists of string maps; only accountLogin's background
     * thread assigns them.
     */
    private LinkedHashMap<String, List<HashMap<String, String>>> chatItemofflineMsgs = null;
    private LinkedHashMap<String, List<HashMap<String, String>>> offlineMsgs = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The Handler is built here on the main thread with this activity as its Callback, so
        // handleMessage runs on the main thread whatever thread the ShareSDK callbacks used.
        handler = new Handler(this);
        dialog1 = CustomProgressDialog.createDialog(this); //新建progressDialog
        dialog1.setTipsMessage("授权中...");
        diaog = CustomProgressDialog.createDialog(this); //新建progressDialog
        diaog.setTipsMessage("正在登录中...");

        // Restores a saved offline-message count into the static prenum; a saved value that is not
        // a decimal integer would make Integer.valueOf throw here.
        if (SharepreferenceUtil.getString(MyApplicaton.context, "offlinemessagenum") != null) {
            prenum = Integer.valueOf(SharepreferenceUtil.getString(MyApplicaton.context, "offlinemessagenum"));
        }

        initViews();
    }

    public void initViews() {
        super.initView();
        ed_phone = (EditText) findViewById(R.id.log_ed_phone);
        ed_pass = (EditText) findViewById(R.id.log_ed_pass);
        bn_login = (Button) findViewById(R.id.log_bn_login);
        tv_zc = (TextView) findViewById(R.id.login_tv_zc);
        tv_pass = (TextView) findViewById(R.id.login_tv_pass);
        findViewById(R.id.login_qq).setOnClickListener(this);
        findViewById(R.id.login_weixin).setOnClickListener(this);
        findViewById(R.id.login_sina).setOnClickListener(this);

        bn_login.setOnClickListener(this);
        tv_zc.setOnClickListener(this);
        tv_pass.setOnClickListener(this);

        // The back icon only closes the screen.
        findViewById(R.id.login_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Both fields are read on every click, so Login sees the current text; the other branches
        // ignore these values.
        phone = ed_phone.getText().toString();
        pass = ed_pass.getText().toString();

        switch (v.getId()) {
            case R.id.log_bn_login:
                diaog.show();
                Login();
                break;
            case R.id.login_tv_zc:
                // Registration and password recovery open the same screen, told apart by the "id"
                // extra, 17 or 19.
                Intent intent = new Intent(MyApplicaton.context, Factory_SellActivity.class);
                intent.putExtra("id", 17);
                startActivity(intent);
                break;
            case R.id.login_tv_pass:
                Intent intent1 = new Intent(MyApplicaton.context, Factory_SellActivity.class);
                intent1.putExtra("id", 19);
                startActivity(intent1);
                break;
            case R.id.login_qq:
                dialog1.show();
                Platform qzone = ShareSDK.getPlatform(QQ.NAME);
                authorize(qzone);
                break;
            case R.id.login_weixin:
                // WeChat shows a toast instead of dialog1; dialog1 is still shown later by
                // onComplete.
                showToast("授权中...");
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                authorize(wechat);

                break;
            case R.id.login_sina:
                dialog1.show();
                Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
                authorize(sina);
                break;
        }
    }

    /**
     * The phone is checked before the password, so with both empty only the name message shows;
     * each empty case closes the dialog that onClick opened.
     */
    private void Login() {

        if (phone.equals("")) {
            showToast(getString(R.string.check_name));
            diaog.dismiss();
        } else {
            if (pass.equals("")) {
                showToast(getString(R.string.check_pass));
                diaog.dismiss();
            } else {
                RequestParams params = Netutil.x_params("https://api.shop.example/V2/Login/rest", MyApplicaton.context);
                params.addHeader("APPID", "1");
                params.addHeader("VERSIONID", "1");
                params.addHeader("VERSIONMINI", "20160501");
                params.addHeader("DID", Constans.DID);
                Log.d(TAG, "Login: ");
                // The stored "tokens" value is sent as "token", or an empty string if none is
                // saved.
                params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
                params.addBodyParameter("username", phone);
                params.addBodyParameter("password", pass);
                x.http().post(params, new MyCallBack<String>() {


                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        Log.d(TAG, "==========Login " + result);
                        Login_Mode login_mode = JSONUtils.parseJSON(result, Login_Mode.class);
                        Log.d("tag", "==========" + login_mode.getStatus());
                        // Status 10 means success for this endpoint. The name is read back from
                        // preferences into MyApplicaton.UserName, and together with the typed
                        // password it becomes the chat login.
                        if (login_mode.getStatus() == 10) {
                            SharepreferenceUtil.setString(LoginActivity.this, "member_id", login_mode.getData());
                            SharepreferenceUtil.setString(LoginActivity.this, "name", login_mode.getUsername());
                            SharepreferenceUtil.setString(LoginActivity.this, "pass", pass);
                            MyApplicaton.UserName = SharepreferenceUtil.getString(MyApplicaton.context, "name");
                            accountLogin(LoginActivity.this, MyApplicaton.UserName, pass);
                            diaog.dismiss();
                            // finish runs right after accountLogin starts its thread, and that
                            // thread keeps running on its own.
                            finish();
                        } else {
                            showToast(login_mode.getMsg());
                            diaog.dismiss();
                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        // Any request or callback failure shows the same check-the-network
                        // message.
                        showToast(getString(R.string.check_phone_internt));
                        diaog.dismiss();
                    }
                });
            }
        }
    }

    /**
     * 功能描述：第三方登录授权
     *
     * @param plat
     */
    private void authorize(Platform plat) {

        // This activity becomes the listener, the platform's stored account is removed, and
        // showUser(null) asks for the current user's info, which arrives in onComplete, onError or
        // onCancel.
        plat.setPlatformActionListener(this);
        plat.SSOSetting(false);
        plat.removeAccount(true);
        plat.showUser(null);
    }

    /**
     * 功能描述：第三方登录授权回调
     *
     * @param platform
     * @param i
     * @param hashMap
     */
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // ShareSDK may call this method off the main thread, so dialog1 is shown through
        // runOnUIThread.
        CommonUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                dialog1.show();
            }
        });
        // 8: user info action
        if (i == 8) {
            // handleMessage does not read msg.obj for this code; it uses the fields set below.
            Message msg = new Message();
            msg.what = 5;
            msg.obj = new Object[]{platform.getName(), hashMap};

            // The fields are set before sendMessage, so the values are in place before
            // handleMessage runs sing_login.
            userId = platform.getDb().getUserId();

            secret = platform.getDb().getToken();

            name = platform.getDb().getPlatformNname();

            icon = platform.getDb().getUserIcon();

            uname = platform.getDb().getUserName();

            handler.sendMessage(msg);
        }
    }

    /**
     * Only user-info failures (action 8) reach the handler, but the stack trace is printed for
     * every action.
     */
    public void onError(Platform platform, int i, Throwable throwable) {
        if (i == 8) {
            handler.sendEmptyMessage(MSG_AUTH_ERROR);
            LogUtil.d("hehe");
        }
        throwable.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int i) {
        if (i == 8) {
            handler.sendEmptyMessage(MSG_AUTH_CANCEL);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Cancel and error close dialog1 after a toast. Complete leaves dialog1 open, and
        // sing_login closes it. Any other code only closes dialog1.
        switch (msg.what) {
            case MSG_AUTH_CANCEL: {
                Toast.makeText(LoginActivity.this, R.string.auth_cancel,
                        Toast.LENGTH_SHORT).show();
                dialog1.dismiss();
            }
            break;
            case MSG_AUTH_ERROR: {
                Toast.makeText(LoginActivity.this, R.string.auth_error,
                        Toast.LENGTH_SHORT).show();
                dialog1.dismiss();
            }
            break;
            case MSG_AUTH_COMPLETE: {
                Toast.makeText(LoginActivity.this, R.string.auth_complete,
                        Toast.LENGTH_SHORT).show();
                sing_login();
            }
            break;
            default: {
                dialog1.dismiss();

                break;
            }
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    /**
     * Sends the platform user id as openId, the platform token as accessToken and the platform
     * nickname as source. Status 200 means a linked member exists, and 202 means the account still
     * has to be bound.
     */
    private void sing_login() {
        RequestParams params = Netutil.x_params("https://api.shop.example/V2/Author/rest", MyApplicaton.context);
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        params.addBodyParameter("openId", userId);
        params.addBodyParameter("accessToken", secret);
        params.addBodyParameter("source", name);
        x.http().get(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                Login_Mode login_mode = JSONUtils.parseJSON(result, Login_Mode.class);
                if (login_mode.getStatus() == 200) {
                    SharepreferenceUtil.setString(LoginActivity.this, "member_id", login_mode.getData());
                    SharepreferenceUtil.setString(LoginActivity.this, "name", login_mode.getUsername());
                    // For platform logins the chat password is the stored "tokens" value, not a
                    // typed password.
                    accountLogin(LoginActivity.this, login_mode.getUsername(), SPUtils.get(MyApplicaton.context, "tokens", "").toString());
                    diaog.dismiss();
                    dialog1.dismiss();
                    finish();
                } else if (login_mode.getStatus() == 202) {
                    // For an unbound account, MineActivity opens with id 7 and the platform user
                    // id passed under the "token" key, plus the username and icon.
                    Intent intent1 = new Intent(LoginActivity.this, MineActivity.class);
                    intent1.putExtra("token", userId);
                    intent1.putExtra("uname", uname);
                    intent1.putExtra("icon", icon);
                    intent1.putExtra("id", 7);
                    startActivity(intent1);
                    dialog1.dismiss();
                    finish();
                } else {
                    showToast("程序GG开小差了，退出在重试一次啊");
                    dialog1.dismiss();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                diaog.dismiss();
                dialog1.dismiss();
                Log.d(TAG, "==============onError: " + ex);
            }
        });
    }

    /**
     * 帐号登录
     */
    public void accountLogin(final Context context, final String account, final String pwd) {
        // The chat login runs on a new thread so its network calls stay off the main thread. A
        // failed chat login only writes a log line, and the member id saved earlier is kept.
        new Thread() {
            public void run() {
                // account and pwd become the XMPP username and password; everything below runs
                // only if that login succeeds.
                boolean isLoging = ConnecMethod.login(account, pwd);
                Log.d(TAG, "islogin" + account + isLoging);
                if (isLoging) {
                    System.out.println("login成功");
                    try {
                        // A failed vCard fetch only prints its stack trace and the login goes on.
                        ConnecMethod.getUserVCard();
                    } catch (XMPPException e) {
                        e.printStackTrace();
                    }

                    // Chat items loaded from SQLite decide which history getHisMessage pulls; if
                    // Content.isLogin is false, the cached offline messages are reused instead.
                    chatItemofflineMsgs = Content.getSqliteChatItem(context);//离线消息
                    if (Content.isLogin) {
                        Content.isConnect = true;
                        offlineMsgs = ConnecMethod.getHisMessage(context, chatItemofflineMsgs);
                        Presence presence = new Presence(Presence.Type.available);
                        // getInstance is called first and its result discarded; then the static
                        // connection sends the available presence.
                        XmppTool.getInstance();
                        XmppTool.getConnection().sendPacket(presence);
                        if (offlineMsgs != null) {
                            // Offline messages are cached in Content only when getHisMessage
                            // returned a map.
                            Content.setOfflineMsgs(offlineMsgs);
                        }
                        Content.loginJoinRoomChat(context);
                    } else {
                        offlineMsgs = Content.getOfflineMsgs();
                    }
                    // Once the chat state is set up, the screen closes and ConnecService is
                    // started to handle reconnecting to the server.
                    diaog.dismiss();
                    finish();
                    // 登录后重新连接操作  连接服务器
                    Intent server_intent = new Intent(LoginActivity.this, ConnecService.class);
                    startService(server_intent);
                } else {
                    Log.d(TAG, "============run: 连接失败IM");
                }
            }
        }.start();
    }

    /**
     * prenum is static, so every instance shares it; onCreate sets it from preferences.
     */
    private static int prenum = 0;
}
