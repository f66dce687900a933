/*
 * Second step of password recovery: it shows a masked copy of the email address from the
 * fragment's arguments in a notice, then posts a request asking the server to send a verification
 * email to that address. getview must run before initview, because it reads the address and
 * inflates the layout that initview looks up. Clicks are handled in three ways: the top return
 * icon reopens Factory_SellActivity with id 19 and closes this activity, the bottom return button
 * only closes it, and the help link offers a support phone call.
 */
package appliaction.yll.com.myapplication.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.Login_Mode;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.inteface.MyCallBack;
import appliaction.yll.com.myapplication.ui.activity.Factory_SellActivity;
import appliaction.yll.com.myapplication.ui.base.BaseFragment;
import appliaction.yll.com.myapplication.utils.JSONUtils;
import appliaction.yll.com.myapplication.utils.Netutil;
import appliaction.yll.com.myapplication.utils.SPUtils;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 找回密码二级页面
 */

public class EmialFragment extends BaseFragment {

    private TextView tv_emial;
    private String email;
    private View view;

    public EmialFragment() {
    }

    @Override
    public View getview() {
        // The arguments must carry an "email" string, because initview wraps it in a StringBuffer
        // and that constructor throws on null.
        email = getArguments().getString("email");
        view = View.inflate(MyApplicaton.context, R.layout.fragment_emial, null);
        return view;
    }

    @Override
    public void initview() {
        super.initview();
        tv_emial = (TextView) view.findViewById(R.id.tv_email);
        view.findViewById(R.id.bn_return).setOnClickListener(this);
        view.findViewById(R.id.fac_iv_return).setOnClickListener(this);
        view.findViewById(R.id.for_l).setOnClickListener(this);
        StringBuffer stringBuffer = new StringBuffer(email);
        stringBuffer.lastIndexOf("@");
        int maskEnd = stringBuffer.lastIndexOf("@") - 1;
        if (maskEnd >= 1) {
            stringBuffer.replace(1, maskEnd, "*********");
        }
        tv_emial.setText("验证连接已发送到" + stringBuffer + "的邮箱,请前往验证");
        // The send request goes out every time initview runs, without waiting for any click.
        check_email(email);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fac_iv_return:
                Intent intent = new Intent(MyApplicaton.context, Factory_SellActivity.class);
                intent.putExtra("id", 19);
                startActivity(intent);
                getActivity().finish();
                break;
            case R.id.for_l:
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                AlertDialog.Builder title = builder.setTitle("联系客服").setMessage("400-0000-000").setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent callIntent = new Intent();
                        callIntent.setAction("android.intent.action.CALL");
                        callIntent.setData(Uri.parse("tel:4000000000"));//url为要拨打的电话号码
                        // ACTION_CALL places the call directly but needs the CALL_PHONE
                        // permission. Without that permission startActivity throws
                        // SecurityException, and the same intent is sent again as ACTION_DIAL.
                        try {
                            startActivity(callIntent);
                        } catch (SecurityException e) {
                            // Open the dialer with the number filled in instead.
                            callIntent.setAction(Intent.ACTION_DIAL);
                            startActivity(callIntent);
                        }
                    }
                }).setNegativeButton("取消", null);
                builder.show();
                break;
            case R.id.bn_return:
                getActivity().finish();
                break;
        }
    }


    //请求发送找回密码的验证邮件
    private void check_email(String email) {
        RequestParams params = Netutil.x_params("https://api.shop.example/V2/FindPasswordEmail/rest", MyApplicaton.context);
        // The stored token defaults to an empty string, so the request is still sent when no token
        // is saved.
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        params.addBodyParameter("email", email);
        x.http().post(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Login_Mode login_mode = JSONUtils.parseJSON(result, Login_Mode.class);
                // Only status 200 counts as sent, and it is only logged. Any other status shows a
                // failure toast, while transport errors go to MyCallBack's onError with no toast
                // here.
                if (login_mode.getStatus() == 200) {
                    Log.d("111", "===onSuccess: hahahahah");
                } else {
                    showToast("邮箱发送失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }
}
