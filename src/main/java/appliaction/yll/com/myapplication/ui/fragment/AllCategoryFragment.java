/*
 * Shows a shop's category tree and sends the user to a search screen, filtered either by the
 * chosen category or by typed text. getview reads the shop id from the fragment arguments, and
 * every request and intent reuses it. initdata fetches the categories, and its callback builds a
 * list in which each row holds a grid of child categories. The callback also swaps the loading
 * view for the data view or the error view. Header buttons close the screen, or open login or
 * messages depending on whether a member id is stored.
 */
package appliaction.yll.com.myapplication.ui.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.Shop_All_Cate;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.inteface.MyCallBack;
import appliaction.yll.com.myapplication.ui.activity.LoginActivity;
import appliaction.yll.com.myapplication.ui.activity.MyMessageActivity;
import appliaction.yll.com.myapplication.ui.activity.Search_DetailActivity;
import appliaction.yll.com.myapplication.ui.adapter.Baseadapter;
import appliaction.yll.com.myapplication.ui.base.BaseFragment;
import appliaction.yll.com.myapplication.ui.view.MyGridView;
import appliaction.yll.com.myapplication.utils.JSONUtils;
import appliaction.yll.com.myapplication.utils.Netutil;
import appliaction.yll.com.myapplication.utils.SPUtils;
import appliaction.yll.com.myapplication.utils.SharepreferenceUtil;
import appliaction.yll.com.myapplication.utils.ViewHolder;

import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 描述：全部分类
 **/
public class AllCategoryFragment extends BaseFragment {
    private View view;
    private String shop_ID;
    private TextView textView;
    private ImageView tv_left;
    private ListView lv;
    private String TAG="AllCategoryFragment";

    @Override
    public View getview() {
        // getArguments must hold shop_id. getview runs before initdata, so shop_ID is already set
        // when the request is built.
        shop_ID = getArguments().getString("shop_id");
        Log.d(TAG, "getview: "+shop_ID);

        view = View.inflate(MyApplicaton.context, R.layout.fragment_all_category, null);

        // The helper set up by hold switches the all_shop_cate area between loading, data and
        // error views. The loading view stays up until the request in initdata finishes.
        hold(view, R.id.all_shop_cate);
        mVaryViewHelper.showLoadingView();

        return view;

    }




    @Override
    public void initview() {
        super.initview();

        tv_left= (ImageView) view.findViewById(R.id.head_right);

        lv = (ListView) view.findViewById(R.id.All_C_lv);
        textView = (TextView) view.findViewById(R.id.all_tv);
        //返回
        view.findViewById(R.id.shop_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        final EditText    editText=(EditText) view.findViewById(R.id.head_center);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Only the keyboard search action starts a search, passing the typed text and this
                // shop. Returning false lets the editor also run its default handling for the
                // action.
                if(id==EditorInfo.IME_ACTION_SEARCH){

                    Intent intent=new Intent(MyApplicaton.context,Search_DetailActivity.class);

                    intent.putExtra("shop_text",editText.getText().toString());
                    intent.putExtra("shop",shop_ID);

                    startActivity(intent);
                }

                return false;
            }
        });

    }

    @Override
    public void initdata() {
        super.initdata();

        String URL="https://api.mall.example/V2/ShopClassify/rest";
        RequestParams params= Netutil.x_params(URL,MyApplicaton.context);
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context,"tokens","").toString());
        params.addBodyParameter("shop_id",shop_ID);
        x.http().get(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.d(TAG, "onSuccess: "+result);
                Shop_All_Cate shop_all_cate= JSONUtils.parseJSON(result, Shop_All_Cate.class);
                // With no data, the data view is shown but the list gets no adapter. The list
                // therefore stays empty and the all_tv text stays visible.
                if(shop_all_cate.getData()==null){
                    mVaryViewHelper.showDataView();

                    return;
                }
                final List<Shop_All_Cate.DataEntity>  data=shop_all_cate.getData();
                // Each top-level row shows its name with a grid of its children underneath.
                lv.setAdapter(new Baseadapter<Shop_All_Cate.DataEntity>(data,MyApplicaton.context,R.layout.shop_item_cate) {
                    @Override
                    public void convert(ViewHolder holder, final Shop_All_Cate.DataEntity dataEntity) {

                        holder.setText(R.id.shop_tv_cate,dataEntity.getClassify_name());
                        MyGridView gridView= (MyGridView) holder.getView(R.id.shop_gird_cate);
                        // When the child list is null the grid is set to GONE, so rows without
                        // children take no extra space. Rows are recycled, which is why visibility
                        // is set on both branches.
                        if(dataEntity.getChild()!=null){
                            gridView.setVisibility(View.VISIBLE);
                            gridView.setAdapter(new Baseadapter<Shop_All_Cate.DataEntity.ChildEntity>(dataEntity.getChild(),MyApplicaton.context,R.layout.shop_item_gird) {
                                @Override
                                public void convert(ViewHolder holder, Shop_All_Cate.DataEntity.ChildEntity childEntity) {
                                    holder.setText(R.id.shop_tv_cate,childEntity.getClassify_name());
                                }
                            });
                            // A grid tap sends the child's id, not the parent's. Here i indexes
                            // the same child list that the grid adapter displays.
                            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                                    Intent intent=new Intent(MyApplicaton.context,Search_DetailActivity.class);
                                    intent.putExtra("id",dataEntity.getChild().get(i).getId());
                                    intent.putExtra("shop",shop_ID);
                                    startActivity(intent);


                                }
                            });


                        }else {
                            gridView.setVisibility(View.GONE);
                        }

                    }
                });

                // all_tv is hidden only once real categories have been bound.
                textView.setVisibility(View.GONE);
                // A row tap searches by the top-level category id. For example, tapping position 2
                // sends data.get(2).getId() together with shop_ID.
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent=new Intent(MyApplicaton.context,Search_DetailActivity.class);
                        intent.putExtra("id",data.get(position).getId());
                        Log.d(TAG, "========onItemClick: "+data.get(position).getId());
                        intent.putExtra("shop",shop_ID);
                        startActivity(intent);
                    }
                });


                mVaryViewHelper.showDataView();


                }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Any request failure replaces the loading view with the error view. No retry is
                // made here.
                mVaryViewHelper.showErrorView();

            }
        });

    }
}
