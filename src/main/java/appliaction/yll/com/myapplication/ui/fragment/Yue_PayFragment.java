/*
 * Pays one order from the member's account balance. The amount and order number come from the
 * fragment arguments. Once the view is built, the balance is fetched and the pay button is
 * disabled if the balance is too low. Tapping pay loads the safe-account settings and then either
 * opens a payment-password dialog or offers a screen to set a password. A confirmed password is
 * checked by a POST; only on status 200 is a second POST sent to pay. The progress dialog and the
 * password dialog are fields shared by these nested callbacks.
 */
package appliaction.yll.com.myapplication.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.Login_Mode;
import appliaction.yll.com.myapplication.bean.MyBlance;
import appliaction.yll.com.myapplication.bean.Safe_Account;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.inteface.MyCallBack;
import appliaction.yll.com.myapplication.ui.activity.Factory_SellActivity;
import appliaction.yll.com.myapplication.ui.activity.MainActivity;
import appliaction.yll.com.myapplication.ui.activity.MineActivity;
import appliaction.yll.com.myapplication.ui.activity.Pay_S_0_FActivity;
import appliaction.yll.com.myapplication.ui.base.BaseFragment;
import appliaction.yll.com.myapplication.ui.helper.DialogWidget;
import appliaction.yll.com.myapplication.ui.helper.PayPasswordView;
import appliaction.yll.com.myapplication.ui.java.CustomProgressDialog;
import appliaction.yll.com.myapplication.utils.CommonUtils;
import appliaction.yll.com.myapplication.utils.JSONUtils;
import appliaction.yll.com.myapplication.utils.Netutil;
import appliaction.yll.com.myapplication.utils.SPUtils;
import appliaction.yll.com.myapplication.utils.SharepreferenceUtil;

import java.math.BigDecimal;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class Yue_PayFragment extends BaseFragment {

    private View view;

    /**
     * Amount to pay, from the "money" argument; it is shown as is and later read with
     * Double.parseDouble, so it must be a plain decimal string.
     */
    private String money;

    private TextView tv_price;
    private TextView tv_01;

    private Button b01;

    /**
     * Order number from the "ordernum" argument, sent as order_code in initPay.
     */
    private String ordernum;


    /**
     * Balance in yuan as a string, set in getYuE from the server value divided by 100.
     */
    private String balance;

    /**
     * Password-entry dialog; it is set to null on cancel, so code that runs after a payment must
     * check it before use.
     */
    private DialogWidget dialogWidget;

    /**
     * Progress dialog shown once a password is submitted and closed by the verify and pay
     * callbacks.
     */
    private CustomProgressDialog dialog;

    @Override
    public View getview() {

        // getArguments must not be null here; missing keys leave money or ordernum null.
        Bundle bundle = getArguments();
        money = bundle.getString("money");
        ordernum = bundle.getString("ordernum");
        Log.d("=====", "====getview: "+money);
        view = View.inflate(MyApplicaton.context, R.layout.fragment_yue__pay, null);
        // Created once per view and reused by both password verification and payment.
        dialog = CustomProgressDialog.createDialog(getActivity());
        dialog.setTipsMessage("验证支付密码中...");
        return view;
    }

    @Override
    public void initview() {
        super.initview();
        // tv_price shows the amount due and tv_01 the current balance.
        tv_price = (TextView) view.findViewById(R.id.pay_price_xf);
        tv_01 = (TextView) view.findViewById(R.id.pay_price);
        b01 = (Button) view.findViewById(R.id.pay_bn_bance);
        // The pay button stays enabled until the balance reply arrives and may disable it; nothing
        // enables it again.
        b01.setOnClickListener(this);

        tv_price.setText(money);

        view.findViewById(R.id.yue_retrun_iv).setOnClickListener(this);
        view.findViewById(R.id.order_center).setOnClickListener(this);
    }

    @Override
    public void initdata() {
        super.initdata();

        //获取余额
        getYuE();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.yue_retrun_iv:
                getActivity().finish();
                break;

            case R.id.pay_bn_bance:
                set_pay();
                break;

            case R.id.order_center:
                Intent intent=new Intent(MyApplicaton.context,MainActivity.class);
                intent.setFlags(1);
                startActivity(intent);
                getActivity().finish();
                break;

            default:
                break;
        }
    }

    private void set_pay() {

        // A GET request that still adds the token and member_id as body parameters.
        RequestParams params = Netutil.x_params("https://api.mall.example/V2/SafeAccount/rest", MyApplicaton.context);
        params.addBodyParameter("token", SPUtils.get(getActivity(), "tokens", "").toString());
        params.addBodyParameter("member_id", SharepreferenceUtil.getString(getActivity(), "member_id"));
        x.http().get(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                Log.d("===", "===onSuccess: " + result);

                // Items are read by position: index 1 holds the phone number and index 2 the
                // payment-password status, so the list needs at least three items.
                Safe_Account safe_account = JSONUtils.parseJSON(result, Safe_Account.class);

                List<Safe_Account.DataEntity.ItemsEntity> items = safe_account.getData().getItems();

                // Caches the phone number under "phone" for other screens.
                SPUtils.put(getActivity(),"phone",items.get(1).getSub_title());

                //判断有没设置支付密码
                if(items.get(2).getSub_title().equals("已开启")) {

                    // The dialog's content comes from getDecorViewDialog, so the password listener
                    // is attached here.
                    dialogWidget = new DialogWidget(getActivity(), getDecorViewDialog());

                    dialogWidget.show();
                    //未开启支付密码时，按是否绑定手机选择设置入口
                }else {
                    // If the phone subtitle is null, no prompt appears at all.
                    if(items.get(1).getSub_title()!=null){
                        // A non-empty phone leads to the screen with id 23; an empty phone leads
                        // to MineActivity with id 5.
                        if(!items.get(1).getSub_title().equals("")){

                            AlertDialog.Builder builder  = new AlertDialog.Builder(getActivity()) ;
                            builder.setTitle("温馨提示" ) ;
                            builder.setMessage("您尚未设置支付密码？" ) ;
                            builder.setPositiveButton("去设置" , new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    Intent intent = new Intent(MyApplicaton.context, Factory_SellActivity.class);
                                    // Same target and id as the forgot-password action in
                                    // getDecorViewDialog.
                                    intent.putExtra("id", 23);
                                    startActivity(intent);
                                }
                            });
                            builder.setNegativeButton("取消" , null);
                            builder.show();
                        }else {

                            AlertDialog.Builder builder  = new AlertDialog.Builder(getActivity()) ;
                            builder.setTitle("温馨提示" ) ;
                            builder.setMessage("您尚未设置支付密码？" ) ;
                            builder.setPositiveButton("去设置" , new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    Intent intent = new Intent(MyApplicaton.context, MineActivity.class);
                                    intent.putExtra("id", 5);
                                    startActivity(intent);
                                }
                            });
                            builder.setNegativeButton("取消" , null);
                            builder.show();
                        }
                    }

                }

            }
        });



    }

    /**
     * 支付密码输入界面
     *
     * @return
     */
    protected View getDecorViewDialog() {
        // The view is built for the current money value; its three listener methods handle submit,
        // cancel and forgot password.
        return PayPasswordView.getInstance(money, getActivity(),
                new PayPasswordView.OnPayListener() {

                    @Override
                    public void onSurePay(String password) {


                        //输入完成
                        dialog.show();
                        //支付
                        initPass(password);

                    }

                    @Override
                    public void onCancelPay() {

                        // Setting the field to null after dismissing is what the null check in
                        // initPay's failure branch guards against.
                        dialogWidget.dismiss();
                        dialogWidget = null;

                    }

                    @Override
                    public void onFoget() {

                        //去重置支付密码
                        Intent intent = new Intent(MyApplicaton.context, Factory_SellActivity.class);
                        intent.putExtra("id", 23);
                        startActivity(intent);

                    }
                }).getView();
    }

    /**
     * 验证支付密码是否一致
     * @param password
     */
    private void initPass(String  password) {

        //余额支付
        RequestParams params = Netutil.x_params("https://api.mall.example/V2/CheckBalancePwd/rest", MyApplicaton.context);
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        params.addBodyParameter("member_id", SharepreferenceUtil.getString(getActivity(), "member_id"));
        // The entered password is sent as given, under balancepwd.
        params.addBodyParameter("balancepwd",password);
        x.http().post(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.d("===", "===onSuccess: " + result);

                Login_Mode login_mode = JSONUtils.parseJSON(result, Login_Mode.class);

                // On status 200 the progress dialog stays open and initPay closes it; any other
                // status shows the server message and closes it here.
                if(login_mode.getStatus()==200){

                    initPay();
                }else {
                    showToast(login_mode.getMsg());
                    dialog.dismiss();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                dialog.dismiss();
                showToast("网络异常，请稍后重试");
            }
        });

    }

    /**
     * 支付
     */
    private void initPay() {

        //余额支付
        RequestParams params = Netutil.x_params("https://api.mall.example/V2/Balance/rest", MyApplicaton.context);
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        params.addBodyParameter("member_id", SharepreferenceUtil.getString(getActivity(), "member_id"));
        // The order number comes from the fragment arguments read in getview.
        params.addBodyParameter("order_code",ordernum);

        Log.d("111","====initPay: "+ordernum);

        x.http().post(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.d("===", "===NI hao: " + result);

                Login_Mode login_mode = JSONUtils.parseJSON(result, Login_Mode.class);

                // Both outcomes close the progress dialog, open Pay_S_0_FActivity and finish this
                // activity; only the "success" extra differs.
                if(login_mode.getStatus()==200){



                    dialog.dismiss();

                    //支付成功

                    Intent intent=new Intent(MyApplicaton.context, Pay_S_0_FActivity.class);
                    // "1" marks a successful payment for the result screen.
                    intent.putExtra("success","1");
                    startActivity(intent);

                    getActivity().finish();

                }
                else {
                    showToast("支付失败");

                    dialog.dismiss();
                    // dialogWidget can be null if the user cancelled the password dialog earlier.
                    if (dialogWidget != null) {
                        dialogWidget.dismiss();
                    }

                    Intent intent=new Intent(MyApplicaton.context, Pay_S_0_FActivity.class);
                    // "2" marks a failed payment for the same result screen.
                    intent.putExtra("success","2");
                    startActivity(intent);

                    getActivity().finish();
                }

            }

            // Errors here are logged and close the progress dialog, and no result screen opens.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Log.d("===", "===NI hao: " + ex);
                dialog.dismiss();
                showToast("网络异常，请稍后重试");
            }
        });

    }

    /**
     *获取余额
     */
    private void getYuE() {

        // Called from initdata, so the balance check runs each time the data is loaded.
        RequestParams params = Netutil.x_params("https://api.mall.example/V2/MyBalance/rest", MyApplicaton.context);
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        params.addBodyParameter("member_id", SharepreferenceUtil.getString(getActivity(), "member_id"));
        x.http().get(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                MyBlance myBlance = JSONUtils.parseJSON(result, MyBlance.class);

                MyBlance.DataEntity data = myBlance.getData();

                // The server balance is in cents: "12345" gives 12345f/100, stored as "123.45".
                balance = String.valueOf(Float.parseFloat(data.getBalance())/100);

                BigDecimal big = new BigDecimal(data.getBalance());

                Log.d("====","===onSuccess: "+data.getBalance()+"==="+Double.MAX_VALUE);


                // The label is formatted from the raw cent value by CommonUtils.getPriceD, with 元
                // appended.
                tv_01.setText(CommonUtils.getPriceD(data.getBalance())+"元");

                //判断余额是否够用

                double xf = Double.parseDouble(money);

                Double zong = Double.parseDouble(balance);

                // For example, a balance of 123.45 against money "150.00" greys out and disables
                // the button; an equal balance leaves it enabled.
                if(zong<xf){
                    b01.setBackgroundColor(Color.GRAY);
                    b01.setEnabled(false);

                }

            }
        });

    }



}
