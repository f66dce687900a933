/*
 * Form for creating a shipping address from a name, mobile number, district, street address and
 * default flag. The district comes back from CountryActivity, which fills both the shown text and
 * the area id. save checks the fields in order, and only when all pass does initdatas post them
 * with the stored token and member_id. A status of 200 from the server closes the activity, and
 * anything else shows a failure toast.
 */
package appliaction.yll.com.myapplication.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.Login_Mode;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.inteface.MyCallBack;
import appliaction.yll.com.myapplication.ui.activity.CountryActivity;
import appliaction.yll.com.myapplication.ui.base.BaseFragment;
import appliaction.yll.com.myapplication.utils.CheckCode;
import appliaction.yll.com.myapplication.utils.JSONUtils;
import appliaction.yll.com.myapplication.utils.Netutil;
import appliaction.yll.com.myapplication.utils.SPUtils;
import appliaction.yll.com.myapplication.utils.SharepreferenceUtil;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class Editor_AddressFragment extends BaseFragment {

    private static final String TAG = "Editor_AddressFragment";
    private EditText ed_name;
    private EditText ed_phone;
    private EditText ed_adress;
    private TextView tv_qu;
    private View view;
    private Button bn_save;
    private String name;
    private String phone;
    private String address;
    private ToggleButton aSwitch;
    private RelativeLayout iv_more;
    /**
     * Area id for the chosen district, set only by onActivityResult; save refuses to submit while
     * it is null.
     */
    private String id;
    /**
     * Sent as the default flag: "1" when the toggle is on, "0" when off, and null until the toggle
     * is first changed.
     */
    private String defult;

    @Override
    public View getview() {
        view = View.inflate(MyApplicaton.context, R.layout.fragment_new__address, null);
        return view;
    }

    @Override
    public void initview() {
        super.initview();
        ed_name = (EditText) view.findViewById(R.id.new_add_name);
        ed_phone = (EditText) view.findViewById(R.id.new_add_phone);
        ed_adress = (EditText) view.findViewById(R.id.new_add_aress);
        tv_qu = (TextView) view.findViewById(R.id.add_tv_qu);
        view.findViewById(R.id.new_iv).setOnClickListener(this);
        Bundle bundle = getArguments();
        // A district name passed in the arguments under "qu" prefills the text but brings no id,
        // so save still asks for a district until one is picked through CountryActivity.
        if (bundle != null && (bundle.getString("qu")) != null) {
            Log.d(" bbb ", "==initview: " + bundle.getString("qu"));
            tv_qu.setText(bundle.getString("qu"));
        }
        tv_qu = (TextView) view.findViewById(R.id.add_tv_qu);
        bn_save = (Button) view.findViewById(R.id.add_bn_save);
        tv_qu = (TextView) view.findViewById(R.id.add_tv_qu);
        iv_more = (RelativeLayout) view.findViewById(R.id.new_tv_more);
        aSwitch = (ToggleButton) view.findViewById(R.id.switch2);
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    defult = "1";
                } else {
                    defult = "0";
                }
            }
        });

        iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyApplicaton.context, CountryActivity.class);
                // Request code 1 is the value onActivityResult checks before accepting the picked
                // district.
                startActivityForResult(intent, 1);
            }
        });
        bn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        name = ed_name.getText().toString();
        phone = ed_phone.getText().toString();
        address = ed_adress.getText().toString();
        // Checks run in order and stop at the first failure with its own toast: empty name, empty
        // phone, phone rejected by CheckCode.isMobileNO, no district text or id, empty address;
        // only a form passing all of them is sent.
        if (name.equals("")) {
            showToast(getString(R.string.check_null));
        } else if (phone.equals("")) {
            showToast(getString(R.string.check_phone));
        } else if (!CheckCode.isMobileNO(phone)) {
            showToast("你输入的手机格式不正确");
        } else if (tv_qu.getText().toString().equals("") || id == null) {
            showToast(getString(R.string.check_qu));
        } else if (address.equals("")) {
            showToast(getString(R.string.check_address));
        } else {
            initdatas();
        }
    }

    public void initdatas() {
        // Runs the base initdata before the request is built.
        super.initdata();
        RequestParams params = Netutil.x_params("https://api.mall.example/V2/Address/rest", MyApplicaton.context);
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        // member_id is read through SharepreferenceUtil, while the token above comes from SPUtils
        // with an empty default.
        params.addBodyParameter("member_id", SharepreferenceUtil.getString(getActivity(), "member_id"));
        Log.d(TAG, "===========initdatas: "+SharepreferenceUtil.getString(getActivity(), "member_id"));
        params.addBodyParameter("username", name);
        Log.d("111", "==onSuccess: " + name);
        params.addBodyParameter("mobile", phone);
        Log.d("111", "==onSuccess: " + phone);
        params.addBodyParameter("area_id", id);
        Log.d("111", "==quId: " + id);
        params.addBodyParameter("address", address);
        params.addBodyParameter("default", defult);

        x.http().post(params, new MyCallBack<String>() {


            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.d("111", "==onSuccess: " + result);
                // The response can arrive after the fragment has left its activity; returning here
                // avoids showing a toast or calling finish on a null activity.
                if (getActivity() == null) {
                    return;
                }
                Login_Mode login_mode = JSONUtils.parseJSON(result, Login_Mode.class);
                // Only status 200 counts as success; a null parse result or any other status shows
                // the failure toast and keeps the form open.
                if (login_mode != null && login_mode.getStatus() == 200) {
                    showToast("新建成功");
                    getActivity().finish();
                } else {
                    showToast("新建失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Log.d(TAG, "===onError: "+ex);
            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.new_iv:
                // The close icon leaves the form without saving anything.
                getActivity().finish();
                break;
        }
    }

    //接受回掉
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // On RESULT_OK the returned intent must carry "qu" for the shown text and "id" for the
            // area id; any other result leaves the previous choice unchanged.
            if (resultCode == getActivity().RESULT_OK) {
                String back = data.getStringExtra("qu");
                id = data.getStringExtra("id");
                tv_qu.setText(back);
            }
        }
    }
}
