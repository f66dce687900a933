/*
 * Hosts the order-confirmation flow as fragments swapped inside R.id.activity_content. initView
 * reads the goods list and the chosen address from the launching Intent and shows
 * ConfirmOrderFragment first. Each fragment is a public field created once along with the
 * activity. Code that holds this activity can pass these fragments to switchContent, which hides
 * the current one and adds or shows the next, so each fragment keeps its state instead of being
 * recreated.
 */
package appliaction.yll.com.myapplication.ui.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.AddressList;
import appliaction.yll.com.myapplication.ui.base.BaseActivity;
import appliaction.yll.com.myapplication.ui.fragment.AddressFragment;
import appliaction.yll.com.myapplication.ui.fragment.BillingFragment;
import appliaction.yll.com.myapplication.ui.fragment.ConfirmOrderFragment;
import appliaction.yll.com.myapplication.ui.fragment.CouPonFragment;
import appliaction.yll.com.myapplication.ui.fragment.DeliveryAddressFragment;
import appliaction.yll.com.myapplication.ui.fragment.GoodListFragment;
import appliaction.yll.com.myapplication.ui.fragment.LbFragment;
import appliaction.yll.com.myapplication.ui.fragment.OrderDetailFragment;

/**
 * 确认订单的酬载Activity
 */
public class ConfirmOrderActivity extends BaseActivity implements View.OnClickListener {
    private ListView confirmlv;
    private ListView deliverylv;
    private ListView detaillv;
    private FragmentManager fm;
    //底层Fragment
    public Fragment mconfirmfragment = new ConfirmOrderFragment();
    private LinearLayout view_confirmorder;
    private LinearLayout view_orderdetail;
    private LinearLayout view_deliveryaddress;
    public Fragment morderdetailfragment = new OrderDetailFragment();
    public Fragment mdeliveryaddressfragment = new DeliveryAddressFragment();
    public Fragment mAddressfragment = new AddressFragment();
    private Button bt_newaddress_deliveryview;
    /**
     * The address passed in as a Serializable extra; it is public, so code holding this activity
     * can read it.
     */
    public AddressList.AddressBean address;
    private String goodlist;
    public GoodListFragment mgoodlistfragment = new GoodListFragment();
    public CouPonFragment mcouponfragment = new CouPonFragment();
    public LbFragment mlbfragment = new LbFragment();
    public BillingFragment mbillingfragment = new BillingFragment();

    @Override
    public void initView() {
        setContentView(R.layout.activity_confirm_order);
        Intent intent = getIntent();
        intent.getStringExtra("total");
        goodlist = intent.getStringExtra("goodlist");
        address = (AddressList.AddressBean) intent.getSerializableExtra("address");

        // fm is kept for switchContent, so initView must run before any switch.
        fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        //替换activity_content,加入mconfirmfragment
        transaction.replace(R.id.activity_content, mconfirmfragment);
        transaction.commit();
        Button button= (Button) findViewById(R.id.bn_placeorder);
        ImageView view = (ImageView) findViewById(R.id.iv_receiveaddress_confirmorder);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * from must be the fragment that is showing now. If to is already mContent, nothing happens.
     * Otherwise mContent is updated first, so repeated calls with the same target are ignored. A
     * fragment not yet added is added the first time and only shown after that.
     */
    public void switchContent(Fragment from, Fragment to) {
        if (mContent != to) {
            mContent = to;
            FragmentTransaction transaction = fm.beginTransaction();
            if (!to.isAdded()) {    // 先判断是否被add过
                transaction.hide(from).add(R.id.activity_content, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
            }
        }
    }

    /**
     * The fragment last switched to. It starts null and is not set by the first replace in
     * initView, so the first switchContent call always runs.
     */
    Fragment mContent;

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
