/*
 * Shows the comments for one product inside GoodDetailActivity, with four filter tabs, each a
 * label plus a count, above a pull-to-refresh list. getview() builds the views, reads the product
 * id from the activity and wires pull-down, pull-up, scrolling and the back-to-top button, and
 * BaseFragment then calls initdata() for the first page. initdata() sends goods_id, the filter in
 * commentID and pageNumber, and processdata() replaces the rows with the result, while pull-up
 * requests the next page and appends it. Both paths rewrite the four counts from data[1] and read
 * rows from data[2].
 */
package appliaction.yll.com.myapplication.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.CommentBean;
import appliaction.yll.com.myapplication.bean.GoodListBean;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.inteface.MyCallBack;
import appliaction.yll.com.myapplication.ui.activity.GoodDetailActivity;
import appliaction.yll.com.myapplication.ui.adapter.Baseadapter;
import appliaction.yll.com.myapplication.ui.base.BaseFragment;
import appliaction.yll.com.myapplication.utils.JSONUtils;
import appliaction.yll.com.myapplication.utils.Netutil;
import appliaction.yll.com.myapplication.utils.PullLable_Utils;
import appliaction.yll.com.myapplication.utils.SPUtils;
import appliaction.yll.com.myapplication.utils.ViewHolder;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class CommentFragment extends BaseFragment {


    private PullToRefreshListView mListview;
    private List<CommentBean.DataBean.CommentItemsBean> mlist;
    private CommentAdapter myadapter;
    /**
     * Filter sent as the search parameter, "1" through "4", chosen by which label pair onClick
     * receives; it starts at "1" to match the orange colouring that getview() applies.
     */
    private String commentID = "1";
    /**
     * Read from GoodDetailActivity.goodvalue in getview(), which runs before the first initdata(),
     * so each request built in this class carries it.
     */
    String goodid;
    /**
     * Page sent to the server, starting at 1. Pull-down resets it to 1. Pull-up advances it and
     * then sends the new value.
     */
    private int pageNumber = 1;
    private TextView tv_all_commentcount;
    private TextView tv_goodnum_comment;
    private TextView tv_centernum_comment;
    private TextView tv_badnum_comment;
    private TextView tv_all_comment;
    private TextView tv_good_comment;
    private TextView tv_center_comment;
    private TextView tv_bad_comment;
    private GoodDetailActivity activity;
    private LinearLayout mllv;
    private ImageView iv_nocomment;

    /**
     * Called by BaseFragment.onCreateView each time the view is created; every listener set here
     * captures this view's widgets.
     */
    @Override
    public View getview() {

        // Stored before the scroll listener is built because onScroll and the back-to-top click
        // both reach ib_top_detail through it; the cast requires the host to be a
        // GoodDetailActivity, otherwise it throws ClassCastException.
        activity = (GoodDetailActivity) getActivity();
        View view = View.inflate(MyApplicaton.context, R.layout.fragment_comment, null);
        mListview = (PullToRefreshListView) view.findViewById(R.id.lv_comment_comment);
        tv_all_commentcount = (TextView) view.findViewById(R.id.tv_all_commentcount);
        tv_goodnum_comment = (TextView) view.findViewById(R.id.tv_goodnum_comment);
        tv_centernum_comment = (TextView) view.findViewById(R.id.tv_centernum_comment);
        tv_badnum_comment = (TextView) view.findViewById(R.id.tv_badnum_comment);
        tv_all_comment = (TextView) view.findViewById(R.id.tv_all_comment);
        tv_good_comment = (TextView) view.findViewById(R.id.tv_good_comment);
        tv_center_comment = (TextView) view.findViewById(R.id.tv_center_comment);
        tv_bad_comment = (TextView) view.findViewById(R.id.tv_bad_comment);
        iv_nocomment = (ImageView) view.findViewById(R.id.iv_nocomment);
        // Declared final so the back-to-top listener can scroll it; scroll events come from this
        // inner ListView rather than from the PullToRefreshListView wrapper.
        final ListView listview = mListview.getRefreshableView();
        PullLable_Utils.setPullToRefreshLable(mListview);

        // Starts with the all-comments pair highlighted, matching the initial commentID of "1".
        tv_all_commentcount.setTextColor(getResources().getColor(R.color.car_textview_orange));
        tv_all_comment.setTextColor(getResources().getColor(R.color.car_textview_orange));
        tv_all_commentcount.setOnClickListener(this);
        tv_goodnum_comment.setOnClickListener(this);
        tv_centernum_comment.setOnClickListener(this);
        tv_badnum_comment.setOnClickListener(this);
        tv_all_comment.setOnClickListener(this);
        tv_good_comment.setOnClickListener(this);
        tv_center_comment.setOnClickListener(this);
        tv_bad_comment.setOnClickListener(this);

        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                Log.d("listview", "onScrollStateChanged: " + scrollState);

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                Log.d("listview", "onScroll: " + firstVisibleItem);
                // The activity's top button appears once the first visible row index passes 5, so
                // index 6 shows it and index 5 hides it; it is set again on every scroll callback.
                if (firstVisibleItem > 5) {
                    activity.ib_top_detail.setVisibility(View.VISIBLE);
                } else {
                    activity.ib_top_detail.setVisibility(View.GONE);
                }

            }
        });
        ///设置图片的点击监听
        activity.ib_top_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listview.setSelection(0);
            }
        });
        // The adapter keeps this same list object; every later update changes mlist in place and
        // then notifies, so mlist must not be reassigned.
        mlist = new ArrayList<>();
        myadapter = new CommentAdapter(mlist, MyApplicaton.context, R.layout.item_comment_detail);
        mListview.setAdapter(myadapter);
        // This local shadows the activity field; both refer to the same host activity.
        GoodDetailActivity activity = (GoodDetailActivity) getActivity();
        goodid = activity.goodvalue;
        Log.d("commentgoodid", "getview: " + goodid);

        // OnRefreshListener2 gives pull-down and pull-up separate handlers.
        mListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            /*
             * 下拉刷新
             * 刷新时顺带刷新评论数量
             */
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.e("TAG", "onPullDownToRefresh");
                /*
                 * 下拉刷新
                 */

                pageNumber = 1;
                // With pageNumber back at 1, initdata() requests the first page and processdata()
                // replaces the rows instead of appending.
                initdata();
            }

            /*
             * 上拉加载
             */
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.e("TAG", "onPullUpToRefresh");
                /*
                 * 上拉加载，页码加一
                 */
                RequestParams params = Netutil.x_params("https://api.shop.example/V2/GoodsComment/rest", MyApplicaton.context);
                params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
                params.addBodyParameter("goods_id", goodid);
                params.addBodyParameter("search", commentID);
                // Pre-increment: with pageNumber at 2, this sends "3" and leaves pageNumber at 3.
                params.addBodyParameter("page", String.valueOf(++pageNumber));
                // The callback runs later, so each branch must call onRefreshComplete() itself to
                // stop the pull-up indicator.
                x.http().get(params, new MyCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        Log.d("comment", "onSuccess: " + result);
                        CommentBean commentBean = JSONUtils.parseJSON(result, CommentBean.class);
                        // Counts are refreshed on every page: data[1].items must hold at least
                        // four entries, fed in order to the all, good, center and bad count views.
                        List<CommentBean.DataBean.CommentItemsBean> listcommentnum = commentBean.getData().get(1).getItems();
                        tv_all_commentcount.setText(listcommentnum.get(0).getNumber());
                        tv_goodnum_comment.setText(listcommentnum.get(1).getNumber());
                        tv_centernum_comment.setText(listcommentnum.get(2).getNumber());
                        tv_badnum_comment.setText(listcommentnum.get(3).getNumber());
                        // When data[2].items is null, the existing rows stay unchanged and the
                        // method returns after onRefreshComplete().
                        if (commentBean.getData().get(2).getItems() == null) {
                            mListview.onRefreshComplete();
                            return;
                        } else {
                            List<CommentBean.DataBean.CommentItemsBean> list = commentBean.getData().get(2).getItems();


                            // The fetched page is appended to what the list holds.
                            mlist.addAll(list);

                            // Adding to mlist does not redraw on its own; the adapter is notified
                            // first, then the pull-up animation ends.
                            myadapter.notifyDataSetChanged();
                            mListview.onRefreshComplete();
                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        // A failed page still ends the pull-up animation; the rows and counts keep
                        // their previous contents.
                        mListview.onRefreshComplete();

                    }
                });
            }
        });

        return view;
    }

    @Override
    public void initdata() {
        super.initdata();
        // Runs on the first load, on pull-down, on each filter click and from BaseFragment's
        // onRefresh; the pull-down and filter-click paths in this class reset pageNumber to 1
        // before calling.
        RequestParams params = Netutil.x_params("https://api.shop.example/V2/GoodsComment/rest", MyApplicaton.context);
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        params.addBodyParameter("goods_id", goodid);
        params.addBodyParameter("search", commentID);
        params.addBodyParameter("page", String.valueOf(pageNumber));
        x.http().get(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.d("comment", "onSuccess: " + result);
                processdata(result);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On error only the refresh indicator is stopped; counts, rows and visibility stay
                // as they were.
                mListview.onRefreshComplete();
            }
        });
    }

    private void processdata(String result) {
        CommentBean commentBean = JSONUtils.parseJSON(result, CommentBean.class);
        // Status -400 is treated as having no comments: rows are cleared, the list is hidden and
        // the empty image is shown, and no count view is updated in this branch.
        if (commentBean.getStatus()==-400){
            mlist.clear();
            myadapter.notifyDataSetChanged();
            mListview.setVisibility(View.GONE);
            iv_nocomment.setVisibility(View.VISIBLE);
            mListview.onRefreshComplete();
        }else {
            // Both visibilities are restored here because an earlier -400 response may have left
            // the list hidden.
            iv_nocomment.setVisibility(View.GONE);
            mListview.setVisibility(View.VISIBLE);
            // data[1].items supplies the four totals by position 0 to 3; fewer than four entries
            // throws IndexOutOfBoundsException.
            List<CommentBean.DataBean.CommentItemsBean> listcommentnum = commentBean.getData().get(1).getItems();
            Log.d("CommentItemsBean", "processdata: " + listcommentnum.size());
            tv_all_commentcount.setText(listcommentnum.get(0).getNumber());
            tv_goodnum_comment.setText(listcommentnum.get(1).getNumber());
            tv_centernum_comment.setText(listcommentnum.get(2).getNumber());
            tv_badnum_comment.setText(listcommentnum.get(3).getNumber());
            // A null data[2].items empties the list and a non-null one replaces it, so this path
            // never appends; switching filter with 10 rows shown and 3 returned leaves 3.
            if (commentBean.getData().get(2).getItems() == null) {
                mlist.clear();


            } else {
                List<CommentBean.DataBean.CommentItemsBean> list = commentBean.getData().get(2).getItems();
                mlist.clear();
                mlist.addAll(list);
            }

            // Runs after both item branches so the adapter redraws after the clear or the replace.
            myadapter.notifyDataSetChanged();
            mListview.onRefreshComplete();
        }
    }

    @Override
    public void onClick(View v) {
        // Each label and its count share one case. The case sets commentID, reloads, and then
        // colours the chosen pair orange and the other six car_text_black2. pageNumber is reset
        // to 1 first.
        pageNumber = 1;
        switch (v.getId()) {
            case R.id.tv_all_commentcount:
            case R.id.tv_all_comment:
                commentID = "1";
                // initdata() only starts the request, so the colours below are applied at once
                // while the reload is still in flight.
                initdata();
                /**
                 * 颜色相关操作
                 */
                tv_all_comment.setTextColor(getResources().getColor(R.color.car_textview_orange));
                tv_all_commentcount.setTextColor(getResources().getColor(R.color.car_textview_orange));
                tv_good_comment.setTextColor(getResources().getColor(R.color.car_text_black2));
                tv_goodnum_comment.setTextColor(getResources().getColor(R.color.car_text_black2));
                tv_center_comment.setTextColor(getResources().getColor(R.color.car_text_black2));
                tv_centernum_comment.setTextColor(getResources().getColor(R.color.car_text_black2));
                tv_bad_comment.setTextColor(getResources().getColor(R.color.car_text_black2));
                tv_badnum_comment.setTextColor(getResources().getColor(R.color.car_text_black2));
                break;
            case R.id.tv_goodnum_comment:
            case R.id.tv_good_comment:
                commentID = "2";
                initdata();
                /**
                 * 颜色相关操作
                 */
                tv_all_comment.setTextColor(getResources().getColor(R.color.car_text_black2));
                tv_all_commentcount.setTextColor(getResources().getColor(R.color.car_text_black2));
                tv_good_comment.setTextColor(getResources().getColor(R.color.car_textview_orange));
                tv_goodnum_comment.setTextColor(getResources().getColor(R.color.car_textview_orange));
                tv_center_comment.setTextColor(getResources().getColor(R.color.car_text_black2));
                tv_centernum_comment.setTextColor(getResources().getColor(R.color.car_text_black2));
                tv_bad_comment.setTextColor(getResources().getColor(R.color.car_text_black2));
                tv_badnum_comment.setTextColor(getResources().getColor(R.color.car_text_black2));

                break;
            case R.id.tv_centernum_comment:
            case R.id.tv_center_comment:
                commentID = "3";
                initdata();
                /**
                 * 颜色相关操作
                 */
                tv_all_comment.setTextColor(getResources().getColor(R.color.car_text_black2));
                tv_all_commentcount.setTextColor(getResources().getColor(R.color.car_text_black2));
                tv_good_comment.setTextColor(getResources().getColor(R.color.car_text_black2));
                tv_goodnum_comment.setTextColor(getResources().getColor(R.color.car_text_black2));
                tv_center_comment.setTextColor(getResources().getColor(R.color.car_textview_orange));
                tv_centernum_comment.setTextColor(getResources().getColor(R.color.car_textview_orange));
                tv_bad_comment.setTextColor(getResources().getColor(R.color.car_text_black2));
                tv_badnum_comment.setTextColor(getResources().getColor(R.color.car_text_black2));
                break;
            case R.id.tv_badnum_comment:
            case R.id.tv_bad_comment:
                commentID = "4";
                initdata();
                /**
                 * 颜色相关操作
                 */
                tv_all_comment.setTextColor(getResources().getColor(R.color.car_text_black2));
                tv_all_commentcount.setTextColor(getResources().getColor(R.color.car_text_black2));
                tv_good_comment.setTextColor(getResources().getColor(R.color.car_text_black2));
                tv_goodnum_comment.setTextColor(getResources().getColor(R.color.car_text_black2));
                tv_center_comment.setTextColor(getResources().getColor(R.color.car_text_black2));
                tv_centernum_comment.setTextColor(getResources().getColor(R.color.car_text_black2));
                tv_bad_comment.setTextColor(getResources().getColor(R.color.car_textview_orange));
                tv_badnum_comment.setTextColor(getResources().getColor(R.color.car_textview_orange));
                break;
            // A click from any other view only resets pageNumber and triggers no reload.
            default:
                break;
        }
    }

    /**
     * 加载数据的异步任务
     */
    private class GetDataTask extends AsyncTask<Void, Void, CommentBean.DataBean.CommentItemsBean> {

        @Override
        protected CommentBean.DataBean.CommentItemsBean doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(CommentBean.DataBean.CommentItemsBean commentItemsBean) {
            super.onPostExecute(commentItemsBean);

            mlist.add(commentItemsBean);

            myadapter.notifyDataSetChanged();

            // Call onRefreshComplete when the list has been refreshed.
            mListview.onRefreshComplete();//显示刷新完成


        }
    }

    /**
     * 评论的listview的适配器
     */
    private class CommentAdapter extends Baseadapter<CommentBean.DataBean.CommentItemsBean> {

        /**
         * getview() passes mlist here, so the adapter and the fragment share one list.
         */
        public CommentAdapter(List list, Context context, int layout_id) {
            super(list, context, layout_id);
        }

        @Override
        public void convert(ViewHolder holder, CommentBean.DataBean.CommentItemsBean commentItemsBean) {
            // desc always starts with the 类型： prefix; the view that shows it is visible only when
            // spec has entries.
            String desc = "类型：";
            List<GoodListBean.GoodListDataBean.GoodListItemBean.SubitemBean> subItems = commentItemsBean.getSpec();
            if (subItems != null && subItems.size() != 0) {
                holder.getView(R.id.tv_specification_comment).setVisibility(View.VISIBLE);
                for (int i = 0; i < subItems.size(); i++) {
                    // Every value but the last gets a trailing ";" unless it is empty, in which
                    // case nothing follows it; specs Red, empty, L give 类型：Red;L, and Red, L give
                    // the same text.
                    if (i != (subItems.size() - 1) && !"".equals(subItems.get(i).getSpec_val())) {
                        desc += subItems.get(i).getSpec_val() + ";";
                    } else {
                        desc += subItems.get(i).getSpec_val();
                    }
                }
            } else {
                holder.getView(R.id.tv_specification_comment).setVisibility(View.GONE);

            }
            //规格大小和种类
            TextView tv = (TextView) holder.getView(R.id.tv_specification_comment);
            tv.setText(desc);
            // The image URL is the fixed host followed directly by getImg(), with no separator
            // added.
            holder.setImageByUrl(R.id.iv_userimage_comment, "https://img.shop.example/" + commentItemsBean.getImg(), MyApplicaton.options_S)
                    .setText(R.id.tv_username_comment, commentItemsBean.getUsername())
                    .setText(R.id.tv_commenttime_comment, commentItemsBean.getPubdate())
                    .setText(R.id.tv_content_comment, commentItemsBean.getContent())
                    .setText(R.id.tv_purchasetime_comment, commentItemsBean.getBuydate())
                    .setProgress(R.id.rb_progress_detail, Integer.valueOf(commentItemsBean.getLevel()) * 10);//设置进度
        }
    }
}
