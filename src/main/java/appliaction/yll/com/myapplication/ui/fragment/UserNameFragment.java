/*
 * Second step of a phone verification flow. It shows the masked number the code was sent to, lets
 * the user ask for a new SMS code behind a 60-second lockout, and sends the typed code to the
 * server. getview reads the phone argument, starts the first countdown and inflates the layout.
 * initview then wires the clicks and masks the number, so it relies on getview having run first.
 * onClick sends taps to going back, resending, verifying or a support-call dialog. The inner
 * TimeCount timer shares bn_time with the fragment and is cancelled in onDestroyView.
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

public class UserNameFragment extends BaseFragment {
    private static final String TAG = "UserNameFragment";
    private View view;
    private EditText ed_ma;
    private Button bn_time;
    private TextView tv_phone;
    /**
     * Phone number from the arguments. It feeds the masked label, the SMS request and the verify
     * request, and it is passed on to MineActivity on success.
     */
    private String phone;
    /**
     * The most recently started countdown. check_Phone replaces it and onDestroyView cancels it.
     */
    private TimeCount timeCount;

    @Override
    public View getview() {
        // getArguments() must carry a "phone" string, because initview masks it and both network
        // calls send it.
        phone = getArguments().getString("phone");
        // Starting the timer here locks the resend button as soon as the screen opens. It runs
        // 60000 ms in total and ticks every 1000 ms.
        timeCount = new UserNameFragment.TimeCount(60000, 1000);// 构造CountDownTimer对象
        timeCount.start();
        view = View.inflate(MyApplicaton.context, R.layout.fragment_user_name, null);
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
        bn_time = (Button) view.findViewById(R.id.forget_bn_code);
        bn_time.setOnClickListener(this);
        // The grey look goes with the locked state. TimeCount.onFinish switches the button to the
        // normal drawable with white text.
        bn_time.setBackground(getResources().getDrawable(R.drawable.button_e));
        bn_time.setTextColor(Color.GRAY);
        tv_phone = (TextView) view.findViewById(R.id.for_tv_phone);
        // Characters 3 to 6 are masked, so "12345678901" becomes "123****8901". The number needs
        // at least 3 characters or replace throws StringIndexOutOfBoundsException; a shorter one
        // such as "12345" is masked to its end, giving "123****".
        StringBuffer str = new StringBuffer(phone);
        str.replace(3,7,"****");
        tv_phone.setText("验证码已发送到"+str+"的手机上");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Leaves the flow for Factory_SellActivity with id 19. The host activity is finished
            // so that Back does not return here.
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
            // Both support links open the same dialog.
            case R.id.for_tv_kefu:
            case R.id.email_tv_return:
                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity())
                        .setTitle("联系客服").setMessage("400-1234-567")
                        .setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                // ACTION_CALL places the call without a dialer prompt and needs
                                // the CALL_PHONE permission; without it the dialer opens.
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
        }
    }

    /**
     * Sends the typed code together with the phone and the stored token. An empty field stops with
     * a toast before any request is made.
     */
    private void yan_zheng_Code() {
        if (ed_ma.getText().toString().equals("")) {
            showToast(getString(R.string.check_ma));
        } else {
            RequestParams params = Netutil.x_params("https://api.shop.example/V2/RegisterVerify/rest", MyApplicaton.context);
            // The token saved under "tokens" is sent, or an empty string when none is stored.
            params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
            params.addBodyParameter("mbl", phone);
            params.addBodyParameter("mobilecode", ed_ma.getText().toString());
            x.http().post(params, new MyCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    Log.d(TAG, "===验证码: " + result);
                    Login_Mode login = JSONUtils.parseJSON(result, Login_Mode.class);
                    // Only status 200 counts as a match. MineActivity then opens with id 3 and the
                    // phone, and the host activity finishes. Any other status shows a toast and
                    // the user stays on this screen.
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
        // Asks the server to send a fresh SMS code to phone with type "2". The new countdown and
        // the grey style are applied before the request goes out, so the button locks even if the
        // request fails.
        RequestParams params = Netutil.x_params("https://api.shop.example/V2/ShortMessage/rest", MyApplicaton.context);
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        params.addBodyParameter("mobile", phone);
        params.addBodyParameter("type", "2");
        timeCount = new UserNameFragment.TimeCount(60000, 1000);// 构造CountDownTimer对象
        timeCount.start();
        bn_time.setBackground(getResources().getDrawable(R.drawable.button_e));
        bn_time.setTextColor(Color.GRAY);
        x.http().post(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.d("===", "====onSuccess: " + result);
                Login_Mode login_mode = JSONUtils.parseJSON(result, Login_Mode.class);
                // The response is only logged. Status 130 adds one more log line and nothing
                // changes on screen.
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
        // The timer callbacks touch bn_time and call getResources(). Cancelling here keeps them
        // from running after the view is gone.
        if (timeCount != null) {
            timeCount.cancel();
        }
    }

    /**
     * Countdown that drives the resend button. Each tick keeps it unclickable and shows the
     * seconds left, and the finish restores its text, clickability and style.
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
            // Integer division drops the remainder, so 59400 ms left shows "59后重新获取".
            bn_time.setText(millisUntilFinished / 1000 + "后重新获取");
        }
    }
}
