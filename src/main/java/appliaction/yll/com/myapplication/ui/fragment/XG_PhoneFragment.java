/*
 * Lets the user change the bound phone number in two steps: request a code, then verify it and
 * rebind. The get-code button checks the number and posts it to RegisterVerify. On status 200 it
 * starts a 60-second TimeCount that locks the button, then fires the ShortMessage request. The
 * bind button posts the number and typed code to RegisterVerify; on status 200 it posts
 * ModifyBoundMobile and closes the activity if that succeeds. Every request reads the saved
 * "tokens" value and the live ed_phone text, so editing the field between steps changes what is
 * sent.
 */
package appliaction.yll.com.myapplication.ui.fragment;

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
import appliaction.yll.com.myapplication.ui.base.BaseFragment;
import appliaction.yll.com.myapplication.ui.helper.Country_diaolg;
import appliaction.yll.com.myapplication.ui.java.CustomProgressDialog;
import appliaction.yll.com.myapplication.utils.CheckCode;
import appliaction.yll.com.myapplication.utils.ClassEvent;
import appliaction.yll.com.myapplication.utils.JSONUtils;
import appliaction.yll.com.myapplication.utils.Netutil;
import appliaction.yll.com.myapplication.utils.SPUtils;
import appliaction.yll.com.myapplication.utils.SharepreferenceUtil;

import java.util.Observable;
import java.util.Observer;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class XG_PhoneFragment extends BaseFragment implements Observer {

    private static final String TAG = "XG_PhoneFragment";
    /**
     * Shown only while phone() waits for RegisterVerify, and dismissed in both status branches of
     * that reply.
     */
    private CustomProgressDialog dialog;
    private View view;
    private TextView tv_country;
    private EditText ed_phone;
    private EditText ed_code;
    private Button new_bn;
    /**
     * Null until the first successful code request; a new timer is assigned on each success and
     * cancelled in onDestroyView.
     */
    private TimeCount timeCount;


    @Override
    public View getview() {
        //注册观察者
        ClassEvent.getClassEvent().addObserver(this);
        // Registration with ClassEvent happens before any widget exists, so update() can only rely
        // on tv_country once initview has run. The dialog and its sending message are built once
        // here, and every show() in phone() reuses this instance.
        dialog = CustomProgressDialog.createDialog(getActivity());
        dialog.setTipsMessage("发送中...");
        // Inflated with the application context and no parent; initview looks up every widget in
        // this view, so it needs getview to have run first.
        view = View.inflate(MyApplicaton.context, R.layout.fragment_xg__phone, null);
        return view;
    }

    @Override
    public void initview() {
        super.initview();
        tv_country = (TextView) view.findViewById(R.id.tv_country);
        // The back arrow, country row, bind button and get-code button all route their clicks to
        // onClick below.
        view.findViewById(R.id.xg_iv_phone).setOnClickListener(this);
        view.findViewById(R.id.country_phone_rel).setOnClickListener(this);
        ed_phone = (EditText) view.findViewById(R.id.xg_phoone);
        //获取验证码
        ed_code = (EditText) view.findViewById(R.id.xg_phone_code);
        view.findViewById(R.id.xg_bn_bd).setOnClickListener(this);
        new_bn = (Button) view.findViewById(R.id.new_button);
        new_bn.setOnClickListener(this);

    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.xg_iv_phone:
                getActivity().finish();
                break;
            case R.id.country_phone_rel:
                // Only shows the picker; the country label changes only when ClassEvent notifies
                // update().
                new Country_diaolg(getActivity(), R.style.MyDialogStyles).show();
                break;
            case R.id.new_button:
                phone();
                break;
            case R.id.xg_bn_bd:
                bd_phone();
                break;
        }

    }
    /**
     * Checks only that both fields are non-empty, with no format check unlike phone(). It then
     * posts the number as mbl and the code as mobilecode to RegisterVerify. Only a 200 reply goes
     * on to xiugai(), and the server's msg is shown either way.
     */
    private void bd_phone() {
        if (ed_phone.getText().toString().equals("")) {
            showToast(getString(R.string.check_phone));
        }else if (ed_code.getText().toString().equals("")){
            showToast(getString(R.string.check_ma));
        }else {
            RequestParams params = Netutil.x_params("https://api.shopapp.example/V2/RegisterVerify/rest",MyApplicaton.context);
            params.addBodyParameter("token", SPUtils.get(MyApplicaton.context,"tokens","").toString());
            params.addBodyParameter("mbl",ed_phone.getText().toString());
            params.addBodyParameter("mobilecode",ed_code.getText().toString());
            x.http().post(params, new MyCallBack<String>(){
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    // The reply must parse to a Login_Mode; 200 is the only status treated as
                    // success.
                    Login_Mode login = JSONUtils.parseJSON(result, Login_Mode.class);
                    if (login.getStatus()==200){
                        showToast(login.getMsg());
                        xiugai();
                    }else {
                        showToast(login.getMsg());
                    }
                }
                //修改绑定手机号
                private void xiugai() {
                    // Rebinds to whatever ed_phone holds at this moment, with member_id read
                    // through SharepreferenceUtil rather than SPUtils.
                    RequestParams params = Netutil.x_params("https://api.shopapp.example/V2/ModifyBoundMobile/rest",MyApplicaton.context);
                    params.addBodyParameter("token", SPUtils.get(MyApplicaton.context,"tokens","").toString());
                    params.addBodyParameter("newmobile",ed_phone.getText().toString());
                    params.addBodyParameter("member_id", SharepreferenceUtil.getString(getActivity(),"member_id"));
                    x.http().post(params, new MyCallBack<String>(){
                        @Override
                        public void onSuccess(String result) {
                            super.onSuccess(result);
                            Login_Mode login_mode = JSONUtils.parseJSON(result, Login_Mode.class);
                            if (login_mode.getStatus()==200){
                                showToast("修改成功");
                                // Finishes the host activity on success, so the user leaves this
                                // screen.
                                getActivity().finish();
                            }else {
                                showToast("修改失败");
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Requires a non-empty number that passes CheckCode.isMobileNO before showing the dialog and
     * posting it to RegisterVerify. The SMS itself is requested only after that call returns
     * status 200.
     */
    private void phone() {
        if (ed_phone.getText().toString().equals("")) {
            showToast(getString(R.string.check_phone));
        }else if (!CheckCode.isMobileNO(ed_phone.getText().toString())) {
            showToast(getString(R.string.check_phone_gs));
        }else {
            dialog.show();
            RequestParams params = Netutil.x_params("https://api.shopapp.example/V2/RegisterVerify/rest",MyApplicaton.context);
            params.addBodyParameter("token",SPUtils.get(MyApplicaton.context,"tokens","").toString());
            params.addBodyParameter("mobile",ed_phone.getText().toString());
            x.http().post(params, new MyCallBack<String>(){
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    Log.d(TAG, "===onSuccess: "+result);
                    Login_Mode login = JSONUtils.parseJSON(result, Login_Mode.class);
                    if (login.getStatus()==200){
                        dialog.dismiss();
                        // 60000 ms in 1000 ms steps gives a countdown of about 60 ticks before
                        // onFinish restores the button.
                        timeCount = new TimeCount(60000, 1000);
                        timeCount.start();
                        // Greys the button at once; the orange background and white text come back
                        // only in TimeCount.onFinish.
                        new_bn.setBackgroundColor(Color.parseColor("#f4f4f4"));
                        new_bn.setTextColor(Color.GRAY);
                        //短信接口
                        check_Phone();
                    }else {
                        dialog.dismiss();
                        showToast(login.getMsg());
                    }
                }
                //短信接口
                private void check_Phone() {
                    // Sends the SMS request with type "3" for the current ed_phone text. Its reply
                    // only feeds the log, and status 130 is the one value logged as sent.
                    RequestParams params = Netutil.x_params("https://api.shopapp.example/V2/ShortMessage/rest", MyApplicaton.context);
                    params.addBodyParameter("token", SPUtils.get(MyApplicaton.context,"tokens","").toString());
                    params.addBodyParameter("mobile",ed_phone.getText().toString());
                    Log.d(TAG, "===========phone: "+ed_phone.getText().toString());
                    params.addBodyParameter("type","3");
                    x.http().post(params, new MyCallBack<String>(){
                        @Override
                        public void onSuccess(String result) {
                            super.onSuccess(result);
                            Log.d(TAG, "====onSuccess: "+result);
                            Login_Mode login = JSONUtils.parseJSON(result, Login_Mode.class);
                            if (login.getStatus()==130){
                                Log.d(TAG, "====onSuccess: 短信发送成功");
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            super.onError(ex, isOnCallback);
                            Log.d(TAG, "======onError: "+ex);
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown so its callbacks no longer touch new_bn after the view is gone; the
        // field stays null if no code was ever requested.
        if (timeCount != null) {
            timeCount.cancel();
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Called by ClassEvent for this registered observer; the payload's toString() becomes the
        // country label, so data must not be null.
        tv_country.setText(data.toString());
    }
    /**
     * Drives the get-code button's lock-out. onTick keeps the button unclickable and shows the
     * remaining seconds. onFinish makes it clickable again, resets the label and restores the
     * orange background and white text.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {//计时完毕时触发
            new_bn.setClickable(true);
            new_bn.setText("获取验证码");
            new_bn.setBackgroundColor(Color.parseColor("#E95516"));
            new_bn.setTextColor(Color.WHITE);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Clickability is set again on every tick, so the lock holds for the whole countdown.
            new_bn.setClickable(false);
            // Integer division shows whole seconds; for example, 59400 ms left gives 59400 / 1000
            // = 59, shown as "59s后重新发送".
            new_bn.setText(millisUntilFinished / 1000 + "s后重新发送");
        }
    }
}
