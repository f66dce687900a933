/*
 * Lets the user enter a whole-number top-up amount, step it down or up by 100 within 0 to 10000,
 * and pay it through the Alipay SDK. The pay button checks the range, then pay() sends the token,
 * member id and amount as a PUT request. When the reply's status is 200, its data string goes to
 * PayTask on a new thread. The raw result comes back to the main thread through mHandler, tagged
 * SDK_PAY_FLAG, and is reported as success, pending or failure. The click handler, pay() and the
 * handler all read or write the one amount EditText.
 */
package appliaction.yll.com.myapplication.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.aliPay.PayResult;
import appliaction.yll.com.myapplication.bean.Login_Mode;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.inteface.MyCallBack;
import appliaction.yll.com.myapplication.ui.base.BaseFragment;
import appliaction.yll.com.myapplication.utils.JSONUtils;
import appliaction.yll.com.myapplication.utils.Netutil;
import appliaction.yll.com.myapplication.utils.SPUtils;
import appliaction.yll.com.myapplication.utils.SharepreferenceUtil;

import com.alipay.sdk.app.PayTask;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

//余额充值
public class RechargeFragment extends BaseFragment {
    /**
     * Set by getview and read by initview to find the child views, so getview must run before
     * initview.
     */
    private    View view;
    private static final String TAG = "RechargeFragment";
    private ImageButton deleate,add;
    /**
     * Tag the pay thread puts on its result message; handleMessage acts only on messages with this
     * value.
     */
    private static final int SDK_PAY_FLAG = 1;
    private EditText editText;

    @Override
    public View getview() {
        view=View.inflate(MyApplicaton.context,R.layout.fragment_recharge,null);

        return view;

    }

    @Override
    public void initview() {
        super.initview();
        // Each clickable view here sends its clicks to this fragment's onClick, which picks the
        // action by view id.
        view.findViewById(R.id.tv_car_delete).setOnClickListener(this);
        view.findViewById(R.id.tv_car_add).setOnClickListener(this);
        editText=(EditText) view.findViewById(R.id.goodnum);
        view.findViewById(R.id.pay_zfb).setOnClickListener(this);
        //微信支付
        view.findViewById(R.id.pay_weixin).setOnClickListener(this);
        view.findViewById(R.id.pay_iv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        String s=editText.getText().toString();
        switch (v.getId()){
            // The back icon closes the hosting activity, not just this fragment.
            case R.id.pay_iv:
                getActivity().finish();
                break;
            //支付宝
            case R.id.pay_zfb:
                    // Checks run in order: empty, above 10000, then 0 or below. For example "0"
                    // gets the at-least-1 toast, "10000" passes, and "10001" is refused before any
                    // request is made.
                    if(editText.getText().toString().equals("")){
                        showToast("您输入的金额为空");
                    }
                    else  if(Integer.parseInt(editText.getText().toString())>10000){
                        showToast("一次最多充值10000元");
                    }
                    else if(Integer.parseInt(editText.getText().toString())<=0){
                        showToast("您充值的金额,不能少于1元");
                    }
                    else {
                        pay();
                    }
                break;
            //微信支付
            case R.id.pay_weixin:
                // This button only shows a placeholder toast; nothing is sent.
                showToast("敬请期待");
                break;
            case R.id.tv_car_delete:
                if(editText.getText().toString()==null) {
                    showToast("您的金额为null");
                }
                else  if(editText.getText().toString().equals("")){
                    showToast("您的金额为空，请输入金额");
                }
                else if(Integer.parseInt(editText.getText().toString())-100<0){
                    showToast("您的金额不能低于0");
                }
                else {
                    editText.setText(String.valueOf(Integer.parseInt(editText.getText().toString())-100));
                }
                break;
            case R.id.tv_car_add:
                if(editText.getText().toString()==null) {
                    showToast("您的金额为null");
                }
                else  if(editText.getText().toString().equals("")){
                    showToast("您的金额为空,请输入金额");
                }
                else  if(Integer.parseInt(editText.getText().toString())+100>10000){
                    showToast("一次最多充值10000元");
                }
                else {
                editText.setText(String.valueOf(Integer.parseInt(String.valueOf(editText.getText().toString()))+100));
                }
        }

    }

    /**
     * Sends the amount text exactly as typed, with the stored token and member id, and on a status
     * of 200 starts the SDK payment with the returned order string.
     */
    private void pay() {
        RequestParams params=Netutil.x_params("https://api.shop.example/V2/RsaRecharge/rest",MyApplicaton.context);
        params.addBodyParameter("token",SPUtils.get(MyApplicaton.context,"tokens","").toString());
        Log.d("===", "====pay: ");
        params.addBodyParameter("member_id", SharepreferenceUtil.getString(getActivity(),"member_id"));
        params.addBodyParameter("money",editText.getText().toString());

        Log.d("===", "====pay: "+editText.getText().toString());

        x.http().request(HttpMethod.PUT, params, new MyCallBack<String>(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Login_Mode login_mode= JSONUtils.parseJSON(result, Login_Mode.class);
                // Any other status only falls through, and onError and onCancelled below only log,
                // so in those cases the user sees no message.
                if(login_mode.getStatus()==200){

                    // Must be final so the Runnable below can capture it.
                    final String payInfo=login_mode.getData();
                    Log.d("====", "===pay: "+login_mode.getData());
                    Runnable payRunnable =  new Runnable() {

                        @Override
                        public void run() {
                            // Runs on the worker thread started below; the result string is posted
                            // to mHandler instead of touching views here, because views may only
                            // be changed on the main thread.
                            PayTask alipay = new PayTask(getActivity());
                            String result = alipay.pay(payInfo,true);
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };
                    // A new thread per payment; nothing holds on to it after start.
                    Thread payThread = new Thread(payRunnable );
                    payThread.start();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Log.d("111", "==1111onSuccess: "+ex);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
                Log.d("TAG", "====onCancelled: "+cex);
            }
        });
    }



    /**
     * Created with no Looper argument, so it binds to the thread that builds the fragment; the
     * toasts and setText calls below rely on that being the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // If the fragment has lost its activity by the time the SDK returns, the
                    // result is dropped, since the toasts need a non-null context.
                    if (getActivity() == null) return;
                    // PayResult splits the raw SDK string into its status, result and memo parts,
                    // which are read below.
                    PayResult payResult = new PayResult((String) msg.obj);

                    Log.d(TAG, "=======handleMessage: "+payResult);
                    Log.d(TAG, "=======handleMessage: "+payResult.getMemo());
                    Log.d(TAG, "=======handleMessage: "+payResult.getResultStatus());
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    Log.d(TAG, "========handleMessage: "+resultInfo);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
                        // After a success the field is reset to "0". A second pay press is then
                        // refused by the at-least-1 check, while the add button steps it to 100.
                        editText.setText("0");
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(getActivity(), "支付结果确认中",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Log.d("===", "====handleMessage: "+resultStatus);
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(getActivity(), "支付失败",
                                    Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }
            }
        };
    };

}
