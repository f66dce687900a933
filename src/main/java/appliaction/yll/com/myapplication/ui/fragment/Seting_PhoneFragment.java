/*
 * Lets the user bind a new mobile number in two stages: requesting an SMS code, then submitting
 * the code to change the binding. phone() checks the number and asks the register-verify endpoint
 * whether it is free. On status 200 it starts a 60-second TimeCount that keeps new_bn locked, then
 * requests the SMS. bd_phone() sends the number and code to the same endpoint. On status 200,
 * xiugai() posts the new number with the stored member_id, saves it locally and moves to
 * Factory_SellActivity. new_bn's clickability and timeCount are shared by the callbacks, the timer
 * and onDestroyView, which stops any running countdown.
 */
package appliaction.yll.com.myapplication.ui.fragment;

import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.Login_Mode;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.inteface.MyCallBack;
import appliaction.yll.com.myapplication.ui.activity.Factory_SellActivity;
import appliaction.yll.com.myapplication.ui.base.BaseFragment;
import appliaction.yll.com.myapplication.utils.CheckCode;
import appliaction.yll.com.myapplication.utils.JSONUtils;
import appliaction.yll.com.myapplication.utils.Netutil;
import appliaction.yll.com.myapplication.utils.SPUtils;
import appliaction.yll.com.myapplication.utils.SharepreferenceUtil;

import org.xutils.http.RequestParams;
import org.xutils.x;

/*
* 修改手机号码界面
* */
public class Seting_PhoneFragment extends BaseFragment {


    /**
     * Prefix for the response logs written by the request callbacks below.
     */
    private final static String TAG = "Seting_PhoneFragment";
    private View view;
    private Button new_bn;
    /**
     * Every request callback reads ed_phone again when it runs, so a later step sends whatever the
     * field holds at that moment, not what it held at the first click.
     */
    public EditText ed_phone, ed_code;
    /**
     * Stays null until a code request returns status 200, which is why onDestroyView checks it
     * before cancelling.
     */
    private TimeCount timeCount;
    @Override
    public View getview() {
        // Inflated with the application context and no parent; initview looks up its children, so
        // getview must run first.
        view = View.inflate(MyApplicaton.context, R.layout.fragment_seting__phone, null);
        return view;

    }

    @Override
    public void initview() {
        super.initview();
        ed_phone = (EditText) view.findViewById(R.id.xg_phoone);
        ed_code = (EditText) view.findViewById(R.id.xg_phone_code);
        new_bn = (Button) view.findViewById(R.id.new_button);
        // The fragment itself is the listener for all three views, so each click goes through
        // onClick below.
        new_bn.setOnClickListener(this);
        view.findViewById(R.id.xg_bn_bd).setOnClickListener(this);
        view.findViewById(R.id.xg_iv_phone).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Dispatches by view id: the back icon closes the host activity, new_button asks for a
        // code and xg_bn_bd submits the code.
        switch (v.getId()) {
            case R.id.xg_iv_phone:
                getActivity().finish();
                break;
            case R.id.new_button:
                phone();
                break;
            case R.id.xg_bn_bd:
                bd_phone();
                break;
        }


    }

    //===================获取验证码===%=================!$!~!!$%==========
    private void phone() {
        // The empty check runs before the format check, so only a number that passes both
        // CheckCode.isMobileNO and the empty check causes a request.
        if (ed_phone.getText().toString().equals("")) {
            showToast(getString(R.string.check_phone));
        }else if (!CheckCode.isMobileNO(ed_phone.getText().toString())){
            showToast("请输入正确的手机号码");
        } else {
            // Locked before the request goes out so repeated taps cannot send it twice; it is
            // unlocked in the non-200 branch, in onError, or by TimeCount.onFinish.
            new_bn.setClickable(false);
            RequestParams params = Netutil.x_params("https://api.shop.example/V2/RegisterVerify/rest", MyApplicaton.context);
            // The token is read from SPUtils under "tokens", with "" as the default, and turned
            // into a String for the form body.
            params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
            params.addBodyParameter("mobile", ed_phone.getText().toString());
            x.http().post(params, new MyCallBack<String>() {

                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    Log.d(TAG, "===onSuccess: " + result);
                    Login_Mode login = JSONUtils.parseJSON(result, Login_Mode.class);
                    // Only 200 continues to the countdown and SMS request; any other status is
                    // reported as the number being already bound, and the button is unlocked
                    // again.
                    if (login.getStatus() == 200) {
                        // 60000 ms in total with a tick every 1000 ms, so the button label counts
                        // down about once per second for one minute.
                        timeCount = new TimeCount(60000, 1000);
                        timeCount.start();
                        // Runs after the timer has started, so the button stays locked for the
                        // full minute even if the SMS request fails.
                        check_Phone();
                    }else {
                        showToast("该手机号已绑定");
                        new_bn.setClickable(true);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    new_bn.setClickable(true);
                }

                // Sends the same number with type "3" to the short-message endpoint; the reply is
                // only logged and parsed, and no status changes the screen.
                private void check_Phone() {
                    RequestParams params = Netutil.x_params("https://api.shop.example/V2/ShortMessage/rest", MyApplicaton.context);
                    params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
                    params.addBodyParameter("mobile", ed_phone.getText().toString());
                    Log.d(TAG, "===========phone: " + ed_phone.getText().toString());
                    params.addBodyParameter("type", "3");
                    x.http().post(params, new MyCallBack<String>() {
                        @Override
                        public void onSuccess(String result) {
                            super.onSuccess(result);
                            Log.d(TAG, "====onSuccess: " + result);
                            Login_Mode login = JSONUtils.parseJSON(result, Login_Mode.class);
                            if (login.getStatus() == 130) {
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            super.onError(ex, isOnCallback);
                        }
                    });
                }


            });
        }
    }

    //===================绑定手机号码===%=================!$!~!!$%==========
    private void bd_phone() {
        // Only checks that both fields are non-empty; the phone format is not checked again here.
        if (ed_phone.getText().toString().equals("")) {
            showToast(getString(R.string.check_phone));
        } else if (ed_code.getText().toString().equals("")) {
            showToast(getString(R.string.check_ma));
        } else {
            // Same endpoint as the code request, but with the mbl and mobilecode parameters, so
            // the server checks the entered code against the number here.
            RequestParams params = Netutil.x_params("https://api.shop.example/V2/RegisterVerify/rest", MyApplicaton.context);
            params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
            params.addBodyParameter("mbl", ed_phone.getText().toString());
            params.addBodyParameter("mobilecode", ed_code.getText().toString());
            x.http().post(params, new MyCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    Log.d(TAG, "===验证码: " + result);
                    Login_Mode login = JSONUtils.parseJSON(result, Login_Mode.class);
                    // The rebinding request in xiugai is sent only after the code is accepted; a
                    // rejected code shows a message and nothing else changes.
                    if (login.getStatus() == 200) {
                        showToast("手机验证码正确");
                        xiugai();
                    } else {
                        showToast("手机验证码不正确,请核对后重新输入");
                    }
                }

                // Performs the actual rebinding, sending the number as newmobile along with
                // member_id read from SharepreferenceUtil.
                private void xiugai() {
                    RequestParams params = Netutil.x_params("https://api.shop.example/V2/ModifyBoundMobile/rest", MyApplicaton.context);
                    params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
                    params.addBodyParameter("newmobile", ed_phone.getText().toString());
                    params.addBodyParameter("member_id", SharepreferenceUtil.getString(getActivity(), "member_id"));
                    x.http().post(params, new MyCallBack<String>() {
                        @Override
                        public void onSuccess(String result) {
                            super.onSuccess(result);
                            Login_Mode login_mode = JSONUtils.parseJSON(result, Login_Mode.class);
                            if (login_mode.getStatus() == 200) {
                                showToast("绑定成功");
                                // Stores the new number under "phone" before leaving, then opens
                                // Factory_SellActivity with extra id 23 and closes the current
                                // activity.
                                SPUtils.put(getActivity(), "phone", ed_phone.getText().toString());
                                Intent intent = new Intent(getActivity(), Factory_SellActivity.class);
                                intent.putExtra("id", 23);
                                startActivity(intent);
                                getActivity().finish();
                            } else {
                                showToast("绑定失败");
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A countdown started by phone() may still be running; cancelling it stops onTick and
        // onFinish from touching new_bn after the view is gone.
        if (timeCount != null) {
            timeCount.cancel();
        }
    }

    //===================%动态改获取验证码===%=================!$!~!!$%==========
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Restores the original label and unlocks the button so a new code can be requested.
            new_bn.setText("获取验证码");
            new_bn.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Whole seconds left, rounded down by integer division: for example, 45500 ms left
            // shows "45s后重新发送".
            new_bn.setText((millisUntilFinished / 1000) + "s后重新发送");
        }
    }
}
