/*
 * Sets a new password for the phone number passed in the arguments, and offers a back button and a
 * dialog for calling customer service. getview stores the phone and inflates the layout, and
 * initview routes three click targets to onClick, which dispatches on the view id. The confirm
 * button runs repalec, which checks the two password fields locally before sending a PUT request.
 * A reply status of 200 closes the hosting activity; any other status only shows the server's
 * message.
 */
package appliaction.yll.com.myapplication.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.Login_Mode;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.inteface.MyCallBack;
import appliaction.yll.com.myapplication.ui.activity.Factory_SellActivity;
import appliaction.yll.com.myapplication.ui.base.BaseFragment;
import appliaction.yll.com.myapplication.utils.JSONUtils;
import appliaction.yll.com.myapplication.utils.Netutil;
import appliaction.yll.com.myapplication.utils.SPUtils;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Seting_New_PassFragment extends BaseFragment {

    private View view ;
    private EditText ed_Pass;
    private EditText ed_Pass_to;
    private EditText ed_code;
    private EditText ed_phone;
    private static final String TAG = "Seting_New_PassFragment";
    private String phone;

    @Override
    public View getview() {
        Bundle bundle = getArguments();
        // Arguments must be present. This phone is later sent as the mobile parameter.
        phone = bundle.getString("phone");
        view = View.inflate(MyApplicaton.context, R.layout.fragment_seting__new__pass,null);
        return view;
    }

    @Override
    public void initview() {
        super.initview();

        // Passing this compiles because BaseFragment is a View.OnClickListener, so all three taps
        // arrive in onClick below.
        view.findViewById(R.id.for_iv_return).setOnClickListener(this);
        view.findViewById(R.id.for_bn_sure).setOnClickListener(this);
        view.findViewById(R.id.for_l).setOnClickListener(this);
        ed_Pass = view.findViewById(R.id.for_ed_new_pass);
        ed_Pass_to = view.findViewById(R.id.for_ed_new_pass_to);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.for_iv_return://为修改密码的返回键


                // Going back opens Factory_SellActivity with extra "id" set to 19, then finishes
                // the current activity so this screen is not kept behind it.
                Intent intent = new Intent(MyApplicaton.context, Factory_SellActivity.class);
                intent.putExtra("id",19);
                startActivity(intent);
                getActivity().finish();
                break;
            //联系客服
            case R.id.for_l:
                // The negative button has a null listener, so tapping it only dismisses the
                // dialog.
                final AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity())
                        .setTitle("联系客服").setMessage("400-0000-000").setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent3 = new Intent();
                                // ACTION_CALL dials the number straight away. It needs the
                                // CALL_PHONE permission, or the dialer opens.
                                intent3.setAction("android.intent.action.CALL");
                                intent3.setData(Uri.parse("tel:4000000000"));
                                try {
                                    startActivity(intent3);
                                } catch (SecurityException e) {
                                    // Open the dialer with the number filled in instead.
                                    intent3.setAction(Intent.ACTION_DIAL);
                                    startActivity(intent3);
                                }
                            }
                        })
                        .setNegativeButton("取消", null);
                dialog.show();
                break;
            case R.id.for_bn_sure://修改密码2的确认按钮
                repalec();
                break;
            default:
                break;
        }
    }

    private void repalec() {
        // Checks stop at the first failure and each shows its own toast: empty password, fewer
        // than 6 characters, empty confirmation, then mismatch. For example, "abc12" fails the
        // length check, and "abc123" against "abc124" fails only the last check.
        if (ed_Pass.getText().toString().equals("")){
            showToast(getString(R.string.check_pass));
        }else if(ed_Pass.getText().toString().length()<6){
            showToast(getString(R.string.check_pass_to));
        }else if (ed_Pass_to.getText().toString().equals("")){
            showToast(getString(R.string.check_pass));
        }else  if (!ed_Pass.getText().toString().equals(ed_Pass_to.getText().toString())){
            showToast("您两次输入的密码不一致，请重新输入");
        }
        else {
            // This branch is reached only when every check passes. Only the first field's text is
            // sent, as newpassword, and the token is read from "tokens", defaulting to "".
            RequestParams params = Netutil.x_params("https://api.shop.example/V2/Password/rest", MyApplicaton.context);
            params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
            params.addBodyParameter("mobile", phone);
            params.addBodyParameter("newpassword",ed_Pass.getText().toString());

            Log.d(TAG, "===========repalec");
            // The request is sent as HTTP PUT through xUtils.
            x.http().request( HttpMethod.PUT,params, new MyCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    Log.d(TAG, "=========onSuccess: "+result);
                    Login_Mode login_mode = JSONUtils.parseJSON(result, Login_Mode.class);
                    // Both branches show the server's msg, but only status 200 finishes the
                    // activity. Any other status leaves the form open for another try.
                    if (login_mode.getStatus()==200){
                        showToast(login_mode.getMsg());
                        getActivity().finish();
                    }
                    else {
                        showToast(login_mode.getMsg());
                    }


                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Errors only go to MyCallBack's handling; this fragment adds no message of
                    // its own.
                    super.onError(ex, isOnCallback);
                }
            });
        }
    }
}
