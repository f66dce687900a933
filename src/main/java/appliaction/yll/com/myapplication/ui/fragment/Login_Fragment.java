/*
 * Binds an externally authenticated user, passed in as the fragment arguments token, icon and
 * uname, to a phone number verified by SMS code. Tapping the code button checks the number, starts
 * a 60-second countdown that locks the button, and requests a code. Submitting posts phone, code,
 * token as openId and a JSON profile. On status 200 it saves member_id and name, starts an IM
 * login on a background thread and finishes the host activity. initview reads the view built in
 * getview, so getview has to run first.
 */
package appliaction.yll.com.myapplication.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.Login_Mode;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.im_utils.ConnecMethod;
import appliaction.yll.com.myapplication.im_utils.Content;
import appliaction.yll.com.myapplication.im_utils.XmppTool;
import appliaction.yll.com.myapplication.inteface.MyCallBack;
import appliaction.yll.com.myapplication.ui.activity.LoginActivity;
import appliaction.yll.com.myapplication.ui.base.BaseFragment;
import appliaction.yll.com.myapplication.ui.java.CustomProgressDialog;
import appliaction.yll.com.myapplication.utils.CheckCode;
import appliaction.yll.com.myapplication.utils.JSONUtils;
import appliaction.yll.com.myapplication.utils.Netutil;
import appliaction.yll.com.myapplication.utils.SPUtils;
import appliaction.yll.com.myapplication.utils.SharepreferenceUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Login_Fragment extends BaseFragment {

    private View view;
    private EditText phone, code;
    private TextView bn_code;
    private CustomProgressDialog dialog;
    /**
     * Read from the fragment arguments in getview; token is sent as openId when binding, and icon
     * and uname go into the info JSON.
     */
    private String token, icon, uname;
    /**
     * Filled from the background thread in accountLogin, not on the UI thread.
     */
    private LinkedHashMap<String, List<HashMap<String, String>>> chatItemofflineMsgs = null;
    private LinkedHashMap<String, List<HashMap<String, String>>> offlineMsgs = null;
    /**
     * Created on each code request and cancelled in onDestroyView.
     */
    private TimeCount time;

    @Override
    public View getview() {
        // getArguments() must be non-null with these keys set, or this line throws before the view
        // exists.
        token = getArguments().getString("token");
        icon = getArguments().getString("icon");
        uname = getArguments().getString("uname");
        dialog = CustomProgressDialog.createDialog(getActivity());
        dialog.setTipsMessage("绑定中...");

        view = View.inflate(MyApplicaton.context, R.layout.activity_sing__login, null);
        return view;

    }

    @Override
    public void initview() {
        super.initview();
        view.findViewById(R.id.safe_return_0101).setOnClickListener(this);
        view.findViewById(R.id.for_bn_sure_01).setOnClickListener(this);
        phone = (EditText) view.findViewById(R.id.for_ed_new_pass_01);
        code = (EditText) view.findViewById(R.id.for_ed_new_pass_to_01);
        bn_code = (TextView) view.findViewById(R.id.sing_tv_code);
        bn_code.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The back control reopens LoginActivity and finishes the current host activity
            // instead of popping the fragment.
            case R.id.safe_return_0101:
                Intent intent = new Intent(MyApplicaton.context, LoginActivity.class);
                startActivity(intent);
                getActivity().finish();
                break;

            case R.id.sing_tv_code://获取验证码
                code();
                break;
            case R.id.for_bn_sure_01://注册
                register();
                break;
            default:
                break;
        }
    }

    /**
     * Rejects an empty number, then one that CheckCode.isMobileNO refuses; only a number passing
     * both checks starts the timer and sends the request.
     */
    private void code() {
        if (phone.getText().toString().equals("")) {
            showToast(getString(R.string.check_phone));
        } else {
            if (!CheckCode.isMobileNO(phone.getText().toString())) {
                showToast(getString(R.string.check_phone_gs));
            } else {
                // The timer starts before the request is sent, so the button stays locked for the
                // full 60 seconds even if the request fails.
                time = new TimeCount(60000, 1000);
                time.start();

                RequestParams params = Netutil.x_params("https://api.shop.example/V2/ShortMessage/rest", MyApplicaton.context);
                params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
                params.addBodyParameter("mobile", phone.getText().toString());
                Log.d("====", "===onSuccess: " + phone);
                params.addBodyParameter("type", "3");

                x.http().post(params, new MyCallBack<String>(){
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        Login_Mode login_mode = JSONUtils.parseJSON(result, Login_Mode.class);
                        // Status 130 is treated as the code having been sent and is only logged;
                        // any other status shows the server's msg to the user.
                        if (login_mode.getStatus() == 130 ) {
                            Log.d("===", "====onSuccess: " + login_mode.getStatus());
                        } else {
                            showToast(login_mode.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        Log.d(" 11", "==onError: " + ex);
                    }
                });
            }
        }
    }

    /**
     * Checks only that both fields are non-empty; unlike code(), it does not check the phone
     * format.
     */
    private void register() {
        if (phone.getText().toString().equals("")) {
            showToast(getString(R.string.check_phone));
        } else {
            if (code.getText().toString().equals("")) {
                showToast(getString(R.string.check_ma));
            } else {
                // The progress dialog opened here is dismissed in both onSuccess and onError.
                dialog.show();
                RequestParams params = Netutil.x_params("https://api.shop.example/V2/Author/rest", MyApplicaton.context);
                params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
                params.addBodyParameter("mobile", phone.getText().toString());
                Log.d("===", "=====register: " + phone.getText().toString());
                params.addBodyParameter("mobilecode", code.getText().toString());
                // openId is the token argument, distinct from the stored "tokens" preference sent
                // as token above.
                params.addBodyParameter("openId", token);
                Gson gson = new Gson();
                // The profile is sent as a one-element JSON array, for example
                // [{"headImage":"<icon>","name":"<uname>"}].
                List<Map<String, String>> ret = new ArrayList<>();
                HashMap<String, String> jsonMap = new HashMap<>();
                jsonMap.put("headImage", icon);
                jsonMap.put("name", uname);
                ret.add(jsonMap);
                params.addBodyParameter("info", gson.toJson(ret));
                x.http().post(params, new MyCallBack<String>(){
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        Login_Mode login = JSONUtils.parseJSON(result, Login_Mode.class);
                        if (login.getStatus() == 200) {
                            showToast(login.getMsg());
                            // The member id comes from the response's data field, and the saved
                            // name is its username.
                            SharepreferenceUtil.setString(MyApplicaton.context, "member_id", login.getData());
                            SharepreferenceUtil.setString(MyApplicaton.context, "name", login.getUsername());
                            // The IM password is the same stored "tokens" value sent with the HTTP
                            // requests.
                            accountLogin(MyApplicaton.context, login.getUsername(), SPUtils.get(MyApplicaton.context, "tokens", "").toString());
                            // The fragment may already be detached when the response arrives, so
                            // the activity is finished only if it still exists.
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        } else {
                            showToast(login.getMsg());
                        }
                        // Runs after both branches, so the dialog closes on success and on failure
                        // alike.
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        dialog.dismiss();
                        Log.d("====", "======成功了onSuccess:" + ex);
                    }
                });
            }
        }
    }



    //连接IM登录的方法
    public void accountLogin(final Context context,final String account, final String pwd) {
        // The IM connection, history fetch and presence packet run on a plain new thread, not on
        // the UI thread.
        new Thread() {
            public void run() {
                boolean isLoging = ConnecMethod.login(account, pwd);
                if(isLoging){
                    System.out.println("login成功");
                    try {
                        // A failed vCard fetch is only printed, and the rest of the login
                        // continues.
                        ConnecMethod.getUserVCard();//获取用户属性
                    } catch (XMPPException e1) {
                        e1.printStackTrace();
                    }
                    System.out.println("----------------登录成功，加载数据中-------------");
                    chatItemofflineMsgs=Content.getSqliteChatItem(context);
                    // When Content.isLogin is true, listening is turned on, history is fetched
                    // using the chat items from SQLite, presence is set to available and group
                    // rooms are joined. Otherwise only the cached offline messages are reused.
                    if(Content.isLogin){
                        Content.isConnect=true;//打开监听
                        offlineMsgs=ConnecMethod.getHisMessage(context,chatItemofflineMsgs);//获取历史消息
                        Presence presence = new Presence(Presence.Type.available);//设置在线状态
                        // getInstance() is called before the static getConnection() so that the
                        // connection it returns is set up.
                        XmppTool.getInstance();
                        XmppTool.getConnection().sendPacket(presence);
                        // A null history result leaves the previously stored offline messages in
                        // Content unchanged.
                        if (offlineMsgs!=null) {
                            Content.setOfflineMsgs(offlineMsgs);//之前的历史消息，
                        }
                        Content.loginJoinRoomChat(context);//加入群聊
                    }else{
                        //不是第一次登录了
                        System.out.println("重新加载，不是第一次登录(以上线)，所以读取不了openfire的离线消息");
                        offlineMsgs=Content.getOfflineMsgs();
                    }
                    System.out.println("----------------加载数据完成，跳转MainActivity-------------");
                }else{
                    // A failed IM login is only logged; register has normally already finished the
                    // activity, so the user is not shown this failure.
                    Log.d("===", "============run: 连接失败IM");
                }
            }
        }.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops onTick and onFinish from updating bn_code after its view is destroyed.
        if (time != null) {
            time.cancel();
        }
    }

    /**
     * Inner class, so it holds the fragment and updates bn_code directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Restores the label and makes the button clickable again once the 60 seconds have run
            // out.
            bn_code.setText("获取验证码");
            bn_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            bn_code.setClickable(false);
            // Shows whole seconds left by integer division, so 59999 ms shows 59 and 900 ms shows
            // 0.
            bn_code.setText(millisUntilFinished / 1000 + "后重新获取");
        }

    }

}
