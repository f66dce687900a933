/*
 * Lets the user confirm the phone number saved in SPUtils by SMS code, then opens
 * Factory_SellActivity. When the view is built, the fragment masks the saved number for display
 * and starts a 60-second resend countdown. It also asks the server for a code right away. Resend
 * restarts both; confirm posts the typed code, and a status of 200 launches the next screen and
 * finishes the host activity. The fragment also observes ClassEvent, so broadcast values land in
 * the country label, and onDestroyView cancels the countdown.
 */
package appliaction.yll.com.myapplication.ui.fragment;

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
import appliaction.yll.com.myapplication.ui.base.BaseFragment;
import appliaction.yll.com.myapplication.ui.helper.Country_diaolg;
import appliaction.yll.com.myapplication.ui.java.CustomProgressDialog;
import appliaction.yll.com.myapplication.utils.ClassEvent;
import appliaction.yll.com.myapplication.utils.JSONUtils;
import appliaction.yll.com.myapplication.utils.Netutil;
import appliaction.yll.com.myapplication.utils.SPUtils;

import java.util.Observable;
import java.util.Observer;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class Pay_IDFragment extends BaseFragment implements Observer {
    private static final String TAG = "Forget_Pay_PassFragment";
    private View view;
    private TextView tv_country_02;
    private Button new_bn_01;
    private TextView ed_phone_01;
    private EditText ed_code_01;
    private CustomProgressDialog dialog;
    /**
     * Holds the latest countdown only; a resend replaces it, and onDestroyView cancels whichever
     * one this field points to.
     */
    private TimeCount timeCount;


    @Override
    public View getview() {
        // Dismissed in the SMS success callback and when the server rejects the code.
        dialog = CustomProgressDialog.createDialog(getActivity());
        dialog.setTipsMessage("发送中...");
        view = View.inflate(MyApplicaton.context, R.layout.fragment_pay__id, null);
        // From here on, update() may write into tv_country_02, which is only assigned in initview,
        // so updates must not arrive before initview runs.
        ClassEvent.getClassEvent().addObserver(this);
        return view;
    }
    @Override
    public void initview() {
        super.initview();
        view.findViewById(R.id.pay_iv_sf).setOnClickListener(this);
        view.findViewById(R.id.xg_rel_country).setOnClickListener(this);
        ed_phone_01 = (TextView) view.findViewById(R.id.xg_phoone_01);
        ed_code_01 = (EditText) view.findViewById(R.id.xg_phone_code_01);
        new_bn_01 = (Button) view.findViewById(R.id.new_button_01);
        new_bn_01.setOnClickListener(this);
        //一开始处于不可点击状态，设置背景色和字体颜色
        new_bn_01.setBackgroundColor(Color.parseColor("#f3f3f3"));
        new_bn_01.setTextColor(Color.GRAY);
        view.findViewById(R.id.pay_bn_qd).setOnClickListener(this);
        tv_country_02 = (TextView) view.findViewById(R.id.tv_country_01);

        // Falls back to an empty string when no phone is stored.
        StringBuffer str = new StringBuffer(SPUtils.get(getActivity(),"phone","").toString());
        Log.d(TAG, "=======initview: "+str);
        // Masks characters 3 to 6, e.g. "13812345678" becomes "138****5678". A stored value
        // shorter than 3 characters makes replace throw StringIndexOutOfBoundsException.
        str.replace(3,7,"****");
        // Because the field holds the masked copy, every request reads the real number from
        // SPUtils instead.
        ed_phone_01.setText(str);
        // 60000 ms in 1000 ms steps gives about sixty onTick calls before onFinish re-enables the
        // button.
        timeCount = new TimeCount(60000, 1000);
        timeCount.start();
        // The first code is requested without the user tapping the button.
        check_Phone();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.pay_iv_sf:
                getActivity().finish();
                break;
            case R.id.xg_rel_country:
                new Country_diaolg(getActivity(), R.style.MyDialogStyle).show();
                break;

            case R.id.new_button_01:
                new_bn_01.setClickable(true);
                // A new timer object replaces the field; onTick disables the button again on its
                // first tick.
                timeCount = new TimeCount(60000, 1000);
                timeCount.start();
                // Grey matches the initial disabled look until onFinish restores the orange one.
                new_bn_01.setBackgroundColor(Color.parseColor("#f3f3f3"));
                new_bn_01.setTextColor(Color.GRAY);
                check_Phone();

                break;
            case R.id.pay_bn_qd:
                pay_qd();
                break;
        }
    }

    //新号码验证手机号码是否注册过的接口
    private void phone_01() {
        RequestParams params = Netutil.x_params("https://api.mall.example/V2/RegisterVerify/rest", MyApplicaton.context);
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        params.addBodyParameter("mobile", ed_phone_01.getText().toString());
        x.http().post(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.d(TAG, "===onSuccess: " + result);
                Login_Mode login = JSONUtils.parseJSON(result, Login_Mode.class);
                if (login.getStatus() == 200) {
                    showToast("该手机号尚未注册");
                } else {
                    check_Phone();
                    //验证手机接口
                }
            }
        });

    }

    /**
     * Posts token, the stored phone and type "3" to the SMS endpoint. On success it dismisses the
     * dialog; errors are only logged.
     */
    private void check_Phone() {
        RequestParams params = Netutil.x_params("https://api.mall.example/V2/ShortMessage/rest", MyApplicaton.context);
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        // The real stored number is sent, while the log line below prints the masked text from the
        // field.
        params.addBodyParameter("mobile", SPUtils.get(getActivity(),"phone","").toString());
        Log.d(TAG, "===========phone: "+ed_phone_01.getText().toString());
        params.addBodyParameter("type", "3");
        x.http().post(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                dialog.dismiss();
                Log.d(TAG, "====onSuccess: " + result);
                Login_Mode login = JSONUtils.parseJSON(result, Login_Mode.class);
                if (login.getStatus()==130){

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Log.d(TAG, "======onError: "+ex);
            }
        });

    }

    /**
     * An empty code only shows the check_ma string as a toast and sends nothing.
     */
    private void pay_qd() {
        if (ed_code_01.getText().toString().equals("")) {
            showToast(getString(R.string.check_ma));
        } else {
            RequestParams params = Netutil.x_params("https://api.mall.example/V2/RegisterVerify/rest", MyApplicaton.context);
            params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
            // This endpoint takes the phone under "mbl" and the code under "mobilecode".
            params.addBodyParameter("mbl", SPUtils.get(getActivity(),"phone","").toString());
            params.addBodyParameter("mobilecode", ed_code_01.getText().toString());
            x.http().post(params, new MyCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    Log.d(TAG, "===验证码: " + result);
                    Login_Mode login = JSONUtils.parseJSON(result, Login_Mode.class);
                    // Any status other than 200 counts as a wrong code and leaves the user on this
                    // screen.
                    if (login.getStatus() == 200) {
                        // The reply can arrive after the fragment is detached, when getActivity()
                        // is null; returning early avoids the toast, the start and the finish.
                        if (getActivity() == null) return;
                        showToast("手机验证码正确");
                        Intent intent = new Intent(MyApplicaton.context, Factory_SellActivity.class);
                        // Passes id 24 and bioazhi "2" as extras to the next activity.
                        intent.putExtra("id", 24);
                        intent.putExtra("bioazhi","2");
                        startActivity(intent);
                        // Finishing the host removes this verification step from the back stack.
                        getActivity().finish();
                    } else {
                        showToast("手机验证码不正确,请核对后重新输入");
                        dialog.dismiss();
                    }
                }
            });
        }

    }

//计时器
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {
            // Restores the enabled text, clickability and orange background once the countdown
            // ends.
            new_bn_01.setText("获取验证码");
            new_bn_01.setClickable(true);
            new_bn_01.setBackgroundColor(Color.parseColor("#E95516"));
            new_bn_01.setTextColor(Color.WHITE);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder, e.g. 45300 ms shows "45s后重新发送".
            new_bn_01.setText(millisUntilFinished / 1000 + "s后重新发送");
            // Set on every tick, so the button stays unclickable for the whole countdown.
            new_bn_01.setClickable(false);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops onTick and onFinish from touching the button after its view is gone.
        if (timeCount != null) {
            timeCount.cancel();
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // data.toString() throws NullPointerException if a null value is broadcast.
        tv_country_02.setText(data.toString());
    }
}
