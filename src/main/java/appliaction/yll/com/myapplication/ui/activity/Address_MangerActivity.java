/*
 * Edits an existing delivery address. The form is filled from the launching Intent, the user can
 * pick a new area in CountryActivity, and saving checks the fields before sending them to the
 * server. initViews wires the views and listeners. save checks the inputs in a fixed order and
 * calls initdatas only when all of them pass; initdatas then posts the form as a put request. The
 * fields defut and id1 carry the default flag and the area id between these steps: defut follows
 * the toggle, and id1 is replaced when CountryActivity returns with request code 1.
 */
package appliaction.yll.com.myapplication.ui.activity;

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
import appliaction.yll.com.myapplication.ui.base.BaseActivity;
import appliaction.yll.com.myapplication.utils.CheckCode;
import appliaction.yll.com.myapplication.utils.JSONUtils;
import appliaction.yll.com.myapplication.utils.Netutil;
import appliaction.yll.com.myapplication.utils.SPUtils;
import appliaction.yll.com.myapplication.utils.SharepreferenceUtil;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Address_MangerActivity extends BaseActivity {

    private TextView tv_qu;
    private RelativeLayout iv_more;
    private EditText ed_name;
    private EditText ed_phone;
    private EditText ed_adress;
    private Button bn_save;
    private String name;
    private String phone;
    private String address;
    private ToggleButton aSwitch;
    /**
     * Default-address flag, sent to the server as "1" or "0"; it starts from the add_id extra and
     * then follows the toggle.
     */
    private String defut;
    /**
     * Area id sent as area_id; it starts from the area_id extra and is overwritten by the id that
     * CountryActivity returns.
     */
    private String id1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address__manger);
        initViews();
    }

    public void initViews() {
        ed_name = (EditText) findViewById(R.id.new_add_name);
        ed_name.setText(getIntent().getStringExtra("name"));
        ed_phone = (EditText) findViewById(R.id.new_add_phone);
        ed_phone.setText(getIntent().getStringExtra("phone"));
        ed_adress = (EditText) findViewById(R.id.new_add_aress);
        ed_adress.setText(getIntent().getStringExtra("address"));
        tv_qu = (TextView) findViewById(R.id.add_tv_qu);
        tv_qu.setText(getIntent().getStringExtra("area"));
        id1 = getIntent().getStringExtra("area_id");
        bn_save = (Button) findViewById(R.id.add_bn_save);
        iv_more = (RelativeLayout) findViewById(R.id.new_tv_more);

        findViewById(R.id.new_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        aSwitch = (ToggleButton) findViewById(R.id.switch2);
        // An add_id extra of "1" marks this address as the current default, so the toggle starts
        // checked; any other value starts it unchecked with defut "0".
        if (getIntent().getStringExtra("add_id").equals("1")) {
            aSwitch.setChecked(true);
            defut = "1";
        } else {
            aSwitch.setChecked(false);
            defut = "0";
        }
        // Keeps defut in step with the toggle so that initdatas always sends the toggle's latest
        // state.
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    defut = "1";
                } else {
                    defut = "0";
                }
            }
        });
        iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyApplicaton.context, CountryActivity.class);
                // Request code 1 is the code onActivityResult checks before it takes the picked
                // area.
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
        // The checks run in order and stop at the first failure, so only one toast appears; for
        // example, with both the name and the phone empty, only the name message is shown.
        if (name.equals("")) {
            showToast(getString(R.string.check_null));
        } else if (phone.equals("")) {
            showToast(getString(R.string.check_phone));
        } else if (!CheckCode.isMobileNO(phone)) {
            showToast("你输入的手机格式不正确");
        } else if (tv_qu.getText().toString().equals("")) {
            showToast(getString(R.string.check_qu));
        } else if (address.equals("")) {
            showToast(getString(R.string.check_address));
        } else {
            initdatas();
        }


    }

    public void initdatas() {
        // The form values are read from the fields that save filled just before this call, so
        // initdatas relies on save running first.
        RequestParams params = Netutil.x_params("https://api.shop.example/V2/Address/rest", MyApplicaton.context);
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        // The address_id extra names the record to update, so this request changes an existing
        // address instead of creating a new one.
        String id = getIntent().getStringExtra("address_id");
        params.addBodyParameter("member_id", SharepreferenceUtil.getString(this, "member_id"));
        params.addBodyParameter("id", id);
        Log.d("111", "==id: " + id);
        params.addBodyParameter("username", name);
        Log.d("111", "==name: " + name);
        params.addBodyParameter("mobile", phone);
        Log.d("111", "==phone: " + phone);
        params.addBodyParameter("area_id", id1);
        Log.d("111", "==de: " + tv_qu.getText().toString());
        params.addBodyParameter("address", address);
        Log.d("111", "==address: " + address);
        params.addBodyParameter("default", defut);
        // The request is sent as POST, with _method set to put to mark it as an update of the
        // record given by id.
        params.addBodyParameter("_method", "put");
        Log.d("111", "==de: " + defut);
        x.http().request(HttpMethod.POST, params, new MyCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.d("111", "==onSuccess: " + result);
                Login_Mode login_mode = JSONUtils.parseJSON(result, Login_Mode.class);
                // Any reply that parses closes the screen; only status 200 also shows the success
                // toast.
                if (login_mode.getStatus() == 200) {
                    showToast("修改成功");
                    finish();
                } else {
                    finish();
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Log.d("111", "==onSuccess: " + ex);

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return for request code 1 updates the area; if the pick is cancelled,
        // the earlier area text and id1 are kept.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String back = data.getStringExtra("qu");
            id1 = data.getStringExtra("id");
            tv_qu.setText(back);

        }
    }

}
