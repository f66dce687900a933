/*
 * Lets the user pay one order, whose number and amount arrive as fragment arguments, through
 * Alipay, WeChat Pay, an account-balance screen or a Upmp request. initdata refreshes the
 * displayed amount from the Order/rest endpoint, and each pay button then calls its own backend
 * endpoint with the stored token and ordernum. For Alipay, the server returns an order string that
 * PayTask processes on a worker thread; the result string is posted back to mHandler, which
 * chooses between the success screen, a pending toast and the failure screen. For WeChat, the
 * server's prepay fields are copied into a PayReq and handed to the API object registered in
 * initview. The progress dialog is shown before each Alipay or WeChat request and dismissed in
 * both callbacks.
 */
package appliaction.yll.com.myapplication.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.aliPay.PayResult;
import appliaction.yll.com.myapplication.bean.Login_Mode;
import appliaction.yll.com.myapplication.bean.Order_been;
import appliaction.yll.com.myapplication.bean.Wxapi_been;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.inteface.MyCallBack;
import appliaction.yll.com.myapplication.ui.activity.Factory_SellActivity;
import appliaction.yll.com.myapplication.ui.activity.Pay_S_0_FActivity;
import appliaction.yll.com.myapplication.ui.base.BaseFragment;
import appliaction.yll.com.myapplication.ui.java.CustomProgressDialog;
import appliaction.yll.com.myapplication.utils.JSONUtils;
import appliaction.yll.com.myapplication.utils.Netutil;
import appliaction.yll.com.myapplication.utils.SPUtils;
import appliaction.yll.com.myapplication.utils.SharepreferenceUtil;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class PayFragment extends BaseFragment {
    private View view;
    private TextView tv_money;
    private ListView lv_pay;
    private String ordernum;
    /**
     * Last payment string returned by the Rsa endpoint, which is passed to PayTask.
     */
    private String data;
    /**
     * Message code that mHandler uses to recognise an Alipay result.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Starts as the money argument; initdata overwrites it with the fetched amount, and the
     * balance button forwards it.
     */
    private String money;
    private static final String TAG ="PayFragment";
    private IWXAPI api;
    private CustomProgressDialog dialog;
    /**
     * Created when the fragment is constructed, so it is bound to that thread's looper. The
     * payment thread posts its result here, so the toasts and activity starts run on that looper
     * rather than on the worker thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // The payment can finish after the fragment has left its activity; without
                    // this check the toast, startActivity and finish calls would have no activity
                    // to use.
                    if (getActivity() == null) return;
                    Log.d("PayFragment", "handleMessage: "+((String)msg.obj));
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // On success, opens Pay_S_0_FActivity with success 1, the order number and
                        // the raw result, then finishes the host activity.
                        Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(MyApplicaton.context, Pay_S_0_FActivity.class);
                        intent.putExtra("success","1");
                        intent.putExtra("ordernum",ordernum);
                        intent.putExtra("data",payResult.getResult());
                        startActivity(intent);
                        getActivity().finish();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(getActivity(), "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
                            // Every other status opens the same result screen with success 2 and
                            // no order data, and the host activity stays open.
                            Intent intent = new Intent(MyApplicaton.context, Pay_S_0_FActivity.class);
                            intent.putExtra("success", "2");
                            startActivity(intent);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };
    @Override
    public View getview() {
        dialog = CustomProgressDialog.createDialog(getActivity());
        dialog.setTipsMessage("加载中，请稍等...");
        // getArguments must already carry ordernum and money before the view is built, otherwise
        // this dereference throws.
        Bundle bundle = getArguments();
        ordernum = bundle.getString("ordernum");
        money = bundle.getString("money");
        view = View.inflate(MyApplicaton.context, R.layout.fragment_pay, null);


        return view;
    }

    @Override
    public void initview() {
        super.initview();

        // The API object is created and registered in initview and is used both by the version
        // check in onClick and by initWxapi.
        api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
         tv_money = (TextView) view.findViewById(R.id.pay_money);
        view.findViewById(R.id.pay_zfb).setOnClickListener(this);
        view.findViewById(R.id.pay_weixin).setOnClickListener(this);
        view.findViewById(R.id.pay_yue).setOnClickListener(this);
        view.findViewById(R.id.pay_iv).setOnClickListener(this);
        view.findViewById(R.id.pay_yl).setOnClickListener(this);

    }

    /**
     * Reloads the order to show the payable amount; until the response arrives, money keeps the
     * argument value.
     */
    @Override
    public void initdata() {
        super.initdata();

        RequestParams params = Netutil.x_params("https://api.shop.example/V2/Order/rest", MyApplicaton.context);
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        params.addBodyParameter("member_id",SharepreferenceUtil.getString(getActivity(),"member_id") );
        params.addBodyParameter("order_id",  ordernum);
        x.http().get(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Order_been   order_been = JSONUtils.parseJSON(result, Order_been.class);
                final List<Order_been.DataEntity> data = order_been.getData();
               // The subtitle of entry 7 is parsed as a number and divided by 100. For example, a
               // subtitle of 1250 gives 12.5, shown as ￥12.5. A non-numeric subtitle makes
               // parseFloat throw inside the callback.
               money = String.valueOf(Float.parseFloat(data.get(7).getSubtitle())/100);
                tv_money.setText("￥"+String.valueOf(Float.parseFloat(data.get(7).getSubtitle())/100));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On failure the amount label stays unset and money keeps the argument value.
                Log.d(TAG, "===onError: " + ex);

            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.pay_iv:
                // The close icon finishes the whole host activity, not just this fragment.
                getActivity().finish();
                break;
            case R.id.pay_zfb:
                initordernum();
                break;
            case R.id.pay_weixin:
                // WeChat payment is attempted only when the installed WeChat reports a supported
                // API value of at least 0x22000001; otherwise only the toast appears.
                if (api.getWXAppSupportAPI() >= 0x22000001) {
                   initWxapi();
                }else{
                    showToast("你的微信版本过低或尚未安装微信");
                }
                break;
            case R.id.pay_yue:
                // Balance payment is handed to Factory_SellActivity with id 21 plus the current
                // money and ordernum.
                Intent intent = new Intent(MyApplicaton.context, Factory_SellActivity.class);
                intent.putExtra("id",21);
                intent.putExtra("money",money);
                intent.putExtra("ordernum",ordernum);
                startActivity(intent);
                break;
            case R.id.pay_yl:
                iniYL();
                break;
        }
    }

    /**
     * Posts the token, plus the order number as orderId, to the Upmp endpoint and parses the reply
     * into Login_Mode; failures are only logged.
     */
    private void iniYL() {
        RequestParams params = Netutil.x_params("https://api.shop.example/V2/Upmp/rest", MyApplicaton.context);
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        params.addBodyParameter("orderId", ordernum);
        x.http().post(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Login_Mode login_mode = JSONUtils.parseJSON(result, Login_Mode.class);
                if (login_mode.getStatus()==200){
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Log.d("tag", "==========initWxapi "+ex);

            }
        });

    }

    /**
     * Asks the backend for a WeChat unified order keyed by out_trade_no. The progress dialog stays
     * up until either callback runs.
     */
    private void initWxapi() {
        dialog.show();
        RequestParams params = Netutil.x_params("https://api.shop.example/V2/WXunifiedorder/rest", MyApplicaton.context);
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        params.addBodyParameter("out_trade_no", ordernum);
        x.http().post(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.d(TAG, "========onSuccess: "+result);
                dialog.dismiss();
                Wxapi_been login_mode = JSONUtils.parseJSON(result, Wxapi_been.class);
                // Only a 200 status builds the request; any other status just closes the dialog
                // without a message.
                if (login_mode.getStatus()==200){
                    Wxapi_been.DataEntity date = login_mode.getData();

                    // Every PayReq field, the sign included, is copied unchanged from the server
                    // response, so nothing is computed on the client.
                    PayReq req=new PayReq();
                    req.appId=date.getAppId();
                    req.partnerId=date.getPartnerId();
                    req.prepayId=date.getPrepayId();
                    req.nonceStr=date.getNonceStr();
                    req.timeStamp=date.getTimeStamp();
                    req.packageValue=date.getPackageX();
                    req.sign=date.getSign();
                    api.sendReq(req);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                dialog.dismiss();
                Log.d("tag", "==========initWxapi "+ex);

            }
        });
    }

    /**
     * Fetches the Alipay order string for this order from the Rsa endpoint and, on status 200,
     * starts the payment on a new thread.
     */
    private void initordernum() {

        dialog.show();
        RequestParams params = Netutil.x_params("https://api.shop.example/V2/Rsa/rest", MyApplicaton.context);
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        params.addBodyParameter("order_id",  ordernum);
        x.http().post(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                dialog.dismiss();
                    Login_Mode login_mode = JSONUtils.parseJSON(result, Login_Mode.class);
                    if (login_mode.getStatus()==200){
                        // The data string is stored in the field and captured as payInfo for the
                        // worker thread.
                        data = login_mode.getData();
                        final String payInfo = data;
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run()
                            {

                                // pay returns only once the Alipay flow has ended. Its result
                                // string is then handed to mHandler as SDK_PAY_FLAG instead of
                                // touching views from this worker thread, and getActivity is read
                                // at the moment the thread runs.
                                PayTask alipay = new PayTask(getActivity());
                                String result = alipay.pay(payInfo, true);
                                Log.d("PayFragment", "==========run: "+result);

                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };
                        // 必须异步调用
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();

                    }



            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // The dialog is also closed on failure, and the error is only logged.
                dialog.dismiss();
                Log.d("tag", "==========initWxapi "+ex);

            }
        });

    }
}
