/*
 * Recovery screen for an account. It shows the masked phone the code was sent to, lets the user
 * ask for a new SMS code behind a 60-second lockout, sends the typed code for checking, and offers
 * a lookup of the email bound to the phone. getview reads the phone argument, starts the first
 * countdown and inflates the layout. initview wires the clicks and masks the number, so it depends
 * on getview having run. onClick sends taps to going back, resending, verifying, the email lookup
 * or a support-call dialog. The successful routes open MineActivity with different ids and finish
 * the host activity.
 */
package appliaction.yll.com.myapplication.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.Emails;
import appliaction.yll.com.myapplication.bean.Login_Mode;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.inteface.MyCallBack;
import appliaction.yll.com.myapplication.ui.activity.Factory_SellActivity;
import appliaction.yll.com.myapplication.ui.activity.MineActivity;
import appliaction.yll.com.myapplication.ui.base.BaseFragment;
import appliaction.yll.com.myapplication.utils.JSONUtils;
import appliaction.yll.com.myapplication.utils.Netutil;
import appliaction.yll.com.myapplication.utils.SPUtils;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class User_EmailFragment extends BaseFragment {
    private static final String TAG = "UserNameFragment";
    private View view;
    private EditText ed_ma;
    private Button bn_time;
    private TextView tv_phone;
    /**
     * Phone number from the arguments. It is shown masked, sent with the SMS, verify and
     * email-lookup requests, and forwarded to MineActivity after a good code.
     */
    private String phone;
    /**
     * The most recently started countdown. check_Phone replaces it and onDestroyView cancels it.
     */
    private TimeCount timeCount;

    @Override
    public View getview() {
        // The arguments must hold a "phone" string; the masking in initview and every request here
        // read it.
        phone = getArguments().getString("phone");
        // The first 60-second countdown (1000 ms ticks) starts as soon as the view is built, so
        // the resend button starts out locked.
        timeCount = new TimeCount(60000, 1000);// 构造CountDownTimer对象
        timeCount.start();
        view = View.inflate(MyApplicaton.context, R.layout.fragment_user__email, null);
        return view;
    }

    @Override
    public void initview() {
        super.initview();
        view.findViewById(R.id.for_iv_return).setOnClickListener(this);
        ed_ma = (EditText) view.findViewById(R.id.for_ed_ma);
        view.findViewById(R.id.for__bn_next_code).setOnClickListener(this);
        view.findViewById(R.id.email_tv_return).setOnClickListener(this);
        view.findViewById(R.id.for_tv_kefu).setOnClickListener(this);
        view.findViewById(R.id.email_tv_email).setOnClickListener(this);
        bn_time = (Button) view.findViewById(R.id.forget_bn_code);
        bn_time.setOnClickListener(this);
        // The grey style matches the locked state. TimeCount.onFinish restores the normal drawable
        // and white text.
        bn_time.setBackground(getResources().getDrawable(R.drawable.button_e));
        bn_time.setTextColor(Color.GRAY);

        tv_phone = (TextView) view.findViewById(R.id.for_tv_phone);
        // Characters 3 to 6 become stars, so "12345678901" shows as "123****8901". Fewer than 3
        // characters makes replace throw StringIndexOutOfBoundsException; 3 to 6 characters are
        // starred to the end.
        StringBuffer str = new StringBuffer(phone);
        str.replace(3, 7, "****");
        tv_phone.setText("验证码已发送到" + str + "的手机上");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Goes to Factory_SellActivity with id 19 and finishes the host activity, so Back does
            // not come back here.
            case R.id.for_iv_return:
                Intent intent = new Intent(MyApplicaton.context, Factory_SellActivity.class);
                intent.putExtra("id", 19);
                startActivity(intent);
                getActivity().finish();
                break;
            case R.id.forget_bn_code:
                check_Phone();
                break;
            case R.id.for__bn_next_code:
                yan_zheng_Code();
                break;
            // Both support links share one dialog.
            case R.id.for_tv_kefu:
            case R.id.email_tv_return:
                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity())
                        .setTitle("联系客服").setMessage("400-123-4567")
                        .setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                // ACTION_CALL dials at once and needs the CALL_PHONE permission;
                                // without it the dialer opens.
                                intent.setAction(Intent.ACTION_CALL);//android.intent.action.CALL
                                intent.setData(android.net.Uri.parse("tel:4001234567"));//url为：tel:xxxxxx
                                try {
                                    startActivity(intent);
                                } catch (SecurityException e) {
                                    // Open the dialer with the number filled in instead.
                                    intent.setAction(Intent.ACTION_DIAL);
                                    startActivity(intent);
                                }
                            }
                        })
                        .setNegativeButton("取消", null);
                dialog.show();
                break;
            // Starts the lookup of the bound email for this phone.
            case R.id.email_tv_email:
                email();
                break;
        }
    }

    /**
     * 找回密码，邮箱登录
     */
    private void email() {
        // Sends the phone under "findbindemail" with the stored token to the verify endpoint.
        RequestParams pa = Netutil.x_params("https://api.shop.example/V2/RegisterVerify/rest", MyApplicaton.context);
        pa.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        pa.addBodyParameter("findbindemail", phone);
        Log.d("UserNameFragment", "=========email: " + phone);
        x.http().post(pa, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.d("UserNameFragment", "====onSuccess: " + result);
                Emails login = JSONUtils.parseJSON(result, Emails.class);
                String email = login.getData().getEmail();
                // Status 200 opens MineActivity with id 2 and the returned email, then finishes
                // the host activity. Any other status only logs the server's message, so the user
                // stays on this screen.
                if (login.getStatus() == 200) {
                    StringBuffer str = new StringBuffer(email);
                    int eamilindex = str.lastIndexOf("@");
                    Log.d(TAG, "==============onSuccess: " + eamilindex);
                    if (eamilindex - 1 >= 1) {
                        str.replace(1, str.lastIndexOf("@") - 1, "*********");
                    }
                    Intent intent = new Intent(MyApplicaton.context, MineActivity.class);
                    intent.putExtra("id", 2);
                    intent.putExtra("email", email);
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    Log.d(TAG, "==onSuccess: " + login.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Any request error is shown to the user as "no bound email".
                showToast("该用户没有绑定邮箱");
            }
        });
    }

    /**
     * 验证码比对
     */
    private void yan_zheng_Code() {
        // An empty code shows a toast and sends nothing.
        if (ed_ma.getText().toString().equals("")) {
            showToast(getString(R.string.check_ma));
        } else {
            RequestParams params = Netutil.x_params("https://api.shop.example/V2/RegisterVerify/rest", MyApplicaton.context);
            // Uses the token saved under "tokens", or an empty string when none is stored.
            params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
            params.addBodyParameter("mbl", phone);
            params.addBodyParameter("mobilecode", ed_ma.getText().toString());
            x.http().post(params, new MyCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    Log.d(TAG, "===验证码: " + result);
                    Login_Mode login = JSONUtils.parseJSON(result, Login_Mode.class);
                    // Only status 200 accepts the code. MineActivity then opens with id 3 and the
                    // phone, and the host activity finishes. Other statuses show the wrong-code
                    // toast.
                    if (login.getStatus() == 200) {
                        Intent intent = new Intent(MyApplicaton.context, MineActivity.class);
                        intent.putExtra("id", 3);
                        intent.putExtra("phone", phone);
                        startActivity(intent);
                        getActivity().finish();
                    } else {
                        showToast("手机验证码不正确");
                    }
                }
            });
        }

    }

    /**
     * 获取验证码
     */
    private void check_Phone() {
        // Asks the server for a new SMS code to phone with type "2". The fresh countdown and grey
        // style are set before posting, so the button locks whether or not the request succeeds.
        RequestParams params = Netutil.x_params("https://api.shop.example/V2/ShortMessage/rest", MyApplicaton.context);
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        params.addBodyParameter("mobile", phone);
        params.addBodyParameter("type", "2");
        timeCount = new TimeCount(60000, 1000);// 构造CountDownTimer对象
        timeCount.start();
        bn_time.setBackground(getResources().getDrawable(R.drawable.button_e));
        bn_time.setTextColor(Color.GRAY);
        x.http().post(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.d("===", "====onSuccess: " + result);
                Login_Mode login_mode = JSONUtils.parseJSON(result, Login_Mode.class);
                // The result is only logged. Status 130 adds one more log line and the screen does
                // not change.
                if (login_mode.getStatus() == 130) {
                    Log.d("===", "====onSuccess:  成功了么");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Log.d(" 11", "==onError: " + ex);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer callbacks touch bn_time and call getResources(). Cancelling stops them once
        // the view is destroyed.
        if (timeCount != null) {
            timeCount.cancel();
        }
    }

    /**
     * Countdown that keeps the resend button locked. Each tick disables it and shows the seconds
     * left, and the finish re-enables it with its label and style.
     */
    class TimeCount extends CountDownTimer {  // 倒计时
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {  // 计时完毕时触发
            bn_time.setText("获取验证码");
            bn_time.setClickable(true);
            bn_time.setBackground(getResources().getDrawable(R.drawable.bt_usebalance_nor));
            bn_time.setTextColor(Color.WHITE);
        }

        @Override
        public void onTick(long millisUntilFinished) {  // 计时过程显示
            bn_time.setClickable(false);
            // Integer division drops the remainder, so 59400 ms shows "59后重新获取".
            bn_time.setText(millisUntilFinished / 1000 + "后重新获取");
        }
    }
}
