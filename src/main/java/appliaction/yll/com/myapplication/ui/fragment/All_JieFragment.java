/*
 * Shows a shop's introduction page in a WebView. initdata asks the server for the page address of
 * the shop named in the fragment arguments, then loads that address. initview must run first,
 * because the callback uses the webView field.
 */
package appliaction.yll.com.myapplication.ui.fragment;

import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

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
 * 描述：店铺介绍
 **/
public class All_JieFragment extends BaseFragment {
    private static final String TAG = "All_JieFragment";
    private View view;


    private WebView webView;

    @Override
    public View getview() {
        view= View.inflate(MyApplicaton.context, R.layout.fragment_all__jie,null);
        return view;
    }

    @Override
    public void initview() {
        super.initview();
        view.findViewById(R.id.shop_js).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        webView=(WebView)view.findViewById(R.id.web_shop);

    }

    @Override
    public void initdata() {
        super.initdata();





        String URL="https://api.mall.example/V2/MyShopInfo/rest";
        RequestParams params= Netutil.x_params(URL,MyApplicaton.context);
        params.addBodyParameter("token",SPUtils.get(MyApplicaton.context,"tokens","").toString());
        // shop_id must be present in the arguments that the host passes in.
        params.addBodyParameter("shop_id",getArguments().getString("shop_id"));
        Log.d(TAG, "===========initdata: "+getArguments().getString("shop_id"));

        x.http().get(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Login_Mode login= JSONUtils.parseJSON(result, Login_Mode.class);
                // A status of 200 means data holds a URL to load. Any other status shows a failure
                // toast and leaves the WebView blank.
                if(login.getStatus()==200){
                    // The settings are applied just before loading, so they take effect for this
                    // page. JavaScript is enabled and network images are blocked, so remote
                    // pictures on the page are not fetched.
                    WebSettings webSettings=webView.getSettings();
                    webSettings.setSavePassword(false);
                    webSettings.setSaveFormData(true);
                    webSettings.setJavaScriptEnabled(true);

                    webSettings.setSupportZoom(false);
                    webSettings.setDefaultTextEncodingName("utf-8");
                    webSettings.setBlockNetworkImage(true);
                    webView.loadUrl(login.getData());

                }else {
                    showToast("获取数据失败");

                }
            }
        });



    }
}
