/*
 * Shows the logged-in member's addresses and lets the user pick one as the default. initview wires
 * the views. Each onStart refetches the addresses through initX3 into the shared list field, which
 * the adapter wraps by reference, so the adapter must exist before the asynchronous response
 * arrives. Tapping a row flips its check flag, clears the other rows and sends the choice to the
 * server through update. The new-address button opens another activity, and the more icon opens a
 * popup menu.
 */
package appliaction.yll.com.myapplication.ui.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.AddressList;
import appliaction.yll.com.myapplication.bean.Login_Mode;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.inteface.MyCallBack;
import appliaction.yll.com.myapplication.ui.activity.Factory_SellActivity;
import appliaction.yll.com.myapplication.ui.adapter.Address_Adapter;
import appliaction.yll.com.myapplication.ui.base.BaseFragment;
import appliaction.yll.com.myapplication.ui.helper.Measage_popuWidow;
import appliaction.yll.com.myapplication.utils.JSONUtils;
import appliaction.yll.com.myapplication.utils.Netutil;
import appliaction.yll.com.myapplication.utils.SPUtils;
import appliaction.yll.com.myapplication.utils.SharepreferenceUtil;

import java.util.ArrayList;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 描述：地址管理界面
 **/
public class Address_MangerFragment extends BaseFragment {

    private View view;
    private Address_Adapter adapter;
    private ImageView bn_more;
    private ListView listView;
    /**
     * Backing list handed to the adapter by reference. initX3 appends into it and onStart empties
     * it, so the adapter always reads this same object.
     */
    private ArrayList<AddressList.AddressBean> list=new ArrayList<>();

    private Button btn_address;


    @Override
    public View getview() {
      view= View.inflate(MyApplicaton.context, R.layout.fragment_address__manger,null);
        return view;
    }

    @Override
    public void initview() {
        super.initview();

        listView= (ListView) view.findViewById(R.id.add_lv);

        //返回功能
        view.findViewById(R.id.add_iv).setOnClickListener(this);
        //地址更多
        bn_more= (ImageView) view.findViewById(R.id.add_ress_more);
        bn_more.setOnClickListener(this);
        //左上角放回按钮
        view.findViewById(R.id.add_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A view keeps a single click listener, so this anonymous one replaces the
                // fragment listener set on add_iv just above. Either way the tap finishes the
                // hosting activity.
                getActivity().finish();
            }
        });

       btn_address=(Button)view.findViewById(R.id.add_btn);
        //点击新建地址
        btn_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(MyApplicaton.context, Factory_SellActivity.class);

                // Factory_SellActivity receives the integer extra id with value 16. When the user
                // comes back, onStart runs again and refetches the list, which picks up any new
                // address.
                intent.putExtra("id",16);
                startActivity(intent);

            }
        });

    }

    /**
     * Tells the server that the address at postion is now the default. The token and member_id
     * come from stored preferences, and the address id is read from the adapter, so postion must
     * be a valid adapter index. The _method=put body field asks the server to treat this POST as a
     * PUT. The server message is toasted whether or not the status is 200.
     */
    private void update(int postion) {


        String URL="https://api.mall.example/V2/DefaultAddress/rest";
        RequestParams params= Netutil.x_params(URL,MyApplicaton.context);
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context,"tokens","").toString());
        params.addBodyParameter("member_id", SharepreferenceUtil.getString(getActivity(),"member_id"));
        params.addBodyParameter("address_id",adapter.getItem(postion).getId());
        params.addBodyParameter("_method","put");
        x.http().post(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                Login_Mode loge= JSONUtils.parseJSON(result, Login_Mode.class);
                if(loge.getStatus()==200){

                    showToast(loge.getMsg());
                }else {
                    showToast(loge.getMsg());

                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        // On a return visit the old rows are cleared and redrawn empty before refetching. initX3
        // appends rather than replaces, so without this clear each onStart would show every
        // address twice.
        if(list.size()>0){
            list.clear();
            adapter.notifyDataSetChanged();
            initX3();


        }else {
            // First visit, with the list empty: the fetch starts before the adapter is built. This
            // works because the response is delivered later, after adapter has been set.
            initX3();
            adapter=new Address_Adapter(MyApplicaton.context,list);
            listView.setAdapter(adapter);
            adapter.setOnItemClickLitener(new Address_Adapter.OnItemClickLitener() {
                @Override
                public void onItemClick(final int position) {

                    // The tapped row is toggled and marked default locally before the server call
                    // in update returns.
                    adapter.getItem(position).isCheck=!adapter.getItem(position).isCheck;
                    adapter.getItem(position).setDefaultX("1");
                    update(position);

                    // Example with three rows and a tap on row 1: row 1's isCheck flips. If it
                    // became true, rows 0 and 2 get isCheck false and default 0, leaving exactly
                    // one checked row. notifyDataSetChanged then redraws all three rows.
                    if(adapter.getItem(position).isCheck){
                        for(int i=0;i<adapter.getCount();i++){
                            if(i!=position){
                                adapter.getItem(i).isCheck=false;
                                adapter.getItem(i).setDefaultX("0");


                            }
                           }
                    }
                    adapter.notifyDataSetChanged();


                }
            });

        }


    }


    /**
     * Loads the member's address list, appends it to list and refreshes the adapter. It never
     * clears first, so callers clear list when they want a fresh copy. Errors are only logged, and
     * the list stays as it was.
     */
    private void initX3() {
        String URL="https://api.mall.example/V2/GetAddressList/rest";

        RequestParams params= Netutil.x_params(URL,MyApplicaton.context);
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context,"tokens","").toString());
        params.addBodyParameter("member_id", SharepreferenceUtil.getString(getActivity(),"member_id"));
        x.http().get(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("===","====onError "+result);

                AddressList addressdata= JSONUtils.parseJSON(result, AddressList.class);
                list .addAll( addressdata.getData());
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);

                Log.d("====","====onError: "+ex);
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Handles clicks that are routed through this fragment as the listener. The more icon
        // opens a popup anchored just below itself.
        switch (v.getId()) {

            case R.id.add_iv:
                getActivity().finish();

                break;

            case R.id.add_ress_more:

                Measage_popuWidow popuWidow=new Measage_popuWidow(getActivity());
                popuWidow.showAsDropDown(bn_more);


                break;
        }

    }
}
