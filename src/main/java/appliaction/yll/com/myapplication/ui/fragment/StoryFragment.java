/*
 * Shows a paged list of story entries fetched from the LaoStory endpoint, where pulling down
 * reloads the list and pulling up loads the next page. The fragment and its adapter share one
 * list, mlist. initdata requests the page held in the page field, and processdata appends the
 * parsed items to mlist and refreshes the adapter. The refresh listener resets or advances page
 * before calling initdata. Tapping a row opens LaoStoryActivity with the item's link URL, and
 * tapping a row's shop image opens ShopActivity with that shop's id.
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
import android.widget.TextView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.LaoStoryBean;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.inteface.MyCallBack;
import appliaction.yll.com.myapplication.ui.activity.LaoStoryActivity;
import appliaction.yll.com.myapplication.ui.activity.ShopActivity;
import appliaction.yll.com.myapplication.ui.base.BaseFragment;
import appliaction.yll.com.myapplication.utils.ImageUtils;
import appliaction.yll.com.myapplication.utils.JSONUtils;
import appliaction.yll.com.myapplication.utils.Netutil;
import appliaction.yll.com.myapplication.utils.SPUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class StoryFragment extends BaseFragment {

    private static final String TAG = "StoryFragment";
    public PullToRefreshListView mlistView;
    private View view;
    public MyStoryAdapter mystoryadapter;
    private WebView webView;
    /**
     * Page number sent with the next request; it starts at 1, is reset to 1 on pull down and is
     * incremented on pull up.
     */
    private int page = 1;
    /**
     * Backing list shared by reference with mystoryadapter, so the list view updates when this
     * list is changed and notifyDataSetChanged is called.
     */
    private List<LaoStoryBean.DataStoryBean.StoryItemsBean> mlist = new ArrayList<LaoStoryBean.DataStoryBean.StoryItemsBean>();


    @Override
    public View getview() {
        view = View.inflate(MyApplicaton.context, R.layout.content_lao_story2, null);

        return view;
    }

    @Override
    public void initview() {
        super.initview();
        mlistView = (PullToRefreshListView) view.findViewById(R.id.lv_story);
        //返回按钮
        view.findViewById(R.id.ib_story).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        mystoryadapter = new MyStoryAdapter(mlist, getActivity(), R.layout.item_story);
        mlistView.setAdapter(mystoryadapter);
        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), LaoStoryActivity.class);
                // The id comes from getItemId, which returns the adapter position, so it indexes
                // mlist correctly even if the list view offsets click positions with header rows.
                intent.putExtra("url", mlist.get((int) id).getLink().getUrl());
                startActivity(intent);
            }
        });
        mlistView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull down restores BOTH because a failed load switches the mode to
                // PULL_FROM_START, which turns off pull up.
                mlistView.setMode(PullToRefreshBase.Mode.BOTH);
                // The list is cleared and the adapter notified before the request, so page 1
                // replaces the old rows instead of being appended to them.
                mlist.clear();
                mystoryadapter.notifyDataSetChanged();
                page = 1;
                initdata();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page is not rolled back if this request fails, but onError then turns off pull
                // up until a pull down resets page to 1.
                page++;
                initdata();
            }
        });

    }

    @Override
    public void initdata() {
        RequestParams entity = Netutil.x_params("https://api.shop.example/V2/LaoStory/rest", MyApplicaton.context);
        entity.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        entity.addBodyParameter("page", String.valueOf(page));
        Log.d(TAG, "====onSuccess:66666669 page " + page);
        // The token and page travel as parameters of a GET request, and on success the response is
        // handed to processdata.
        x.http().get(entity, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.d(TAG, "====onSuccess:66666669 " + result);
                processdata(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Log.d("====", "=====onError: ");

             // Ends the refresh indicator and allows only pull down, so the user has to reload
             // from page 1 before paging again.
             mlistView.onRefreshComplete();
                mlistView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

            }
        });
    }

    /**
     * Appends instead of replacing, so repeated pull ups accumulate every loaded page in order; an
     * empty items array leaves the list as it was.
     */
    private void processdata(String result) {
        if (result != null) {
            Log.d("laostory", "===processdata: " + result);
            LaoStoryBean storyBean = JSONUtils.parseJSON(result, LaoStoryBean.class);
            mlist.addAll(storyBean.getData().getItems());
            Log.d("get mlist", "==processdata: " + mlist.size());
            mystoryadapter.notifyDataSetChanged();
            mlistView.onRefreshComplete();

        }
    }

    /**
     * Adapter over the shared story list; getItem casts each raw element to StoryItemsBean, so the
     * list must hold only those objects.
     */
    private  class MyStoryAdapter extends BaseAdapter {
        List list;
        Context    context;
        int item_layout;

        public MyStoryAdapter(List mlist, Context context, int item_story) {
            this.list = mlist;
            this.context = context;
            item_layout = item_story;
        }

        @Override
        public int getCount() {
            Log.d("getCount", "getCount: " + mlist.size());
            return list.size();
        }



        @Override
        public LaoStoryBean.DataStoryBean.StoryItemsBean getItem(int position) {
            return (LaoStoryBean.DataStoryBean.StoryItemsBean) list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returns the position itself, which the item click listener relies on to index mlist.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            StoryViewHolder holder;

            // Each row view is inflated once and its child views cached in a StoryViewHolder
            // stored as the tag; recycled rows reuse that holder and skip findViewById.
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
            //3. 填充

            ImageUtils.setImageOptions(holder.story_iv_shop,getItem(position).getShop().getImg() ,100,200);
            ImageUtils.setImageOptions(holder.story_iv_story, getItem(position).getStory().getImg(),321,165);
            holder.story_tv_summary.setText(getItem(position).getStory().getSummary());
            holder.story_tv_shop.setText(getItem(position).getShop().getTitle());
            holder.story_tv_link.setText(getItem(position).getLink().getName());

            // The listener is set again on every bind because a recycled row would otherwise open
            // the shop of the item it showed before; the final position captured here ties it to
            // the current item.
            holder.story_iv_shop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyApplicaton.context, ShopActivity.class);
                    intent.putExtra("shop_id",getItem(position).getShop().getShop_id());
                    startActivity(intent);
                }
            });

            return convertView;
        }

    }

    /**
     * Caches one row's child views so getView can rebind a recycled row without repeating the
     * lookups.
     */
    private class StoryViewHolder {
        ImageView story_iv_shop;
        ImageView story_iv_story;
        TextView story_tv_link;
        TextView story_tv_shop;
        TextView story_tv_summary;
    }
}
