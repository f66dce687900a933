/*
 * Registration screen that asks for an SMS code for a phone number, blocks new code requests
 * during a 60-second countdown, and submits name, phone, code and password. code() and register()
 * check the input locally first, then post through xUtils and parse each reply into Login_Mode.
 * The shared state is the code button's clickable flag. It is turned off while a request is in
 * flight and during the countdown, and turned back on after a failure or when TimeCount finishes.
 * A status of 130 on the SMS reply starts the countdown, and a status of 20 on registration closes
 * the activity.
 */
package appliaction.yll.com.myapplication.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.Login_Mode;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.inteface.MyCallBack;
import appliaction.yll.com.myapplication.ui.activity.Code_detailsActivity;
import appliaction.yll.com.myapplication.ui.base.BaseFragment;
import appliaction.yll.com.myapplication.ui.java.CustomProgressDialog;
import appliaction.yll.com.myapplication.ui.view.HeaderView;
import appliaction.yll.com.myapplication.utils.CheckCode;
import appliaction.yll.com.myapplication.utils.JSONUtils;
import appliaction.yll.com.myapplication.utils.Netutil;
import appliaction.yll.com.myapplication.utils.SPUtils;

import org.xutils.http.RequestParams;
import org.xutils.x;

//注册
public class RegisterFragment extends BaseFragment {

    private EditText ed_phone;
    private EditText ed_code;
    private EditText ed_name;
    private EditText ed_password;
    private TextView tv_code;
    /**
     * Progress dialog shown only while the SMS-code request is in flight; it is created in
     * getview, so code() depends on getview having run.
     */
    private CustomProgressDialog dialog;
    private View view;
    /**
     * Stays null until the first SMS request that gets status 130; each such reply replaces it
     * with a new countdown.
     */
    private TimeCount timer;


    @Override
    public View getview() {
        dialog=CustomProgressDialog.createDialog(getActivity());
        dialog.setTipsMessage("发送中...");
        view=View.inflate(MyApplicaton.context, R.layout.fragment_register,null);
        // The phone field is found here, but the other fields are found in initview, so both must
        // have run before any click is handled.
        ed_phone=(EditText) view.findViewById(R.id.rs_ed_phone);
        HeaderView view1=(HeaderView)view.findViewById(R.id.regis_head);
        // The header's back arrow closes the whole hosting activity.
        view1.setOnBackImageClickListener(new HeaderView.OnBackImageClickListener() {
            @Override
            public void onback() {
                getActivity().finish();
            }
        });
        return view;
    }

    @Override
    public void initview() {
        super.initview();
        ed_name=(EditText)view.findViewById(R.id.rs_ed_name);
        ed_code=(EditText)view.findViewById(R.id.rs_ed_code);
        ed_password=(EditText)view.findViewById(R.id.rs_ed_password);
        tv_code=(TextView)view.findViewById(R.id.rs_tv_code);
        tv_code.setOnClickListener(this);
        view.findViewById(R.id.rs_bn_zc).setOnClickListener(this);
        view.findViewById(R.id.regis_linear).setOnClickListener(this);
        view.findViewById(R.id.regis_linear_01).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.rs_tv_code:
                code();
                break;
//            用户注册
            case R.id.rs_bn_zc:
                register();
                break;
            // Both layout areas open Code_detailsActivity.
            case R.id.regis_linear_01:
            case R.id.regis_linear:
                //跳转详情
                startActivity(new Intent(MyApplicaton.context, Code_detailsActivity.class));
                break;
        }
    }
    //    短信验证码
    private void code() {
        // Rejects an empty number first, then one that CheckCode.isMobileNO refuses, and only then
        // contacts the server.
        String phone=ed_phone.getText().toString();
        if(phone.equals("")) {
            showToast(getString(R.string.check_phone));
        }
        else if(!CheckCode.isMobileNO(phone)) {
            showToast( getString(R.string.check_phone_gs));
        }
        else {
            // Disabled before the request so repeated taps cannot send duplicate code requests
            // while one is pending.
            tv_code.setClickable(false);
            dialog.show();
            RequestParams params = Netutil.x_params("https://api.shop.example/V2/ShortMessage/rest", MyApplicaton.context);
            params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
            params.addBodyParameter("mobile", phone);
            Log.d("====", "===onSuccess: " + phone);
            params.addBodyParameter("type","1");
            x.http().post(params, new MyCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    Log.d("===", "====onSuccess: " + result);
                    Login_Mode login_mode = JSONUtils.parseJSON(result, Login_Mode.class);
                    // Only 130 starts the grey styling and countdown; every other status shows the
                    // server message and makes the button clickable again.
                    if (login_mode.getStatus() == 130) {
                        tv_code.setBackgroundColor(Color.WHITE);
                        tv_code.setTextColor(Color.GRAY);
                        //创建一个倒计时对象，总时间和时间间隔
                        timer = new TimeCount(60000, 1000);
                        //开启倒计时
                        timer.start();
                        showToast(login_mode.getMsg());
                        dialog.dismiss();
                    }
                    else {
                        showToast(login_mode.getMsg());
                        tv_code.setClickable(true);
                        dialog.dismiss();
                    }

                }

                // On a network failure the dialog is closed and the button made clickable again,
                // so the user can retry at once.
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    dialog.dismiss();
                    tv_code.setClickable(true);
                    Log.d(" 11", "==onError: "+ex);
                }
            });
        }

    }
    //    用户注册
    private void register() {
        // Fields are checked in a fixed order and only the first problem is shown. For example, a
        // valid name and phone with the 5-character password "abc12" gets the password toast.
        if(ed_name.getText().toString().equals("")){
            showToast(getString(R.string.check_name));
        }
        else  if(!CheckCode.isAccount(ed_name.getText().toString())){
            showToast("字母开始6~32为字母数字横线下划线");
        }
        else if(ed_phone.getText().toString().equals("")){
            showToast(getString(R.string.check_phone));
        }
        else  if(ed_code.getText().toString().equals("")){
            showToast(getString(R.string.check_ma));
        }
        else  if(ed_password.getText().toString().equals("")) {
            showToast( getString(R.string.check_pass));
        }
        else if(ed_password.getText().toString().length()<6) {
            showToast("您输入的密码不规范");
        }
        else {
            RequestParams params=Netutil.x_params("https://api.shop.example//V2/Register/rest",MyApplicaton.context);
            params.addBodyParameter("token",SPUtils.get(MyApplicaton.context,"tokens","").toString());
            params.addBodyParameter("name",ed_name.getText().toString());
            params.addBodyParameter("mobile",ed_phone.getText().toString());
            Log.d("====", "===onSuccess: "+ed_phone.getText().toString());
            params.addBodyParameter("mobilecode",ed_code.getText().toString());
            params.addBodyParameter("password",ed_password.getText().toString());
            x.http().post(params, new MyCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    Log.d("====", "===onSuccess: " + result);
                    Login_Mode login_mode = JSONUtils.parseJSON(result, Login_Mode.class);
                    // Only 20 counts as success and closes the activity; any other status shows
                    // the message the server returned.
                    if (login_mode.getStatus() == 20) {
                        showToast("注册成功");
                        getActivity().finish();
                    }
                    else {
                        showToast(login_mode.getMsg());
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // A network failure is only logged, so no toast appears for it.
                    super.onError(ex, isOnCallback);
                    Log.d("====", "===onSuccess: " + ex);
                }
            });
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops further onTick and onFinish calls, which would otherwise write to
        // tv_code after its view is gone.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Inner (non-static) class so its callbacks can reach the fragment's tv_code directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Restores the button's text, clickability and colours once the 60 seconds have
            // passed.
            tv_code.setText("获取短信验证码");
            tv_code.setClickable(true);
            tv_code.setBackgroundColor(Color.parseColor("#E95516"));
            tv_code.setTextColor(Color.WHITE);
        }
        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Disabled again on every tick, so the button cannot be used until onFinish runs.
            tv_code.setClickable(false);
            tv_code.setText(millisUntilFinished /1000 +"s后重新获取");
        }
    }


}
