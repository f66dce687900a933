package appliaction.yll.com.myapplication.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.Login_Mode;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.inteface.MyCallBack;
import appliaction.yll.com.myapplication.ui.base.BaseFragment;
import appliaction.yll.com.myapplication.utils.JSONUtils;
import appliaction.yll.com.myapplication.utils.Netutil;
import appliaction.yll.com.myapplication.utils.SPUtils;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Feedback screen. A radio group switches between a general question panel and a shop complaint
 * panel. A row of category labels sets the question type sent with the text.
 */
public class TouSuFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {

    private View view;
    private TextView tv_gn,tv_buy,tv_page,tv_tj,tv_other,tv_yj;
    private EditText ed_question;
    private LinearLayout zx_question, zx_ts;
    private TextView tv_phone;
    private String type;
    private RadioButton tv_02;

    @Override
    public View getview() {
        view = View.inflate(MyApplicaton.context, R.layout.fragment_tou_su, null);
        return view;
    }

    @Override
    public void initview() {
        zx_question = (LinearLayout) view.findViewById(R.id.zixun_question);
        zx_ts = (LinearLayout) view.findViewById(R.id.zx_line_ts);
        ed_question = (EditText) view.findViewById(R.id.zx_ed_question);
        tv_buy = (TextView) view.findViewById(R.id.zx_tv_buy);
        tv_phone = (TextView) view.findViewById(R.id.zx_phpone);
        tv_phone.setOnClickListener(this);
        tv_gn = (TextView) view.findViewById(R.id.zx_tv_gn);
        tv_other = (TextView) view.findViewById(R.id.zx_tv_other);
        tv_page = (TextView) view.findViewById(R.id.zx_tv_page);
        tv_yj = (TextView) view.findViewById(R.id.zx_tv_yj);
        tv_yj = (TextView) view.findViewById(R.id.zx_tv_yj);
        tv_tj = (TextView) view.findViewById(R.id.zx_tv_tj);
        view.findViewById(R.id.yue_retrun_iv).setOnClickListener(this);
        tv_tj.setOnClickListener(this);
        tv_buy.setOnClickListener(this);
        tv_gn.setOnClickListener(this);
        tv_other.setOnClickListener(this);
        tv_page.setOnClickListener(this);
        tv_yj.setOnClickListener(this);

        //默认
        type = tv_other.getText().toString();

        RadioGroup group = (RadioGroup) view.findViewById(R.id.zx_rg);
        group.setOnCheckedChangeListener(this);
        // The listener is registered before this button is checked, so onCheckedChanged runs once
        // now. As a result, the question panel starts visible and the complaint panel starts
        // hidden.
        RadioButton radioButton = (RadioButton) view.findViewById(R.id.ty_tv);
        radioButton.setChecked(true);
        tv_02 = (RadioButton) view.findViewById(R.id.shop_tousu_tv);
        tv_02.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other checked id leaves both panels as they are.
        switch (checkedId) {
            case R.id.ty_tv:
                zx_question.setVisibility(View.VISIBLE);
                zx_ts.setVisibility(View.GONE);
                break;
            case R.id.shop_tousu_tv:
                zx_question.setVisibility(View.GONE);
                zx_ts.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The return icon closes the whole host activity, not just this fragment.
            case R.id.yue_retrun_iv:
                getActivity().finish();
                break;
            // Each category tap gives exactly one view the red background and white text, greys
            // the other four, and stores that view's label as type. Adding a category means
            // updating all five branches.
            case R.id.zx_tv_gn:
                tv_gn.setBackgroundResource(R.drawable.tv_bg_red);
                tv_buy.setBackgroundResource(R.drawable.tv_bg_white);
                tv_yj.setBackgroundResource(R.drawable.tv_bg_white);
                tv_page.setBackgroundResource(R.drawable.tv_bg_white);
                tv_other.setBackgroundResource(R.drawable.tv_bg_white);

                tv_page.setTextColor(Color.parseColor("#999999"));
                tv_gn.setTextColor(Color.WHITE);
                tv_buy.setTextColor(Color.parseColor("#999999"));
                tv_other.setTextColor(Color.parseColor("#999999"));
                tv_yj.setTextColor(Color.parseColor("#999999"));
                //赋值
                type = tv_gn.getText().toString();
                break;
            case R.id.zx_tv_buy:
                tv_gn.setBackgroundResource(R.drawable.tv_bg_white);
                tv_buy.setBackgroundResource(R.drawable.tv_bg_red);
                tv_yj.setBackgroundResource(R.drawable.tv_bg_white);
                tv_page.setBackgroundResource(R.drawable.tv_bg_white);
                tv_other.setBackgroundResource(R.drawable.tv_bg_white);

                tv_page.setTextColor(Color.parseColor("#999999"));
                tv_gn.setTextColor(Color.parseColor("#999999"));
                tv_buy.setTextColor(Color.WHITE);
                tv_other.setTextColor(Color.parseColor("#999999"));
                tv_yj.setTextColor(Color.parseColor("#999999"));
                type = tv_buy.getText().toString();
                break;
            case R.id.zx_tv_yj:
                tv_gn.setBackgroundResource(R.drawable.tv_bg_white);
                tv_buy.setBackgroundResource(R.drawable.tv_bg_white);
                tv_yj.setBackgroundResource(R.drawable.tv_bg_red);
                tv_page.setBackgroundResource(R.drawable.tv_bg_white);
                tv_other.setBackgroundResource(R.drawable.tv_bg_white);

                tv_page.setTextColor(Color.parseColor("#999999"));
                tv_gn.setTextColor(Color.parseColor("#999999"));
                tv_buy.setTextColor(Color.parseColor("#999999"));
                tv_other.setTextColor(Color.parseColor("#999999"));
                tv_yj.setTextColor(Color.WHITE);
                type = tv_yj.getText().toString();
                break;
            case R.id.zx_tv_page:
                tv_gn.setBackgroundResource(R.drawable.tv_bg_white);
                tv_buy.setBackgroundResource(R.drawable.tv_bg_white);
                tv_yj.setBackgroundResource(R.drawable.tv_bg_white);
                tv_page.setBackgroundResource(R.drawable.tv_bg_red);
                tv_other.setBackgroundResource(R.drawable.tv_bg_white);

                tv_page.setTextColor(Color.WHITE);
                tv_gn.setTextColor(Color.parseColor("#999999"));
                tv_buy.setTextColor(Color.parseColor("#999999"));
                tv_other.setTextColor(Color.parseColor("#999999"));
                tv_yj.setTextColor(Color.parseColor("#999999"));
                type = tv_page.getText().toString();
                break;
            case R.id.zx_tv_other:
                tv_gn.setBackgroundResource(R.drawable.tv_bg_white);
                tv_buy.setBackgroundResource(R.drawable.tv_bg_white);
                tv_yj.setBackgroundResource(R.drawable.tv_bg_white);
                tv_page.setBackgroundResource(R.drawable.tv_bg_white);
                tv_other.setBackgroundResource(R.drawable.tv_bg_red);

                tv_page.setTextColor(Color.parseColor("#999999"));
                tv_gn.setTextColor(Color.parseColor("#999999"));
                tv_buy.setTextColor(Color.parseColor("#999999"));
                tv_other.setTextColor(Color.WHITE);
                tv_yj.setTextColor(Color.parseColor("#999999"));
                type = tv_other.getText().toString();
                break;
            case R.id.zx_tv_tj:
                tijiao();
                break;
            case R.id.zx_phpone:
                //实例化对话框的创建者
                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity())
                        .setTitle("联系客服").setMessage("400-1234-567")
                        .setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                Intent intent3 = new Intent();
                                // ACTION_CALL dials without a further confirmation screen and
                                // needs the CALL_PHONE permission. Without that permission,
                                // startActivity throws SecurityException.
                                intent3.setAction(Intent.ACTION_CALL);
                                // This number must match the one shown in the dialog message.
                                Uri data = Uri.parse("tel:4001234567");
                                intent3.setData(data);
                                try {
                                    startActivity(intent3);
                                } catch (SecurityException e) {
                                    // Open the dialer with the number filled in instead.
                                    intent3.setAction(Intent.ACTION_DIAL);
                                    startActivity(intent3);
                                }
                            }
                        }).setNegativeButton("取消", null);
                dialog.show();
                break;
        }
    }

    private void tijiao() {
        // Only an exactly empty string is rejected. Text made only of spaces is submitted.
        if (ed_question.getText().toString().equals("")) {
            showToast("输入的问题不能为空");
        } else {
            RequestParams params = Netutil.x_params("https://api.shop.example/V2/Feedback/rest", MyApplicaton.context);
            params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
            // questionType is the visible label text of the chosen category, not an id. Renaming a
            // label in the layout changes what the server receives.
            params.addBodyParameter("questionType", type);
            params.addBodyParameter("questionDesc", ed_question.getText().toString());
            x.http().post(params, new MyCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    Log.d("==", "onSuccess: " + result);
                    // Only the status field of the response is read. 200 means the feedback was
                    // accepted, and the host activity is closed.
                    Login_Mode login = JSONUtils.parseJSON(result, Login_Mode.class);
                    if (login.getStatus() == 200) {
                        getActivity().finish();
                        showToast("提交成功");
                    } else {
                        showToast("提交失败");
                    }
                }
            });
        }
    }
}
