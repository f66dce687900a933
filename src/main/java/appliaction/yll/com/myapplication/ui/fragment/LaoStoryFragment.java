/*
 * Shows a paged list of story cards, each with a shop image and title, a story image and summary,
 * and a link name, fetched from the LaoStory endpoint. pageIndex is the page the next initdata
 * call sends. A pull-down resets it to 1 and clears the list, a pull-up raises it first, and an
 * error lowers it by one so the next pull-up asks for the same page. When a response has no items,
 * the list stops offering pull-up and tv_home_jiaz is shown until the next pull-down. Tapping a
 * row or its link text opens LaoStoryActivity with the story URL, and tapping the shop image opens
 * ShopActivity.
 */
package appliaction.yll.com.myapplication.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.LaoCheapBean;
import appliaction.yll.com.myapplication.bean.LaoStoryBean;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.inteface.MyCallBack;
import appliaction.yll.com.myapplication.ui.activity.LaoStoryActivity;
import appliaction.yll.com.myapplication.ui.activity.ShopActivity;
import appliaction.yll.com.myapplication.ui.base.BaseFragment;
import appliaction.yll.com.myapplication.utils.ImageUtils;
import appliaction.yll.com.myapplication.utils.JSONUtils;
import appliaction.yll.com.myapplication.utils.Netutil;
import appliaction.yll.com.myapplication.utils.PullLable_Utils;
import appliaction.yll.com.myapplication.utils.SPUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class LaoStoryFragment extends BaseFragment {
    private View view;
    public PullToRefreshListView mlistView;
    public MyStoryAdapter mystoryadapter;
    private List<LaoStoryBean.DataStoryBean.StoryItemsBean> mlist = new ArrayList<>();
    private WebView webView;
    /**
     * Holds the page number initdata sends. initdata does not change it; callers set it before
     * calling.
     */
    private int pageIndex = 1;
    private TextView tv_home_jiaz;
    private int pageCount;

    @Override
    public View getview() {
        view = View.inflate(MyApplicaton.context, R.layout.content_lao_story2, null);
        return view;
    }

    @Override
    public void initview() {
        super.initview();
        mlistView = (PullToRefreshListView) view.findViewById(R.id.lv_story);
        tv_home_jiaz = (TextView) view.findViewById(R.id.tv_home_jiaz);
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.lao_story);
        PullLable_Utils.setPullToRefreshLable(mlistView);
        relativeLayout.setVisibility(View.GONE);
        // MyStoryAdapter stores this same mlist object, so appending to or clearing mlist and then
        // notifying is enough to refresh the rows.
        mystoryadapter = new MyStoryAdapter(mlist, getActivity(), R.layout.item_story);
        mlistView.setAdapter(mystoryadapter);
        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("position", "onItemClick: " + position);
                Intent intent = new Intent(getActivity(), LaoStoryActivity.class);
                // MyStoryAdapter.getItemId returns the adapter position, so id indexes mlist
                // directly for the tapped row.
                intent.putExtra("url", mlist.get((int) id).getLink().getUrl());
                startActivity(intent);
            }
        });
        mlistView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is reset and the list emptied before the request, so the page-1 reply
                // is appended to an empty list. Mode.BOTH and hiding tv_home_jiaz undo the
                // end-of-list state.
                pageIndex = 1;
                mlist.clear();
                mystoryadapter.notifyDataSetChanged();
                initdata();
                mlistView.setMode(PullToRefreshBase.Mode.BOTH);
                tv_home_jiaz.setVisibility(View.GONE);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Raising the page before the request makes pull-up fetch the next page. For
                // example, after page 1 it becomes 2, and onError brings it back to 1 if that
                // request fails.
                pageIndex++;
                initdata();
            }

        });
    }

    @Override
    public void initdata() {

        String url = "https://api.market.example/V2/LaoStory/rest";
        RequestParams entity = Netutil.x_params(url, MyApplicaton.context);
        Object o = SPUtils.get(MyApplicaton.context, "tokens", "");
        entity.addBodyParameter("token", o.toString());
        entity.addBodyParameter("page", String.valueOf(pageIndex));
        Log.d("===", "=========initdata:page " + pageIndex);
        x.http().get(entity, new MyCallBack<String>() {
            @Override

            public void onSuccess(String result) {
                // onRefreshComplete runs at the start and end of onSuccess and again in the empty
                // branch, so the indicator stops on every success path.
                mlistView.onRefreshComplete();
                LaoCheapBean laoCheapBean = JSONUtils.parseJSON(result, LaoCheapBean.class);
                // The reply is first parsed as LaoCheapBean only to test whether its data items
                // are null. A null list marks the end; otherwise the reply is parsed again as
                // LaoStoryBean and those items are appended.
                if (laoCheapBean.getData().getItems() == null) {
                    mlistView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    tv_home_jiaz.setVisibility(View.VISIBLE);
                    mlistView.onRefreshComplete();

                } else {
                    LaoStoryBean storyBean = JSONUtils.parseJSON(result, LaoStoryBean.class);
                    mlist.addAll(storyBean.getData().getItems());
                    mystoryadapter.notifyDataSetChanged();
                }
                mlistView.onRefreshComplete();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Undoes the increment made by pull-up so the failed page is requested again next
                // time. The check keeps pageIndex at 1 or above; for example, a failed first load
                // stays at 1.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                mlistView.onRefreshComplete();
            }
        });
    }

    /**
     * Holds one row's views. It is stored as the row's tag so that recycled rows skip the
     * findViewById lookups.
     */
    private class StoryViewHolder {
        ImageView story_iv_shop;
        ImageView story_iv_story;
        TextView story_tv_summary;
        TextView story_tv_shop;
        TextView story_tv_link;
    }

    private class MyStoryAdapter extends BaseAdapter {
        List list;
        Context context;
        int item_layout;

        public MyStoryAdapter(List mlist, Context context, int item_story) {
            list = mlist;
            this.context = context;
            this.item_layout = item_story;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * The raw list element is cast back, and mlist holds only StoryItemsBean entries.
         */
        @Override
        public LaoStoryBean.DataStoryBean.StoryItemsBean getItem(int position) {
            return (LaoStoryBean.DataStoryBean.StoryItemsBean) list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, which the fragment's row click uses as an index into
            // mlist.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            StoryViewHolder holder = null;
            // Views are inflated and looked up only for a new row. A recycled convertView already
            // carries its holder as its tag.
            if (convertView == null) {
                convertView = View.inflate(context, item_layout, null);
                holder = new StoryViewHolder();
                holder.story_iv_shop = (ImageView) convertView.findViewById(R.id.story_iv_shop);
                holder.story_iv_story = (ImageView) convertView.findViewById(R.id.story_iv_story);
                holder.story_tv_link = (TextView) convertView.findViewById(R.id.story_tv_link);
                holder.story_tv_shop = (TextView) convertView.findViewById(R.id.story_tv_shop);
                holder.story_tv_summary = (TextView) convertView.findViewById(R.id.story_tv_summary);
                convertView.setTag(holder);
            } else {
                holder = (StoryViewHolder) convertView.getTag();

            }
            ImageUtils.setImageOptions(holder.story_iv_shop, getItem(position).getShop().getImg(), 59, 33);
            ImageUtils.setImageOptions(holder.story_iv_story, getItem(position).getStory().getImg(), 321, 165);
            holder.story_tv_summary.setText(getItem(position).getStory().getSummary());
            holder.story_tv_shop.setText(getItem(position).getShop().getTitle());
            holder.story_tv_link.setText(getItem(position).getLink().getName());
            // Listeners are set again on every getView call, so a recycled row's listeners capture
            // its current position rather than the one it was first built for.
            holder.story_iv_shop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ShopActivity.class);
                    intent.putExtra("shop_id", getItem(position).getShop().getShop_id());
                    startActivity(intent);
                }
            });
            // Tapping the link text opens the same story screen as tapping the whole row.
            holder.story_tv_link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), LaoStoryActivity.class);
                    intent.putExtra("url", getItem(position).getLink().getUrl());
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }
}
