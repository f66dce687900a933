/*
 * Shows one shop's list of stories. It reads the shop id from the fragment arguments, inflates the
 * layout, and wires a back button and a message-center button. It then fetches the stories over
 * HTTP with xUtils, binds the first data entry's items to the list, and opens a story page with an
 * item's url when a row is tapped. getview must run before initview and initdata, because both use
 * the view and the id it sets up.
 */
package appliaction.yll.com.myapplication.ui.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.Shop_Strory;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.inteface.MyCallBack;
import appliaction.yll.com.myapplication.ui.activity.LaoStoryActivity;
import appliaction.yll.com.myapplication.ui.activity.LoginActivity;
import appliaction.yll.com.myapplication.ui.activity.MyMessageActivity;
import appliaction.yll.com.myapplication.ui.adapter.Baseadapter;
import appliaction.yll.com.myapplication.ui.base.BaseFragment;
import appliaction.yll.com.myapplication.utils.JSONUtils;
import appliaction.yll.com.myapplication.utils.Netutil;
import appliaction.yll.com.myapplication.utils.SPUtils;
import appliaction.yll.com.myapplication.utils.SharepreferenceUtil;
import appliaction.yll.com.myapplication.utils.ViewHolder;

import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

/*
    * 老店故事*/
public class All_StoryFragment extends BaseFragment {

    private View view;
    private ListView listView;
    /**
     * Read from the "shop_id" argument and sent as the shop_id body parameter of the story
     * request.
     */
    private String shop_ID;
    private TextView tv_story;

    @Override
    public View getview() {
        // Arguments must be set before the fragment is shown, because getArguments() is
        // dereferenced without a null check.
        shop_ID = getArguments().getString("shop_id");
        view = View.inflate(MyApplicaton.context, R.layout.fragment_all__story, null);
        return view;
    }

    @Override
    public void initview() {
        super.initview();
        tv_story = (TextView) view.findViewById(R.id.story_tv_story);
        listView = (ListView) view.findViewById(R.id.shop_lv);
        //返回键
        view.findViewById(R.id.story_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取到这个activity
                getActivity().finish();
            }
        });

        //消息中心
        view.findViewById(R.id.story_buttn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null member_id is treated as logged out, so the user goes to the login screen
                // instead of the message center.
                if (SharepreferenceUtil.getString(MyApplicaton.context,"member_id")==null){
                    startActivity(new Intent(MyApplicaton.context, LoginActivity.class));
                }else {
                    startActivity(new Intent(MyApplicaton.context, MyMessageActivity.class));
                }
            }
        });

    }

    @Override
    public void initdata() {
        super.initdata();


        RequestParams params = Netutil.x_params("https://api.shop.example/V2/shopStory/rest", MyApplicaton.context);
        // Falls back to an empty string when no "tokens" value is stored, so the request is still
        // sent without a token.
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context,"tokens","").toString());
        params.addBodyParameter("shop_id",shop_ID);

        x.http().get(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.d("====", "====onSuccess: "+result);
                Shop_Strory shop_strory = JSONUtils.parseJSON(result, Shop_Strory.class);
                final List<Shop_Strory.DataEntity> data = shop_strory.getData();

                //判断当前是否有数据
                if (data.get(0).getItems() == null){

                    tv_story.setVisibility(View.VISIBLE);
                    // No adapter is set on this path, so the list counts as empty and the story
                    // text view is shown in its place.
                    listView.setEmptyView(tv_story);
                }else {

                    final List<Shop_Strory.DataEntity.ItemsEntity> items = data.get(0).getItems();
                    listView.setAdapter(new Baseadapter<Shop_Strory.DataEntity.ItemsEntity>(items, MyApplicaton.context,R.layout.shop_stoey_items) {
                        @Override
                        public void convert(ViewHolder holder, Shop_Strory.DataEntity.ItemsEntity itemsEntity) {

                            // Each row shows the item's title, creation time and hot count.
                            holder.setText(R.id.story_tv, itemsEntity.getTitle());
                            holder.setText(R.id.story_time, itemsEntity.getCreate_at());
                            holder.setText(R.id.story_No, itemsEntity.getHot());
                        }
                    });

                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(MyApplicaton.context, LaoStoryActivity.class);
                            // The row position indexes items directly, because the list has no
                            // header rows. The item's url is passed as the "url" extra.
                            intent.putExtra("url",items.get(position).getUrl());
                            startActivity(intent);
                        }
                    });
                    // Hides the empty-state text once rows are bound, so it does not overlap the
                    // list.
                    tv_story.setVisibility(View.GONE);
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures only reach the base callback, so the list keeps whatever it showed
                // before.
                super.onError(ex, isOnCallback);
            }
        });


    }


}
