/*
 * Account and security screen built from a single layout, whose LinearLayout panels are swapped by
 * visibility: lnear_01 is the main menu and lnear_02 is the login-password form. On each onStart,
 * a request loads the security items, shows a masked phone number and the pay-password status
 * text. The pay-password row later routes on those two TextViews. Changing the login password
 * takes two chained POSTs: return_pass validates locally and checks the old password, and only on
 * status 200 calls new_pass. new_pass submits the new password and, on success, returns to the
 * main panel.
 */
package appliaction.yll.com.myapplication.ui.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.Login_Mode;
import appliaction.yll.com.myapplication.bean.Safe_Account;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.inteface.MyCallBack;
import appliaction.yll.com.myapplication.ui.activity.Factory_SellActivity;
import appliaction.yll.com.myapplication.ui.activity.MineActivity;
import appliaction.yll.com.myapplication.ui.base.BaseFragment;
import appliaction.yll.com.myapplication.ui.helper.Country_diaolg;
import appliaction.yll.com.myapplication.ui.helper.Measage_popuWidow;
import appliaction.yll.com.myapplication.ui.java.CustomProgressDialog;
import appliaction.yll.com.myapplication.utils.JSONUtils;
import appliaction.yll.com.myapplication.utils.Netutil;
import appliaction.yll.com.myapplication.utils.SPUtils;
import appliaction.yll.com.myapplication.utils.SharepreferenceUtil;

import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我的账号-账户与安全
 * */
public class Acc_SafeFragment extends BaseFragment {
    /**
     * Root of the inflated layout; initview finds every child through it, so it must already be
     * set.
     */
    private View view;
    /**linearlayout布局切换*/
    private LinearLayout lnear_02,lnear_03,lnear_01,lnear_04,lnear_05;
   /**登录密码的显示框*/
    public EditText editText_old,editText_new;
    /**获取验证码输入框*/
    public EditText ed_code,ed_code_01;
    /**
     * Anchor under which the "more" popup is dropped.
     */
    private ImageView new_more;
    /**
     * tv_safe holds the server's pay-password status text and tv_phone the masked phone number;
     * onClick reads both to choose a destination.
     */
    private TextView tv_safe, tv_phone;
    private static final String TAG="Acc_SafeFragment";
    private CustomProgressDialog dialog;



    @Override
    public View getview() {
        // Inflated with no parent; the result is kept in view for later lookups.
        view=View.inflate(getActivity(), R.layout.fragment_acc__safe,null);
        return view;
    }

    @Override
    public void initview() {
        super.initview();
        // All clicks route to this fragment's onClick switch.
        view.findViewById(R.id.acc_rat_login).setOnClickListener(this);
        view.findViewById(R.id.acc_rat_phone).setOnClickListener(this);
        view.findViewById(R.id.acc_rat_pay).setOnClickListener(this);


        /*
        * 更改登陆密码初始化
        * */
        lnear_02= (LinearLayout) view.findViewById(R.id.acc_linear_02);
        /*
        * 更改支付密码初始化
        * */
        lnear_03= (LinearLayout) view.findViewById(R.id.acc_linear_03);
        /*
        * 账户与安全初始化
        * */
        lnear_01= (LinearLayout) view.findViewById(R.id.safe_linear_01);

        /*
        * 更改绑定手机初始化
        * */
        lnear_04= (LinearLayout) view.findViewById(R.id.acc_linear_04);
        /*
        * 更改绑定邮箱初始化
        * */
        lnear_05= (LinearLayout) view.findViewById(R.id.acc_linear_05);
        // Submit button, back arrow and area-code selector, all inside the login-password panel.
        view.findViewById(R.id.xg_bn_nat).setOnClickListener(this);
        view.findViewById(R.id.xg_iv_return).setOnClickListener(this);
        view.findViewById(R.id.xg_rel_country).setOnClickListener(this);


        new_more= (ImageView) view.findViewById(R.id.safe_more);
        new_more.setOnClickListener(this);

        editText_old= (EditText) view.findViewById(R.id.old_pass);
        editText_new= (EditText) view.findViewById(R.id.new_pass);
        ed_code_01= (EditText) view.findViewById(R.id.xg_phone_code_01);

        view.findViewById(R.id.safe_return).setOnClickListener(this);

        tv_safe= (TextView) view.findViewById(R.id.safe_open);
        tv_phone= (TextView) view.findViewById(R.id.safe_phone);

    }

    @Override
    public void onStart() {
        super.onStart();

        // Sent in onStart, so the phone and pay status refresh each time the fragment returns to
        // the foreground, e.g. after the phone or pay screens close.
        RequestParams params= Netutil.x_params("https://api.shop.example/V2/SafeAccount/rest",MyApplicaton.context);
        params.addBodyParameter("token", SPUtils.get(getActivity(),"tokens","").toString());
        params.addBodyParameter("member_id",SharepreferenceUtil.getString(getActivity(),"member_id"));
        x.http().get(params, new MyCallBack<String>(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                Safe_Account safe= JSONUtils.parseJSON(result,Safe_Account.class);
                // Items are read by fixed index, 1 for the phone and 2 for the pay status, so the
                // list needs at least three entries.
                final List<Safe_Account.DataEntity.ItemsEntity> items = safe.getData().getItems();

                /**
                 *  判断用户是否绑定手机号
                 */
                if (items.get(1).getSub_title()!=null){
                    // A non-empty number has characters 3 through 6 replaced, e.g. "13812345678"
                    // becomes "138****5678"; this needs at least seven characters. The unmasked
                    // number is stored under "phone".
                    if (! items.get(1).getSub_title().equals("")){
                    StringBuffer str = new StringBuffer(items.get(1).getSub_title());
                    str.replace(3, 7, "****");
                    tv_phone.setText(str);
                    SPUtils.put(getActivity(), "phone", items.get(1).getSub_title());
                    }


                    // The pay status is set only when the phone subtitle is non-null, because it
                    // sits inside that check.
                    tv_safe.setText(items.get(2).getSub_title());
                    Log.d(TAG, "====onSuccess: "+ items.get(2).getTitle());
                    Log.d(TAG, "====onSuccess: "+ items.get(2).getSub_title());
                }
            }

        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            /**
             * 子布局的返回点击事件
             */
            case R.id.xg_iv_return:
                // Leaving the form clears both fields so old input is not shown when it reopens.
                editText_new.setText("");
                editText_old.setText("");
                lnear_01.setVisibility(View.VISIBLE);
                lnear_02.setVisibility(View.GONE);
                break;
            case R.id.safe_return:
                getActivity().finish();
                break;
            /**
             * 更多的点击事件
             */
            case R.id.safe_more:
                // A new popup is built on every tap.
                Measage_popuWidow popuWidow=new Measage_popuWidow(getActivity());
                popuWidow.showAsDropDown(new_more);
                break;
            /**
             * 账户与安全的布局切换
             * */
            case R.id.acc_rat_login:
                // Shows the login-password form in place of the main menu.
                lnear_01.setVisibility(View.GONE);
                lnear_02.setVisibility(View.VISIBLE);

                break;
            case R.id.acc_rat_phone:
                // Opens MineActivity with id 11.
                Intent intent2= new Intent(getActivity(),MineActivity.class);
                intent2.putExtra("id",11);
                startActivity(intent2);

                break;
            case R.id.acc_rat_pay:


                // An empty phone text, meaning no bound number or no response yet, sends the user
                // to MineActivity with id 5 instead; break leaves the switch.
                if (tv_phone.getText().toString().equals("")){
                    Intent intent=new Intent(getActivity(),MineActivity.class);
                    intent.putExtra("id",5);
                    startActivity(intent);
                    break;
                }
                // The exact text 已开启 routes to id 22; any other text, including empty before the
                // response arrives, routes to id 23.
                if (tv_safe.getText().equals("已开启")){
                    Intent intent=new Intent(getActivity(),Factory_SellActivity.class);
                    intent.putExtra("id",22);
                    startActivity(intent);
                }else{
                    Intent intent=new Intent(getActivity(),Factory_SellActivity.class);
                    intent.putExtra("id",23);
                    startActivity(intent);
                }

                break;
            /**
             *选择手机区号
             **/
            case R.id.xg_rel_country:
                // Shown with MyDialogStyle; nothing here reads its choice.
                new Country_diaolg(getActivity(),R.style.MyDialogStyle).show();
                break;

            /**
             * 提交登录密码修改
             * */
            case R.id.xg_bn_nat:
                return_pass();
                break;
        }

    }

    /******************************************************************更改登陆密码start*****************************************************************************/
    /**
     * 校验旧密码，通过后更改密码
     *
     */
    private void return_pass() {

        // Checks run in order and the first failure toasts and stops: old empty, old shorter than
        // 6, new empty, new shorter than 6, new equal to old. E.g. old "abc123" and new "abc123"
        // pass every length check but fail the last one.
        if (editText_old.getText().toString().equals("")){
            showToast(getString(R.string.qsrymm));
        }
        else if (editText_old.getText().toString().length()<6){
            showToast(getString(R.string.nsrdmmgsbzq));
        }
        else if (editText_new.getText().toString().equals("")){
            showToast(getString(R.string.qsrxmm));
        }
        else if (editText_new.getText().toString().length()<6){
            showToast(getString(R.string.nsrdxmmgsbzq));
        }else if (editText_new.getText().toString().equals(editText_old.getText().toString())){
            showToast(getString(R.string.new_old_yizhi));
        }else {

        // Checks the old password first; the new one is not sent with this request.
        RequestParams params= Netutil.x_params("https://api.shop.example/V2/CheckOldPwd/rest",MyApplicaton.context);
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context,"tokens","").toString());
        params.addBodyParameter("oldpassword",editText_old.getText().toString());
        params.addBodyParameter("member_id",SharepreferenceUtil.getString(getActivity(),"member_id"));
        x.http().post(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Login_Mode login_mode= JSONUtils.parseJSON(result,Login_Mode.class);
                // Only status 200 starts the change; anything else shows the server's message.
                if(login_mode.getStatus()==200){
                   new_pass();
                }else{
                    showToast(login_mode.getMsg());
                }
            }


        });
            }
    }
    /**
     * 更改登陆密码
     *
     */
    private void new_pass() {
        // Reads editText_new when this request is sent, so edits made during the check are what
        // gets submitted.
        RequestParams params= Netutil.x_params("https://api.shop.example/V2/ModifyLoginPwd/rest",getActivity());
        params.addBodyParameter("token", SPUtils.get(getActivity(),"tokens","").toString());
        params.addBodyParameter("newpassword",editText_new.getText().toString());
        params.addBodyParameter("member_id",SharepreferenceUtil.getString(getActivity(),"member_id"));
        x.http().post(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Login_Mode login_mode=JSONUtils.parseJSON(result,Login_Mode.class);
                // On success, the fields are cleared and the main panel returns, as with the back
                // arrow.
                if (login_mode.getStatus()==200){
                    showToast(login_mode.getMsg());
                    editText_new.setText("");
                    editText_old.setText("");
                    lnear_01.setVisibility(View.VISIBLE);
                    lnear_02.setVisibility(View.GONE);
                }else{
                    // On failure, the typed input is kept so the user can retry.
                    showToast(login_mode.getMsg());
                }
            }
        });

    }


}
