/*
 * Shows the goods detail page inside a pull-to-refresh scroll view: a list of detail images for
 * the goods id taken from the host GoodDetailActivity, and below it a paged "guess you like" grid.
 * getview binds the two adapters to the lists listdetail and listdetaillook, then fires the detail
 * request and the first grid page. Each response fills its list, notifies its adapter and ends the
 * refresh animation. Pull-down clears both lists and starts again from page 1, while pull-up asks
 * for the next grid page. onTouch watches for swipes to reveal the activity's back-to-top button,
 * and grid taps go to the host through OnLookClickListener.
 */
package appliaction.yll.com.myapplication.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.DetailBeanLook;
import appliaction.yll.com.myapplication.bean.DetailBeanSecond;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.inteface.MyCallBack;
import appliaction.yll.com.myapplication.ui.activity.GoodDetailActivity;
import appliaction.yll.com.myapplication.ui.adapter.Baseadapter;
import appliaction.yll.com.myapplication.ui.base.BaseFragment;
import appliaction.yll.com.myapplication.ui.view.MyGridView;
import appliaction.yll.com.myapplication.ui.view.MyListView;
import appliaction.yll.com.myapplication.utils.CommonUtils;
import appliaction.yll.com.myapplication.utils.ImageUtils;
import appliaction.yll.com.myapplication.utils.JSONUtils;
import appliaction.yll.com.myapplication.utils.Netutil;
import appliaction.yll.com.myapplication.utils.PullLable_Utils;
import appliaction.yll.com.myapplication.utils.SPUtils;
import appliaction.yll.com.myapplication.utils.ViewHolder;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 商品详情商品图片Fragment
 */
public class DetailFragment0 extends BaseFragment implements View.OnTouchListener {

    /**
     * Host activity, set in getview; it supplies the goods id and owns ib_top_detail.
     */
    private GoodDetailActivity activity;
    private MyListView lv_detail_fragment;
    private MyGridView gv_detail_fragment;
    private PullToRefreshScrollView mscrollview;
    private Handler mHandler = new Handler();
    /**
     * Next grid page to request; initdatag sends it and then advances it, and pull-down resets it
     * to 1.
     */
    private int pageIndex = 1;
    private ImageView iv_toend_detail;
    private float mpreX;
    private float mcurX;
    private float mpreY;
    private int spareCounter;
    private TextView tv_home_jiaz;
    private Mylistadapter mylistadapter;
    private String goodid;
    private MyGriddAdapter mygridadapter;
    private PullToRefreshScrollView pull_refresh_scrollview;
    private WebView webView;
    /**
     * The attached activity, cast in onAttach; grid taps pass the tapped item's id to it.
     */
    public OnLookClickListener onLookClickListener;
    /**
     * Last Y seen in ACTION_DOWN or ACTION_MOVE. onTouch compares it with the ACTION_DOWN Y to spot an upward
     * swipe.
     */
    private float touchCurY;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement OnLookClickListener, otherwise this cast throws
        // ClassCastException during attach.
        onLookClickListener = (OnLookClickListener) activity;
    }

    @Override
    public View getview() {
        // getview must run after attach, since it casts the host to GoodDetailActivity and reads
        // goodvalue, which initdatal sends as goods_id.
        activity = (GoodDetailActivity) getActivity();
        goodid = activity.goodvalue;
        Log.d("detailgoodid", "getview: "+goodid);
        View view = View.inflate(MyApplicaton.context, R.layout.detail_fragment, null);
        lv_detail_fragment = (MyListView) view.findViewById(R.id.lv_detail_fragment);
        gv_detail_fragment = (MyGridView) view.findViewById(R.id.gv_detail_fragment);
        iv_toend_detail = (ImageView) view.findViewById(R.id.iv_toend_detail);
        tv_home_jiaz = (TextView) view.findViewById(R.id.tv_home_jiaz);
        mscrollview = (PullToRefreshScrollView) view.findViewById(R.id.pull_refresh_scrollview);
        mscrollview.setOnTouchListener(this);
        //上拉加载下拉刷新的提示文字
        PullLable_Utils.setPullToRefreshLable(mscrollview);
        // listdetail is a field initializer, so it already exists here even though it is declared
        // further down; the adapter keeps this same list, which is why later code clears and
        // refills it instead of replacing it.
        mylistadapter = new Mylistadapter(listdetail, MyApplicaton.context, R.layout.item_image_detailfragment);
        lv_detail_fragment.setAdapter(mylistadapter);
        activity.ib_top_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mscrollview.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                // Hides the back-to-top button once tapped; onTouch shows it again after the next
                // upward swipe.
                activity.ib_top_detail.setVisibility(View.GONE);
            }
        });

        mygridadapter = new MyGriddAdapter(listdetaillook, MyApplicaton.context, R.layout.item_like);
        gv_detail_fragment.setAdapter(mygridadapter);
        //请求猜你喜欢的好货数据
        initdatal();
        // Both requests run independently and either response may arrive first; each one ends the
        // refresh on its own.
        initdatag();
        //点击商品详情中的条目
        gv_detail_fragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onLookClickListener != null) {
                    Log.d("getId()", "onItemClick: " + mygridadapter.getItem(position).getId());
                    // Passes the id of the grid item at the tapped position, read from the
                    // adapter's list.
                    onLookClickListener.onLookClick(mygridadapter.getItem(position).getId());
                }
            }
        });
        mscrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                listdetaillook.clear();
                listdetail.clear();
                DetailFragment0.this.initdatal();
                // pageIndex is reset before initdatag so the reload asks for page 1; the detail
                // request does not use it, so its place relative to initdatal does not matter.
                pageIndex = 1;
                initdatag();
                // Re-enables pull-up, which an earlier -400 response may have switched off, and
                // hides the end-of-list text that response showed.
                mscrollview.setMode(PullToRefreshBase.Mode.BOTH);
                tv_home_jiaz.setVisibility(View.GONE);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

                // Appends the next page; the lists are not cleared here.
                initdatag();
            }

        });

        return view;
    }

    //请求猜你喜欢的内容
    private void initdatag() {
        RequestParams params = Netutil.x_params("https://api.mall.example/V2/GuessLike/rest",MyApplicaton.context);
        params.addBodyParameter("token",SPUtils.get(MyApplicaton.context,"tokens","").toString());
        params.addBodyParameter("channel_id","0");
        // Post-increment: the first call sends page=1 and leaves pageIndex at 2, so the next
        // pull-up asks for page 2; the number advances whether or not the request succeeds.
        params.addBodyParameter("page", String.valueOf(pageIndex++));
        x.http().get(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                DetailBeanLook detailinfo = JSONUtils.parseJSON(result, DetailBeanLook.class);
                // Status -400 ends paging: pull-up is turned off and the end-of-list text shown,
                // leaving the grid as it is.
                if (detailinfo.getStatus()==-400){
                    mscrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    tv_home_jiaz.setVisibility(View.VISIBLE);
                }else {
                    List<DetailBeanLook.DataBean.LookBean> listdetail = detailinfo.getData().getItems();
                    // Appends rather than replaces, so pages build up in the grid until a
                    // pull-down clears them.
                    listdetaillook.addAll(listdetail);
                    mygridadapter.notifyDataSetChanged();
                }
                // Runs on both branches, and onError does the same, so the pull indicator is
                // released whatever the outcome.
                mscrollview.onRefreshComplete();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mscrollview.onRefreshComplete();
            }
        });
    }

    private void processdatag(String result) {
        DetailBeanLook detailinfo = JSONUtils.parseJSON(result, DetailBeanLook.class);
        detailinfo.getData().getItems();
        listdetaillook.clear();
        listdetaillook.addAll(detailinfo.getData().getItems());
        Log.d("listdetaillook", "processdata: " + listdetaillook.size() + "...." + listdetaillook.get(0).getImg());
        mygridadapter.notifyDataSetChanged();
        mscrollview.onRefreshComplete();
    }

    //请求上部商品主要内容
    public void initdatal() {
        // Loads the main goods detail for goodid; this response does not touch pageIndex or the
        // grid.
        RequestParams params = Netutil.x_params("https://api.mall.example/index.php?m=Api&c=V2/GoodsDetail&a=rest",MyApplicaton.context);
        params.addBodyParameter("token",SPUtils.get(MyApplicaton.context,"tokens","").toString());
        params.addBodyParameter("goods_id",goodid);
        x.http().get(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                processdata(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    private void processdata(String result) {
        DetailBeanSecond detailinfo = JSONUtils.parseJSON(result, DetailBeanSecond.class);
        listdetail.clear();
        // Only the element at index 1 of the response's data list supplies the images, and it
        // replaces the list's whole content.
        listdetail.addAll(detailinfo.getData().get(1).getItems());
        // the guess-like list may still be empty when the detail response arrives first
        Log.d("listdetaillook", "processdata: " + listdetaillook.size() + "...." + (listdetaillook.isEmpty() ? "" : listdetaillook.get(0).getImg()));
        mylistadapter.notifyDataSetChanged();
        // Also ends the refresh animation, so a pull-down is released by whichever of the two
        // responses arrives first.
        mscrollview.onRefreshComplete();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Tracks one gesture: ACTION_DOWN records the start, ACTION_MOVE the latest position,
        // ACTION_UP compares them.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mpreX = event.getX();
                mpreY = event.getY();
                // Seeding touchCurY with the down Y makes a tap with no move give a difference of
                // 0, so a tap never shows the button.
                touchCurY = mpreY;
                break;
            case MotionEvent.ACTION_UP:
                // Y grows downward, so a positive difference means the finger moved up: down at
                // 400 and last move at 380 gives 20 > 15, which shows the back-to-top button; a 10
                // px move does not.
                if ((mpreY - touchCurY) > 15) {
                    activity.ib_top_detail.setVisibility(View.VISIBLE);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                mcurX = event.getX();
                touchCurY = event.getY();
                break;
        }
        // Returning false leaves the event to the scroll view, so scrolling and pull-to-refresh
        // keep working.
        return false;
    }

    /**
     * Implemented by the host activity; receives the id of a tapped grid item.
     */
    public interface OnLookClickListener {
        void onLookClick(String id);
    }

    //填充页面的数据
    private List<DetailBeanLook.DataBean.LookBean> listdetaillook = new ArrayList<>();

    /**
     * Grid adapter over listdetaillook that renders the recommendation tiles.
     */
    private class MyGriddAdapter extends Baseadapter<DetailBeanLook.DataBean.LookBean> {
        public MyGriddAdapter(List<DetailBeanLook.DataBean.LookBean> list, Context context, int layout_id) {
            super(list, context, layout_id);
        }

        @Override
        public DetailBeanLook.DataBean.LookBean getItem(int position) {
            // Narrows the base getItem to the bean type so the click listener can call getId on
            // it.
            return (DetailBeanLook.DataBean.LookBean) super.getItem(position);
        }

        @Override
        public void convert(ViewHolder holder, DetailBeanLook.DataBean.LookBean lookBean) {
            // Tiles load at a fixed 200 by 200 size, then show the price prefixed with ￥ and the
            // short name; the third text view is hidden on every tile.
            ImageUtils.setImageOptions((ImageView) holder.getView(R.id.iv_adapter_grid_pic), lookBean.getImg(), 200, 200);
            holder.setText(R.id.iv_adapter_grid_text01, "￥" + CommonUtils.getPricef(lookBean.getPrice()))
                    .setText(R.id.iv_adapter_grid_text, lookBean.getShort_name());
            holder.getView(R.id.iv_adapter_grid_text02).setVisibility(View.GONE);

        }
    }

    //填充页面的数据
    private List<DetailBeanSecond.DataBean.ItemsBean> listdetail = new ArrayList<>();

    private class Mylistadapter extends Baseadapter<DetailBeanSecond.DataBean.ItemsBean> {
        public Mylistadapter(List<DetailBeanSecond.DataBean.ItemsBean> list, Context context, int layout_id) {
            super(list, context, layout_id);
        }

        @Override
        public void convert(ViewHolder holder, DetailBeanSecond.DataBean.ItemsBean itemsBean) {
            // Each detail image is sized from the width and height the server sent with it.
            ImageUtils.setImageOptions((ImageView) holder.getView(R.id.iv_detaillook_fragment), itemsBean.getImg(), itemsBean.getWidth(), itemsBean.getHeight());

        }
    }
}
