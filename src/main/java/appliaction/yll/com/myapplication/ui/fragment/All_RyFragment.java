/*
 * Shows a shop's qualification certificates as a list of images. initview binds the views and
 * header buttons. initdata fetches the certificates for the shop id in the fragment arguments.
 * Once items arrive, it fills the list and hides the story_tv_story text. Tapping any image opens
 * a pager screen for the same shop.
 */
package appliaction.yll.com.myapplication.ui.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.Shop_RY_Been;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.inteface.MyCallBack;
import appliaction.yll.com.myapplication.ui.activity.LoginActivity;
import appliaction.yll.com.myapplication.ui.activity.MyMessageActivity;
import appliaction.yll.com.myapplication.ui.activity.ViewPagerActivity;
import appliaction.yll.com.myapplication.ui.adapter.Baseadapter;
import appliaction.yll.com.myapplication.ui.base.BaseFragment;
import appliaction.yll.com.myapplication.utils.ImageUtils;
import appliaction.yll.com.myapplication.utils.JSONUtils;
import appliaction.yll.com.myapplication.utils.Netutil;
import appliaction.yll.com.myapplication.utils.SPUtils;
import appliaction.yll.com.myapplication.utils.SharepreferenceUtil;
import appliaction.yll.com.myapplication.utils.ViewHolder;

import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 描述：资质认证
 **/
public class All_RyFragment extends BaseFragment {
    private static final String TAG = "All_RyFragment";
    private View view;

    private TextView tv_story;
    private ImageView tv_left;
    private ListView listView;

    @Override
    public View getview() {
        view= View.inflate(MyApplicaton.context, R.layout.fragment_all__ry,null);
        return view;
    }

    @Override
    public void initview() {
        super.initview();


        // Text that stays visible until certificate items have been bound to the list.
        tv_story= (TextView) view.findViewById(R.id.story_tv_story);

        tv_left= (ImageView) view.findViewById(R.id.shop_left);
        listView= (ListView) view.findViewById(R.id.ry_lv);
          view.findViewById(R.id.ry_return).setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
              // The return button simply closes the hosting activity.
              getActivity().finish();
              }
          });
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A missing member_id means no one is logged in, so the tap goes to login instead
                // of to messages.
                if(SharepreferenceUtil.getString(MyApplicaton.context,"member_id")==null){
                    startActivity(new Intent(MyApplicaton.context,LoginActivity.class));
                }else {
                    startActivity(new Intent(MyApplicaton.context, MyMessageActivity.class));
                }
            }
        });
    }

    @Override
    public void initdata() {
        super.initdata();


        String URL="https://api.mall.example/V2/MyQuali/rest";
        RequestParams params= Netutil.x_params(URL,MyApplicaton.context);
        params.addBodyParameter("token",SPUtils.get(MyApplicaton.context,"tokens","").toString());
        params.addBodyParameter("shop_id",getArguments().getString("shop_id"));
        x.http().get(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.d(TAG, "onSuccess: "+result);
                Shop_RY_Been shop_ry_been= JSONUtils.parseJSON(result, Shop_RY_Been.class);
                // Only the first data entry's items are shown, so this needs getData to hold at
                // least one entry.
                final List<Shop_RY_Been.DataEntity.ItemsEntity> items= shop_ry_been.getData().get(0).getItems();
                // With null items nothing is bound, so the list stays empty and story_tv_story
                // remains visible.
                if(items!=null){
                    listView.setAdapter(new Baseadapter<Shop_RY_Been.DataEntity.ItemsEntity>(items,MyApplicaton.context,R.layout.item_viewpagers) {
                        @Override
                        public void convert(ViewHolder holder, Shop_RY_Been.DataEntity.ItemsEntity itemsEntity) {
                            ImageView imageView=(ImageView) holder.getView(R.id.item_pager_i1);
                            // Each row passes the image address to ImageUtils together with the
                            // width and height reported by the server.
                            ImageUtils.setImageOptions(imageView,itemsEntity.getImage(),itemsEntity.getWidth(),itemsEntity.getHeight());
                        }
                    });
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            // Only the shop id is passed, not which image was tapped, so every row
                            // opens the same pager screen.
                            Intent intent=new Intent(getActivity(), ViewPagerActivity.class);
                            intent.putExtra("shop_id",getArguments().getString("shop_id"));

                            startActivity(intent);
                        }
                    });


                    // Hiding the text here, after the adapter is set, keeps it visible on an empty
                    // response.
                    tv_story.setVisibility(View.GONE);

                }







            }
        });


    }
}
