/*
 * Lets the user pick a delivery address for an order from the list the server returns, then
 * reopens ConfirmOrderActivity with it. onStart looks up the views through the host activity,
 * creates a fresh list and adapter, installs the item-click handler and calls initdeliverydata,
 * which appends the fetched addresses and refreshes the adapter. Choosing an address, like
 * pressing back, starts ConfirmOrderActivity with that address and the forwarded "caridlist" extra
 * and finishes the current activity. The new-address button and the header's right image both open
 * Factory_SellActivity, differing only in the "id" extra they pass.
 */
package appliaction.yll.com.myapplication.ui.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.AddressList;
import appliaction.yll.com.myapplication.bean.Login_Mode;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.inteface.MyCallBack;
import appliaction.yll.com.myapplication.ui.activity.AddresChangeActivity;
import appliaction.yll.com.myapplication.ui.activity.ConfirmOrderActivity;
import appliaction.yll.com.myapplication.ui.activity.Factory_SellActivity;
import appliaction.yll.com.myapplication.ui.adapter.DeliveryAdapter;
import appliaction.yll.com.myapplication.ui.base.BaseFragment;
import appliaction.yll.com.myapplication.ui.view.HeaderView;
import appliaction.yll.com.myapplication.utils.JSONUtils;
import appliaction.yll.com.myapplication.utils.Netutil;
import appliaction.yll.com.myapplication.utils.SPUtils;
import appliaction.yll.com.myapplication.utils.SharepreferenceUtil;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/*
 * 选择收货地址的fragment
 */
public class DeliveryAddressFragment extends BaseFragment implements HeaderView.OnBackImageClickListener, HeaderView.OnRImageClickListener {

    private HeaderView headview_deliveryaddress;
    private ListView deliverylv;
    private DeliveryAdapter adapter;
    private ArrayList<AddressList.AddressBean> list;
    /**
     * The address last chosen in the list; null until a click checks one, and onback forwards it
     * as it stands.
     */
    private AddressList.AddressBean address;



    @Override
    public View getview() {
        View view = View.inflate(MyApplicaton.context, R.layout.view_deliveryview, null);
        return view;
    }



    @Override
    public void onStart() {
        super.onStart();
        // Views are looked up through the activity rather than a stored root view, so this needs
        // the fragment's layout to be attached to the activity's hierarchy.
        deliverylv = (ListView) getActivity().findViewById(R.id.lv_deliveryaddress);
        headview_deliveryaddress = (HeaderView) getActivity().findViewById(R.id.headview_deliveryaddress);
        Button bt_newaddress_deliveryview = (Button) getActivity().findViewById(R.id.bt_newaddress_deliveryview);
        bt_newaddress_deliveryview.setOnClickListener(this);
        headview_deliveryaddress.setOnBackImageClickListener(this);
        headview_deliveryaddress.setOnRImageClickListener(this);

        // A new list and adapter are built on each onStart, so returning to this screen reloads
        // addresses from scratch instead of appending to the old list.
        list = new ArrayList<>();

        adapter = new DeliveryAdapter(list, MyApplicaton.context, R.layout.item_deliveryaddress);
        deliverylv.setAdapter(adapter);

        adapter.setOnItemClickLitener(new DeliveryAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(int position) {

                //切换被点击地址的选中状态
                adapter.getItem(position).isCheck =! adapter.getItem(position).isCheck;
                adapter.getItem(position).setDefaultX(adapter.getItem(position).isCheck?"1":"0");
                //遍历集合，将所有的地址是否被选中的状态初始化
                for (int i = 0; i < adapter.getCount(); i++) {
                    if (i!=position){
                        adapter.getItem(i).isCheck=false;
                        adapter.getItem(i).setDefaultX("0");
                    }
                }

                if (adapter.getItem(position).isCheck){
                    //将收货地址返回去
                    address = adapter.getItem(position);
                    String caridlist = getActivity().getIntent().getStringExtra("caridlist");
                    Intent intent = new Intent(getActivity(), ConfirmOrderActivity.class);
                    intent.putExtra("address",address);
                    intent.putExtra("caridlist", caridlist);
                    // The address and caridlist travel in a new ConfirmOrderActivity intent and
                    // the current activity finishes; caridlist is read from this activity's own
                    // intent and passed through unchanged.
                    startActivity(intent);
                    getActivity().finish();
                }

                adapter.notifyDataSetChanged();
            }
        });
        initdeliverydata();
    }

    private void initdeliverydata() {
        String url = "https://api.shop.example/V2/GetAddressList/rest";
        final RequestParams params = Netutil.x_params(url, MyApplicaton.context);
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        params.addBodyParameter("member_id", SharepreferenceUtil.getString(getActivity(), "member_id"));
        // The request is asynchronous; a response with null data adds nothing, and any entries are
        // appended to the list created in onStart.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("delitveryaddress", "====onSuccess: "+result );
                AddressList addressdata = JSONUtils.parseJSON(result, AddressList.class);
                if (addressdata.getData() != null){
                    list.addAll(addressdata.getData());
                    adapter.notifyDataSetChanged();

                }

            }

            // On failure the list stays empty and a message is shown.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("delitveryaddress", "====onError: ", ex);
                showToast("获取地址失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 将指定位置的地址设为默认地址
     */
    private void update(int postion) {
        // Sends a POST with _method set to "put"; the address is taken by position from the
        // adapter, so postion must lie in 0 to getCount()-1.
        RequestParams params = Netutil.x_params("https://api.shop.example/V2/DefaultAddress/rest", MyApplicaton.context);
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        params.addBodyParameter("member_id", SharepreferenceUtil.getString(getActivity(), "member_id"));
        params.addBodyParameter("address_id", adapter.getItem(postion).getId());
        params.addBodyParameter("_method","put");
        x.http().post(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Login_Mode loge = JSONUtils.parseJSON(result, Login_Mode.class);
                // Only a status of 200 in the parsed reply counts as success; any other status
                // shows the failure message.
                if (loge.getStatus() == 200){
                    showToast("修改成功");
                }else {
                    showToast("修改失败");
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The host must be an AddresChangeActivity for this cast to succeed, even for clicks that
        // match no case below.
        AddresChangeActivity activity = (AddresChangeActivity) getActivity();
        switch (v.getId()){
            case R.id.bt_newaddress_deliveryview:
                //打开添加地址的界面
                Intent intent = new Intent(getActivity(), Factory_SellActivity.class);
                intent.putExtra("id",16);
                startActivity(intent);
                break;
        }

        // The base class still handles the click after this switch, including the new-address
        // button.
        super.onClick(v);
    }

    /**
     * 返回按钮的监听
     */
    @Override
    public void onback() {
        // Same hand-off as a selection click, but address is still null when nothing was chosen.
        String caridlist = getActivity().getIntent().getStringExtra("caridlist");
        Intent intent = new Intent(getActivity(), ConfirmOrderActivity.class);
        intent.putExtra("address",address);
        intent.putExtra("caridlist", caridlist);
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void onRImageClick() {
        Intent intent = new Intent(getActivity(), Factory_SellActivity.class);
        intent.putExtra("id",14);
        startActivity(intent);
    }
}
