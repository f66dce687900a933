/*
 * Shows a shop's qualification images as swipeable pages. initView binds the ViewPager and the
 * header's back arrow. initmyData then requests the shop's qualifications with the saved token and
 * the "shop_id" extra. When the reply comes, the items of its first data entry become the pager's
 * pages; each page is inflated from item_viewpagers and sized by ImageUtils from the item's width
 * and height. Pageadapter supplies the page count and page removal, so only instantiateItem is
 * written here.
 */
package appliaction.yll.com.myapplication.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.Shop_RY_Been;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.inteface.MyCallBack;
import appliaction.yll.com.myapplication.ui.adapter.Pageadapter;
import appliaction.yll.com.myapplication.ui.base.BaseActivity;
import appliaction.yll.com.myapplication.ui.view.HeaderView;
import appliaction.yll.com.myapplication.utils.Constans;
import appliaction.yll.com.myapplication.utils.ImageUtils;
import appliaction.yll.com.myapplication.utils.JSONUtils;
import appliaction.yll.com.myapplication.utils.Netutil;
import appliaction.yll.com.myapplication.utils.SPUtils;

import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * A shop's qualification images, one page each, for the extra "shop_id". They are the items of
 * the first data entry of V2/MyQuali, as All_RyFragment lists them.
 */
public class ViewPagerActivity extends BaseActivity {
    private ViewPager viewPager;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_view_pager);
        viewPager = (ViewPager) findViewById(R.id.vp_quali);
        ((HeaderView) findViewById(R.id.hv_viewpager)).setOnBackImageClickListener(new HeaderView.OnBackImageClickListener() {
            @Override
            public void onback() {
                finish();
            }
        });
    }

    @Override
    public void initmyData() {
        super.initmyData();
        RequestParams params = Netutil.x_params(Constans.ARGUMENT + Constans.SHOP_RY, MyApplicaton.context);
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        // getStringExtra gives null when the caller passed no "shop_id", and that value is sent as
        // it is.
        params.addBodyParameter("shop_id", getIntent().getStringExtra("shop_id"));
        x.http().get(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Shop_RY_Been shop_ry_been = JSONUtils.parseJSON(result, Shop_RY_Been.class);
                // Declared final so the anonymous adapter below can read the list in
                // instantiateItem.
                final List<Shop_RY_Been.DataEntity.ItemsEntity> items = shop_ry_been.getData().get(0).getItems();
                // With null items no adapter is set, so the pager stays empty.
                if (items != null) {
                    viewPager.setAdapter(new Pageadapter<Shop_RY_Been.DataEntity.ItemsEntity>(items, MyApplicaton.context) {
                        @Override
                        public Object instantiateItem(ViewGroup container, int position) {
                            // Inflated with the application context rather than this activity, and
                            // with no parent; the page is attached by addView below.
                            View view = View.inflate(MyApplicaton.context, R.layout.item_viewpagers, null);
                            ImageView imageView = (ImageView) view.findViewById(R.id.item_pager_i1);
                            ImageUtils.setImageOptions(imageView, items.get(position).getImage(), items.get(position).getWidth(), items.get(position).getHeight());
                            // The pager shows only views its adapter has added to the container.
                            // The returned view is the key that isViewFromObject compares and that
                            // destroyItem later removes.
                            container.addView(view);
                            return view;
                        }
                    });
                }
            }
        });
    }
}
