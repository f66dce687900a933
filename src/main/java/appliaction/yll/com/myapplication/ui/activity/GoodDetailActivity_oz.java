/*
 * Shows one goods item as three pages (goods, detail, comments) in a ViewPager that is kept in
 * step with a three-button RadioGroup. The goods id comes from the "goods_id" extra, falls back to
 * a fixed id, and is kept in goodvalue. The flag field records whether the goods page is the
 * current one. Swiping checks the matching button and sets flag; checking a button moves the pager
 * without animation and sets flag the same way. A list from layout_popupwindow offers home,
 * search, messages and collecting the item. The static tracker entry is set true in onCreate and
 * false in onDestroy.
 */
package appliaction.yll.com.myapplication.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.inteface.MyCallBack;
import appliaction.yll.com.myapplication.ui.base.BaseActivity;
import appliaction.yll.com.myapplication.ui.fragment.CommentFragment;
import appliaction.yll.com.myapplication.ui.fragment.DetailFragment;
import appliaction.yll.com.myapplication.ui.fragment.GoodFragment2;
import appliaction.yll.com.myapplication.ui.fragment.H_GodfFragment;
import appliaction.yll.com.myapplication.utils.ActivityStateTracker;
import appliaction.yll.com.myapplication.utils.Netutil;
import appliaction.yll.com.myapplication.utils.SPUtils;
import appliaction.yll.com.myapplication.utils.SharepreferenceUtil;
import appliaction.yll.com.myapplication.utils.ToastUtil;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GoodDetailActivity_oz extends BaseActivity {

    /**
     * flag 上一次商品fragment是否显示 默认商品fragment被显示
     */
    public boolean flag = true;
    /**
     * Created lazily by getfragment for page 0 and reused afterwards. It is public, so other code
     * can reach the same instance.
     */
    public Fragment goodFragment; // 商品activity 活动 fragment
    /**
     * Never null once onCreate has run, because a missing extra is replaced by a fixed id.
     */
    public String goodvalue;         // 商品id
    private ViewPager viewPager;              // vp_detail
    private DetailPagerAdapter myvpadapter;  // fragmentpageradapter 适配器
    private ImageView iv_back_detail;               //iv_back_detail
    // rg_detail_activity 三个tab 选项的组
    private RadioButton rb_good;
    private RadioButton rb_detail;
    private RadioButton rb_comment;


    /**
     * detailFragment and commeFragment are created lazily in getfragment for pages 1 and 2 and
     * kept for reuse.
     */
    private Fragment detailFragment;


    private CommentFragment commeFragment;
    public static final String TAG = "GoodDetailActivity_oz";
    /**
     * Static, so it is shared by every instance of this activity. It is keyed by TAG, marked true
     * on create and false on destroy.
     */
    static ActivityStateTracker mActivityState = ActivityStateTracker.getInstance(TAG,false);

    public ImageView ib_top_detail;
    private TextView tv_goodnum_detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivityState.setChangeState(TAG,true);
        setContentView(R.layout.activity_good_detail_activity_oz);

        goodvalue = getIntent().getStringExtra("goods_id");
        // With this fallback, goodvalue is never null for the collect request below.
        if (goodvalue == null) goodvalue="3847";
        // Must run after setContentView, because it looks up views in that layout.
        initViews();

    }
    private LinearLayout ll_1;
    /**
     * Looks up the views, then wires the pager, the menu list and the tab buttons. Clicks on
     * add-to-cart, buy, back, more and cart are given this activity as listener. They go to the
     * onClick inherited from BaseActivity, since none is defined here.
     */
    private void initViews() {
        // ViewPager 布局
        viewPager = (ViewPager) findViewById(R.id.vp_detail);
        ImageButton ib_window = (ImageButton) findViewById(R.id.ib_window_detail);
        ImageButton ib_car = (ImageButton) findViewById(R.id.rb_car);
        tv_goodnum_detail = (TextView) findViewById(R.id.tv_goodnum_detail);
        iv_back_detail = (ImageView) findViewById(R.id.iv_back_detail);
        //三个tab 选项的组
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rg_detail_activity);
        rb_good = (RadioButton) findViewById(R.id.rb_good);
        rb_detail = (RadioButton) findViewById(R.id.rb_detail);
        rb_comment = (RadioButton) findViewById(R.id.rb_comment);

        //加入购物车 、 直接购买
        findViewById(R.id.good_add_car).setOnClickListener(this);
        findViewById(R.id.good_add_bug).setOnClickListener(this);

        ib_top_detail = (ImageView) findViewById(R.id.ib_top_detail);
        ll_1 = (LinearLayout) findViewById(R.id.ll_1);
        iv_back_detail.setOnClickListener(this);

        //适配器的使用
        myvpadapter = new DetailPagerAdapter( getSupportFragmentManager());
        // vp 加载适配器
        viewPager.setAdapter(myvpadapter);
        //viewpager 左右两页
        viewPager.setOffscreenPageLimit(2);
        // Selecting a page checks its radio button, which fires MyCheckChangListener. That
        // listener asks the pager for the page that is already current, so the two listeners
        // settle without looping. The offscreen limit of 2 keeps all three pages alive.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 is the goods page, so it is the only position that sets flag true.
                switch (position){
                    case 0:
                        flag=true;
                        rb_good.setChecked(true);
                        GoodFragment2 item = (GoodFragment2) myvpadapter.getItem(0);

                        break;
                    case 1:
                        flag = false;
                        rb_detail.setChecked(true); break;
                    case 2:
                        flag=false;
                        rb_comment.setChecked(true); break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //初始化 更多
        ListView lv_pp = (ListView) getLayoutInflater().inflate(R.layout.layout_popupwindow, null).findViewById(R.id.lv_ppwindow);
        // Menu labels are home, search, messages and favourites. onItemClick maps positions 0 to 3
        // in that same order.
        lv_pp.setAdapter(new ArrayAdapter(this, R.layout.item_text, new String[]{"首页", "搜索", "消息", "收藏"}));
        lv_pp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position){

                    //首页
                    case 0: startActivity(new Intent(GoodDetailActivity_oz.this, MainActivity.class));
                        // Going home also finishes this screen; search and messages leave it on
                        // the back stack.
                        GoodDetailActivity_oz.this.finish();
                        break;
                    //搜索
                    case 1: startActivity(new Intent(GoodDetailActivity_oz.this, SearchActivity.class)); break;
                    //消息
                    case 2:  startActivity(new Intent(GoodDetailActivity_oz.this, MyMessageActivity.class)); break;
                    //收藏
                    case 3:
                        // Collecting needs a stored member_id. When none is stored, isLogin opens
                        // the login screen and returns false, and the request is skipped.
                        if (isLogin()){
                            goodCollection(goodvalue);
                        }break;
                }
            }
            /**
             * 收藏商品
             * @param goodid   商品id
             */
            public void goodCollection(String goodid) {
                // Posts the stored token, member_id and goodvalue as goods_id to the collect
                // endpoint, then shows the reply's "msg" field as a short toast.
                RequestParams rq = Netutil.x_params("https://api.shop.example/V2/GoodsCollect/rest", GoodDetailActivity_oz.this);
                rq.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
                rq.addBodyParameter("member_id", SharepreferenceUtil.getString(GoodDetailActivity_oz.this,"member_id"));
                rq.addBodyParameter("goods_id", goodvalue);
                x.http().post(rq, new MyCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        try {
                            // If the reply cannot be parsed or has no "msg", a JSONException is
                            // thrown; it is caught here, so no toast appears.
                            JSONObject jsonObject = JSONObjectInstrumentation.init(result);
                            ToastUtil.showShortToast(GoodDetailActivity_oz.this,jsonObject.getString("msg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

        });
        // 设置单选点击事件监听
        radioGroup.setOnCheckedChangeListener(new MyCheckChangListener());
        ib_window.setOnClickListener(this);

        ib_car.setOnClickListener(this);


    }

    /**
     * Returns true when a member_id is stored. Otherwise it starts LoginActivity with
     * FLAG_ACTIVITY_NEW_TASK and returns false, so callers only need to skip their own action.
     */
    public boolean isLogin() {
        boolean login = true;
        if (SharepreferenceUtil.getString(MyApplicaton.context, "member_id") == null) {
            login = false;
            Intent intent = new Intent(MyApplicaton.context, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        return login;
    }

    /**
     * Maps each button to pager index 0, 1 or 2 without a scroll animation. flag stays true only
     * for the goods button.
     */
    private class MyCheckChangListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                //商品页
                case R.id.rb_good:
                    viewPager.setCurrentItem(0, false);
                    flag =true;
                    break;
                //详情页
                case R.id.rb_detail:
                    viewPager.setCurrentItem(1, false);
                    flag =false;
                    break;
                //评论页
                case R.id.rb_comment:
                    viewPager.setCurrentItem(2, false);
                    flag = false;
                    break;
            }
        }
    }
    /**
     * Page count and titles come from R.array.detail_tab_name. getfragment serves only positions 0
     * to 2, so the array must hold three names.
     */
    private class DetailPagerAdapter extends FragmentStatePagerAdapter {
        private final String[] tab_name;

        public DetailPagerAdapter(FragmentManager fm) {
            super(fm);
            tab_name = getResources().getStringArray(R.array.detail_tab_name);
        }
        @Override
        public Fragment getItem(int position) {
            // Delegates to getfragment, which returns the same cached instance on every call for a
            // given position.
            return getfragment(position);
        }
        @Override
        public int getCount() {
            return tab_name.length;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return tab_name[position];
        }
    }

    /**
     * Creates the fragment for position 0, 1 or 2 on first request and caches it in a field, so
     * later calls return that instance. Any other position returns null.
     */
    private Fragment getfragment(int position) {
        Fragment  fragment = null;
        switch (position) {
            case 0:
                if (goodFragment == null)
                {
                    goodFragment = new H_GodfFragment();
                }
                fragment = goodFragment; break;
            case 1:
                if (detailFragment == null)
                {
                    detailFragment = new DetailFragment();

                }
                fragment = detailFragment; break;
            case 2:
                if (commeFragment == null)
                {
                    commeFragment = new CommentFragment();

                }
                fragment = commeFragment; break;
        }

        return fragment;
    }



    @Override
    protected void onDestroy() {
        // Marks the tracker entry inactive before the base teardown, matching the true set in
        // onCreate.
        mActivityState.setChangeState(TAG,false);
        super.onDestroy();
    }
}
