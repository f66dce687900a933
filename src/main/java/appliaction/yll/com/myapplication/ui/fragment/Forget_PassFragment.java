/*
 * Handles password recovery. It first checks the entered captcha against a locally drawn image. It
 * then sorts the account text into a mobile number, an email or, failing both, a user name, and
 * posts it to the RegisterVerify endpoint under a matching body field. Depending on the returned
 * status, it shows a toast, opens MineActivity with an "id" extra, or first asks the ShortMessage
 * endpoint for an SMS. One progress dialog and bn_01's clickable flag are shared by all requests:
 * every callback branch that ends the flow dismisses the dialog and makes the button clickable
 * again.
 */
package appliaction.yll.com.myapplication.ui.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.Forget_pass;
import appliaction.yll.com.myapplication.bean.Login_Mode;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.inteface.MyCallBack;
import appliaction.yll.com.myapplication.ui.activity.MineActivity;
import appliaction.yll.com.myapplication.ui.base.BaseFragment;
import appliaction.yll.com.myapplication.ui.java.CustomProgressDialog;
import appliaction.yll.com.myapplication.utils.CheckCode;
import appliaction.yll.com.myapplication.utils.Code;
import appliaction.yll.com.myapplication.utils.JSONUtils;
import appliaction.yll.com.myapplication.utils.Netutil;
import appliaction.yll.com.myapplication.utils.SPUtils;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class Forget_PassFragment extends BaseFragment {
    private static final String TAG = "Forget_PassFragment";
    private View view;
    private EditText ed_phone;
    private EditText ed_code;
    private ImageView iv;
    /**
     * Lowercased captcha text of the image currently in iv; next() compares the input with
     * equalsIgnoreCase, so input case does not matter.
     */
    private String code;
    private Button bn_01;
    private TextView tv_code;
    private CustomProgressDialog dialog;
    /**
     * Mobile number the SMS request is sent to: the typed number on the mobile path, or the number
     * bound to the account on the user name path.
     */
    private String phone;

    @Override
    public View getview() {
        view = View.inflate(MyApplicaton.context, R.layout.fragment_forget__pass, null);
        // One dialog per inflated view, reused by every request below.
        dialog = CustomProgressDialog.createDialog(getActivity());
        dialog.setTipsMessage("发送中...");
        return view;
    }

    @Override
    public void initview() {
        super.initview();
        bn_01 = (Button) view.findViewById(R.id.for_bn_01);
        bn_01.setOnClickListener(this);
        view.findViewById(R.id.for_iv_return).setOnClickListener(this);
        ed_phone = (EditText) view.findViewById(R.id.for_ed_phone);
        ed_code = (EditText) view.findViewById(R.id.for_ed_code);
        iv = (ImageView) view.findViewById(R.id.for_iv);
        tv_code = (TextView) view.findViewById(R.id.for_tv_ma);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new captcha is drawn each time the fragment starts, and code is taken from Code right
        // after drawing so it matches the image.
        iv.setImageBitmap(Code.getInstance().createBitmap());
        code = Code.getInstance().getCode().toLowerCase();
        // Tapping the image redraws the captcha and replaces code, so an answer typed for the old
        // image no longer matches.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv.setImageBitmap(Code.getInstance().createBitmap());
                code = Code.getInstance().getCode().toLowerCase();
            }
        });
        Log.d(TAG, "=======initview: " + code);
        // tv_code is set only here, not in the tap listener above.
        tv_code.setText(code);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.for_iv_return:
                getActivity().finish();
                break;
            case R.id.for_bn_01:
                // The dialog is shown before validation, so each failing check in next() must
                // dismiss it again.
                dialog.show();
                next();
                break;
        }
    }

    private void next() {
        // Checks run in order: empty account, empty captcha, wrong captcha; the first failure
        // shows its toast and stops. Example: code "a3kf" with input "A3KF" passes the third
        // check.
        if (ed_phone.getText().toString().equals("")) {
            showToast(getString(R.string.check_phone));
            dialog.dismiss();
        } else if (ed_code.getText().toString().equals("")) {
            showToast(getString(R.string.check_ma));
            dialog.dismiss();
        } else if (!ed_code.getText().toString().equalsIgnoreCase(code)) {
            showToast(getString(R.string.check_code));
            dialog.dismiss();
        } else {
            // Disabled from here until a callback re-enables it, so repeated taps do not post
            // again while a request is pending.
            bn_01.setClickable(false);
            // Mobile format is tested before email; any text matching neither is sent as a user
            // name.
            if (CheckCode.isMobileNO(ed_phone.getText().toString())) {
                RequestParams params = Netutil.x_params("https://api.shop.example/V2/RegisterVerify/rest", MyApplicaton.context);
                // Token comes from shared preferences under "tokens", defaulting to an empty
                // string.
                params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
                params.addBodyParameter("mobile", ed_phone.getText().toString());
                phone = ed_phone.getText().toString();
                x.http().post(params, new MyCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        Log.d(TAG, "===onSuccess: " + result);
                        Login_Mode login = JSONUtils.parseJSON(result, Login_Mode.class);
                        // On this path status 200 ends with the "not registered" toast. Any other
                        // status goes on to check_Phone, and the dialog stays up until that
                        // request finishes.
                        if (login.getStatus() == 200) {
                            dialog.dismiss();
                            showToast("该手机号尚未注册");
                            bn_01.setClickable(true);
                        } else {
                            check_Phone();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        dialog.dismiss();
                        bn_01.setClickable(true);
                    }
                });
            } else if (CheckCode.isEmail(ed_phone.getText().toString())) {
                dialog.show();
                RequestParams params = Netutil.x_params("https://api.shop.example/V2/RegisterVerify/rest", MyApplicaton.context);
                params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
                // Same endpoint as the mobile path, but the address is sent as findbackemail.
                params.addBodyParameter("findbackemail", ed_phone.getText().toString());
                x.http().post(params, new MyCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        Log.d(TAG, "=========onSuccess: " + result);
                        Login_Mode login_mode = JSONUtils.parseJSON(result, Login_Mode.class);
                        dialog.dismiss();
                        // Status 200 opens MineActivity with id 2 and the typed email, then
                        // finishes the host activity.
                        if (login_mode.getStatus() == 200) {
                            Intent intent = new Intent(MyApplicaton.context, MineActivity.class);
                            intent.putExtra("id", 2);
                            intent.putExtra("email", ed_phone.getText().toString());
                            startActivity(intent);
                            getActivity().finish();
                            bn_01.setClickable(true);
                        }else {
                            dialog.dismiss();
                            showToast("该邮箱尚未注册");
                            bn_01.setClickable(true);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        dialog.dismiss();
                        bn_01.setClickable(true);
                    }
                });
            } else {
                RequestParams params = Netutil.x_params("https://api.shop.example/V2/RegisterVerify/rest", MyApplicaton.context);
                params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
                // User name path: the text is sent as findbackname and the reply is parsed as
                // Forget_pass, whose data carries the account's mobile and email.
                params.addBodyParameter("findbackname", ed_phone.getText().toString());
                x.http().post(params, new MyCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        Forget_pass login = JSONUtils.parseJSON(result, Forget_pass.class);
                        if (login.getStatus() == 200) {
                            Forget_pass.DataEntity data = login.getData();
                            // An account with no bound mobile goes to the email route (id 2),
                            // using the email returned by the server rather than typed text.
                            if (data.getMobile() == null) {
                                dialog.dismiss();
                                Intent intent = new Intent(MyApplicaton.context, MineActivity.class);
                                intent.putExtra("id", 2);
                                intent.putExtra("email", data.getEmail());
                                startActivity(intent);
                                getActivity().finish();
                                bn_01.setClickable(true);
                            } else {
                                // The bound mobile overwrites phone before check_Phone_01 reads
                                // it; the dialog stays up until that call's callback.
                                phone = data.getMobile();
                                check_Phone_01();
                            }

                        } else {
                            showToast("该用户尚未注册");
                            bn_01.setClickable(true);
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        dialog.dismiss();
                        bn_01.setClickable(true);
                    }
                });

            }
        }


    }

    /**
     * 按手机号找回时发送短信
     */
    private void check_Phone() {
        // Posts phone with type "2" to the ShortMessage endpoint; phone must already be set by
        // next().
        RequestParams params = Netutil.x_params("https://api.shop.example/V2/ShortMessage/rest", MyApplicaton.context);
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        params.addBodyParameter("mobile", phone);
        params.addBodyParameter("type", "2");
        Log.d(TAG, "======check_Phone: " + phone);
        x.http().post(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                dialog.dismiss();
                Log.d("===", "====onSuccess: " + result);
                Login_Mode login_mode = JSONUtils.parseJSON(result, Login_Mode.class);
                // Only status 130 counts as sent: it opens MineActivity with id 1 and the number.
                // Any other status shows a failure toast. The dialog is dismissed first in both
                // cases.
                if (login_mode.getStatus() == 130) {
                    Intent intent = new Intent(MyApplicaton.context, MineActivity.class);
                    intent.putExtra("id", 1);
                    intent.putExtra("phone", phone);
                    startActivity(intent);
                    getActivity().finish();
                    bn_01.setClickable(true);
                } else {
                    showToast("短信发送失败");
                    bn_01.setClickable(true);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Log.d(" 11", "==onError: " + ex);
                dialog.dismiss();
                bn_01.setClickable(true);
            }
        });
    }

    /**
     * 按用户名找回时向其绑定的手机号发送短信
     */
    private void check_Phone_01() {
        // Same request as check_Phone; the only difference is the id 4 extra passed on success.
        RequestParams params = Netutil.x_params("https://api.shop.example/V2/ShortMessage/rest", MyApplicaton.context);
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        params.addBodyParameter("mobile", phone);
        params.addBodyParameter("type", "2");
        Log.d(TAG, "======check_Phone_01: " + phone);
        x.http().post(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                dialog.dismiss();
                Log.d("===", "====onSuccess: " + result);
                Login_Mode login_mode = JSONUtils.parseJSON(result, Login_Mode.class);
                // Status 130 means the SMS was sent. Other statuses show the failure toast and
                // re-enable the button.
                if (login_mode.getStatus() == 130) {
                    Intent intent = new Intent(MyApplicaton.context, MineActivity.class);
                    intent.putExtra("id", 4);
                    intent.putExtra("phone", phone);
                    startActivity(intent);
                    getActivity().finish();
                    bn_01.setClickable(true);
                } else {
                    showToast("短信发送失败");
                    bn_01.setClickable(true);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                dialog.dismiss();
                bn_01.setClickable(true);
            }
        });
    }
}
