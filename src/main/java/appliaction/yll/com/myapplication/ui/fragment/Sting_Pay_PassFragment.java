/*
 * Sets or changes a balance payment password for the signed-in member. The "bioazhi" argument
 * picks the mode when the view is built: "1" relabels the screen for changing, and any other value
 * labels it for first-time setting. onClick later reads the title text back to choose between the
 * change path and the set path. Both paths check the two EditText fields locally, show the shared
 * progress dialog, then post the stored token and member_id to the server. The change path chains
 * CheckBalancePwd then ModifyBalancePwd, and the set path chains CheckBalancePwd then
 * SetBalancePwd. A status of 200 in the parsed Login_Mode counts as success, and a successful
 * final request closes the host activity.
 */
package appliaction.yll.com.myapplication.ui.fragment;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.Login_Mode;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.inteface.MyCallBack;
import appliaction.yll.com.myapplication.ui.base.BaseFragment;
import appliaction.yll.com.myapplication.ui.java.CustomProgressDialog;
import appliaction.yll.com.myapplication.utils.JSONUtils;
import appliaction.yll.com.myapplication.utils.Netutil;
import appliaction.yll.com.myapplication.utils.SPUtils;
import appliaction.yll.com.myapplication.utils.SharepreferenceUtil;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class Sting_Pay_PassFragment extends BaseFragment {

    private View view;
    private EditText ed_pay;
    private EditText ed_pay_to;
    private TextView tv_pass;
    /**
     * One progress dialog is shared by every request chain; it is shown once before the first
     * request, and each final branch of a chain dismisses it.
     */
    private CustomProgressDialog dialog;
    private TextView tv_new;
    private TextView tv_old;

    @Override
    public View getview() {
        dialog = CustomProgressDialog.createDialog(getActivity());
        dialog.setTipsMessage(getString(R.string.set));
        view = View.inflate(MyApplicaton.context, R.layout.fragment_sting__pay__pass, null);
        // The arguments must carry "bioazhi", because a missing key yields null and the equals
        // call below would throw; only the exact string "1" selects change mode.
        String bioazhi = getArguments().getString("bioazhi");
        tv_pass = (TextView) view.findViewById(R.id.pass_tv);
        tv_new = (TextView) view.findViewById(R.id.For_tv_new_pass);
        tv_old = (TextView) view.findViewById(R.id.For_tv_new_qr);
        // In change mode all three labels are replaced; in set mode only the title changes, so
        // tv_new and tv_old keep the text from the layout.
        if (bioazhi.equals("1")) {
            tv_pass.setText(getString(R.string.x_pass));
            tv_new.setText(getString(R.string.y_pass));
            tv_old.setText(getString(R.string.new_pass));
        } else {
            tv_pass.setText(getString(R.string.s_pay_pass));
        }
        return view;
    }

    @Override
    public void initview() {
        super.initview();
        // Relies on getview having assigned view first; both the back icon and the confirm button
        // are routed into this fragment's onClick.
        view.findViewById(R.id.pay_set_iv_pass).setOnClickListener(this);
        ed_pay = (EditText) view.findViewById(R.id.pay_ed_new_pass);
        ed_pay_to = (EditText) view.findViewById(R.id.pay_ed_new_pass_to);
        view.findViewById(R.id.for_bn_sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.for_bn_sure:
                //修新支付
                if (tv_pass.getText().toString().equals(getString(R.string.x_pass))) {
                    xg_pay_Pass();
                } else {
                    pay_pass();
                }

                break;
            case R.id.pay_set_iv_pass:
                getActivity().finish();
                break;
        }
    }

    /**
     * Change path, where ed_pay holds the current password and ed_pay_to holds the new one. Checks
     * run in order and stop at the first failure: current empty, current shorter than 6
     * characters, new empty, new shorter than 6, new equal to current. For example, "123456" typed
     * in both fields passes both length checks but stops at the equality check.
     */
    private void xg_pay_Pass() {
        if (ed_pay.getText().toString().equals("")) {
            showToast(getString(R.string.ysmmbnwk));
        } else if (ed_pay.getText().toString().length()<6){
            showToast(getString(R.string.nsrdmmgsbzq));
        }
        else if (ed_pay_to.getText().toString().equals("")) {
            showToast(getString(R.string.xmmbnwk));
        } else if (ed_pay_to.getText().toString().length()<6){
            showToast(getString(R.string.nsrdmmgsbzq));
        }else if (ed_pay_to.getText().toString().equals(ed_pay.getText().toString())) {
            showToast(getString(R.string.new_old_yizhi));
        } else {
            //验证旧密码
            dialog.show();
            RequestParams params = Netutil.x_params("https://api.shop.example/V2/CheckBalancePwd/rest", MyApplicaton.context);
            params.addBodyParameter("token", SPUtils.get(getActivity(), "tokens", "").toString());
            params.addBodyParameter("balancepwd", ed_pay.getText().toString());
            params.addBodyParameter("member_id", SharepreferenceUtil.getString(getActivity(), "member_id"));
            x.http().post(params, new MyCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    Login_Mode l = JSONUtils.parseJSON(result, Login_Mode.class);
                    // The new password is sent only after CheckBalancePwd answers 200 for the
                    // value in ed_pay.
                    if (l.getStatus() == 200) {
                        pay_setting();
                    } else {
                        showToast(l.getMsg());
                        dialog.dismiss();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Second step of the change path, called only from xg_pay_Pass after CheckBalancePwd returned
     * 200. It sends the ed_pay_to value as the new balancepwd and is responsible for dismissing
     * the dialog that is already showing.
     */
    private void pay_setting() {
        //设置新密码
        RequestParams params = Netutil.x_params("https://api.shop.example/V2/ModifyBalancePwd/rest", MyApplicaton.context);
        params.addBodyParameter("token", SPUtils.get(getActivity(), "tokens", "").toString());
        params.addBodyParameter("balancepwd", ed_pay_to.getText().toString());
        params.addBodyParameter("member_id", SharepreferenceUtil.getString(getActivity(), "member_id"));
        x.http().post(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.d("1122", "========支付密码: " + result);
                Login_Mode l = JSONUtils.parseJSON(result, Login_Mode.class);
                if (l.getStatus() == 200) {
                    showToast(l.getMsg());
                    dialog.dismiss();
                    // On success the activity is closed and the flow ends; on failure the screen
                    // stays open so the user can edit the fields and retry.
                    getActivity().finish();
                } else {
                    showToast(l.getMsg());
                    dialog.dismiss();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                dialog.dismiss();
            }
        });
    }

    /**
     * Set path, where ed_pay holds the new password and ed_pay_to its confirmation. The
     * confirmation has no separate length check because it must equal ed_pay, which has already
     * passed the 6-character minimum.
     */
    private void pay_pass() {
        if (ed_pay.getText().toString().equals("")) {
            showToast(getString(R.string.zfmmbnwk));
        } else if (ed_pay.getText().toString().length()<6){
            showToast(getString(R.string.nsrdmmgsbzq));
        } else if (ed_pay_to.getText().toString().equals("")) {
            showToast(getString(R.string.qrzfmmbnwk));
        }else if (!ed_pay_to.getText().toString().equals(ed_pay.getText().toString())){
            showToast(getString(R.string.nsrdmmgsbzq));
        }
        else {
            dialog.show();
            //验证旧密码
            RequestParams params = Netutil.x_params("https://api.shop.example/V2/CheckBalancePwd/rest", MyApplicaton.context);
            params.addBodyParameter("token", SPUtils.get(getActivity(), "tokens", "").toString());
            params.addBodyParameter("balancepwd", ed_pay.getText().toString());
            params.addBodyParameter("member_id", SharepreferenceUtil.getString(getActivity(), "member_id"));
            x.http().post(params, new MyCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    Login_Mode login = JSONUtils.parseJSON(result, Login_Mode.class);
                    // Status 200 from the check stops the flow with the new_old_yizhi toast. Any
                    // other status goes on to SetBalancePwd with the same ed_pay value, even when
                    // that status is a rejection.
                    if (login.getStatus() == 200) {
                        showToast(getString(R.string.new_old_yizhi));
                        dialog.dismiss();
                    } else {
                        //设置支付密码
                        RequestParams params = Netutil.x_params("https://api.shop.example/V2/SetBalancePwd/rest", MyApplicaton.context);
                        params.addBodyParameter("token", SPUtils.get(getActivity(), "tokens", "").toString());
                        params.addBodyParameter("balancepwd", ed_pay.getText().toString());
                        params.addBodyParameter("member_id", SharepreferenceUtil.getString(getActivity(), "member_id"));
                        x.http().post(params, new MyCallBack<String>() {
                            @Override
                            public void onSuccess(String result) {
                                super.onSuccess(result);
                                Login_Mode l = JSONUtils.parseJSON(result, Login_Mode.class);
                                if (l.getStatus() == 200) {
                                    showToast(l.getMsg());
                                    dialog.dismiss();
                                    // The null check is needed because this nested callback can
                                    // arrive after the fragment has been detached, when
                                    // getActivity returns null.
                                    if (getActivity() != null) {
                                        getActivity().finish();
                                    }
                                } else {
                                    dialog.dismiss();
                                    showToast(l.getMsg());
                                }
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                super.onError(ex, isOnCallback);
                                Log.d("", "=============onError: " + ex);
                                dialog.dismiss();
                            }
                        });
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    dialog.dismiss();
                }
            });
        }
    }

}
