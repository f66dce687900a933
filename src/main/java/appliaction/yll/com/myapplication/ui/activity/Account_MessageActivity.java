/*
 * Shows the logged-in member's account page. BaseActivity.onCreate calls initView first, which
 * sets the layout and finds the head, name and level views, then calls initmyData, which requests
 * the member's data and fills those views when the reply arrives. The request carries the token
 * saved under "tokens" and the stored member_id. The reply is parsed with JSONUtils, and only its
 * first data entry is read.
 */
package appliaction.yll.com.myapplication.ui.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.Message_Been;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.inteface.MyCallBack;
import appliaction.yll.com.myapplication.ui.base.BaseActivity;
import appliaction.yll.com.myapplication.ui.view.HeaderView;
import appliaction.yll.com.myapplication.utils.Constans;
import appliaction.yll.com.myapplication.utils.JSONUtils;
import appliaction.yll.com.myapplication.utils.Netutil;
import appliaction.yll.com.myapplication.utils.SPUtils;
import appliaction.yll.com.myapplication.utils.SharepreferenceUtil;

import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * The logged-in member's account: head image, name and level, from V2/UserInfo.
 */
public class Account_MessageActivity extends BaseActivity {
    private ImageView iv_head;
    private TextView tv_name;
    private TextView tv_level;

    @Override
    public void initView() {
        super.initView();
        // Must come before the lookups below, since they search this layout.
        setContentView(R.layout.activity_account__message);
        iv_head = (ImageView) findViewById(R.id.iv_account_head);
        tv_name = (TextView) findViewById(R.id.tv_account_name);
        tv_level = (TextView) findViewById(R.id.tv_account_level);
        ((HeaderView) findViewById(R.id.hv_account_message)).setOnBackImageClickListener(new HeaderView.OnBackImageClickListener() {
            @Override
            public void onback() {
                // The header's back arrow closes this page.
                finish();
            }
        });
    }

    @Override
    public void initmyData() {
        super.initmyData();
        // The URL joins the common base Constans.ARGUMENT with the account endpoint, and Netutil
        // builds the xUtils request parameters for it.
        RequestParams params = Netutil.x_params(Constans.ARGUMENT + Constans.ACCOUNT_MESSAGE, MyApplicaton.context);
        // SPUtils returns the default "" when no token was stored, so the request is still sent,
        // with an empty token.
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        params.addBodyParameter("member_id", SharepreferenceUtil.getString(MyApplicaton.context, "member_id"));
        x.http().get(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // xUtils calls onSuccess on the main thread, so the views can be set directly
                // here. Only entry 0 of data is used.
                Message_Been.DataEntity data = JSONUtils.parseJSON(result, Message_Been.class).getData().get(0);
                tv_name.setText(data.getName());
                // The level is shown after a "V" prefix, so level 3 gives a label ending in "V3".
                tv_level.setText("等级：V" + data.getLevel());
                // An empty head_images keeps the default head from the layout.
                if (!data.getHead_images().equals("")) {
                    // Loads the head as a 300 by 300 circle and shows nopic while it loads.
                    // RGB_565 uses 2 bytes per pixel instead of 4, which halves the bitmap's
                    // memory.
                    x.image().bind(iv_head, "https://i0.shop.example/" + data.getHead_images(), new ImageOptions.Builder()
                            .setSize(300, 300)
                            .setLoadingDrawableId(R.drawable.nopic)
                            .setCircular(true)
                            .setConfig(Bitmap.Config.RGB_565)
                            .build());
                }
            }
        });
    }
}
