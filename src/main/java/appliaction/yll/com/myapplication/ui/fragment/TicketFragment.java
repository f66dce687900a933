package appliaction.yll.com.myapplication.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.LQ_Ticket;
import appliaction.yll.com.myapplication.bean.Ticket_Mode;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.inteface.MyCallBack;
import appliaction.yll.com.myapplication.ui.activity.LoginActivity;
import appliaction.yll.com.myapplication.ui.activity.MyMessageActivity;
import appliaction.yll.com.myapplication.ui.activity.ShopActivity;
import appliaction.yll.com.myapplication.ui.base.BaseFragment;
import appliaction.yll.com.myapplication.ui.helper.BroadcastManager;
import appliaction.yll.com.myapplication.utils.JSONUtils;
import appliaction.yll.com.myapplication.utils.Netutil;
import appliaction.yll.com.myapplication.utils.SPUtils;
import appliaction.yll.com.myapplication.utils.SharepreferenceUtil;

import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 优惠券详情界面
 */

public class TicketFragment extends BaseFragment {

    private RelativeLayout tic_rel;
    private TextView bn_01, tv_title, tv_end, tv_start;
    private String id;
    private TextView tv_money, tv_full, tv_shuoming, tv_01, tv_02;
    private View view;
    private ImageView iv_quan;
    private TextView tv_message;
    private String shopID;
    private int total;
    private int received;

    @Override
    public View getview() {
        // The arguments must carry "ticket_id". It is sent as cid by both the detail request and
        // the claim request.
        id = getArguments().getString("ticket_id");
        view = View.inflate(MyApplicaton.context, R.layout.fragment_ticket, null);
        hold(view,R.id.ticket_linear);
        // The loading view stays until the detail request answers. onSuccess switches to the data
        // view and onError to the error view.
        mVaryViewHelper.showLoadingView();
        tv_message = (TextView) view.findViewById(R.id.home_message);
        BroadcastManager.show(getActivity(), tv_message);
        return view;
    }

    @Override
    public void initview() {
        super.initview();
        tv_title = (TextView) view.findViewById(R.id.tic_tv_title);
        tv_end = (TextView) view.findViewById(R.id.tic_tv_end_time);
        tv_start = (TextView) view.findViewById(R.id.tic_tv_start_time);
        tv_money = (TextView) view.findViewById(R.id.tic_tv_money);
        tv_full = (TextView) view.findViewById(R.id.tic_tv_money_full);
        tv_shuoming = (TextView) view.findViewById(R.id.tic_tv_shuoming);
        tv_01 = (TextView) view.findViewById(R.id.tic_tv_01);
        tv_02 = (TextView) view.findViewById(R.id.tic_tv_02);
        iv_quan = (ImageView) view.findViewById(R.id.quan_iv);
        bn_01 = (TextView) view.findViewById(R.id.tic_bn_01);
        tic_rel = (RelativeLayout) view.findViewById(R.id.tic_rel);
        bn_01.setOnClickListener(this);
        view.findViewById(R.id.tic_return).setOnClickListener(this);
        view.findViewById(R.id.tic_mess).setOnClickListener(this);
    }

    @Override
    public void initdata() {
        super.initdata();
        RequestParams params = Netutil.x_params("https://api.shop.example/V2/CouponsDetail/rest", MyApplicaton.context);
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        params.addBodyParameter("member_id", SharepreferenceUtil.getString(getActivity(), "member_id"));
        params.addBodyParameter("cid", id);
        x.http().get(params, new MyCallBack<String>() {
            private StringBuffer buffer;
            private String c;
            private String f = "";

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                mVaryViewHelper.showDataView();
                Ticket_Mode ticketMode = JSONUtils.parseJSON(result, Ticket_Mode.class);
                Ticket_Mode.DataEntity list = ticketMode.getData();

                //说明
                List<String> stringList = list.getDiscription();
                // Descriptions are joined with a blank line between them, so ["a","b"] gives
                // "a\n\nb". An empty list leaves the text empty.
                for (int i = 0; i < stringList.size(); i++) {
                    c = stringList.get(i).toString();
                    Log.d("111222", "====onSuccess: " + c);
                    if (i == 0) {
                        f = f + c;//说明中的第一个说明
                    } else {
                        f = f + "\n\n" + c;
                    }
                }
                tv_shuoming.setText(f);//填充说明
                //获取店铺id
                shopID = list.getShopID();
                //店铺名称
                tv_title.setText(list.getShop_name());
                //金额
                int disprice = Integer.parseInt(list.getDiscount_price())/100;
                // The server sends amounts in hundredths, and integer division drops the
                // remainder, so "1999" shows as 19.
                tv_money.setText(String.valueOf(disprice));
                //满多少可用
                int full = Integer.parseInt(list.getFull_price());
                // Same hundredths rule as the amount, so "10000" displays as 满100可用. A non-numeric
                // value throws NumberFormatException inside the callback.
                tv_full.setText("满" + String.valueOf(full/100) + "可用");
                //开始时间
                String time = list.getStart_time();
                // Only the first 10 characters of each time are shown. A shorter string throws
                // StringIndexOutOfBoundsException.
                tv_start.setText(time.substring(0, 10));
                //结束时间
                tv_end.setText(list.getEnd_time().substring(0, 10));
                //已领取
                tv_01.setText(list.getNumber_rec());
                // tv_01 and tv_02 must hold plain integers, because the claim callback parses them
                // back to update the counts.
                received = Integer.valueOf(list.getNumber_rec());
                //剩余
                total = Integer.valueOf(list.getNumber());
                // Remaining is total minus received, so 50 and 12 give 38. onClick treats exactly
                // "0" here as sold out.
                tv_02.setText(String.valueOf(total-received));

                //图片
                x.image().bind(iv_quan, "https://i0.shop.example/" + list.getImg(), MyApplicaton.options_S);
                //0未领取，1已领取
                if (list.getTake() == 1) {
                    // take 1 means already claimed. The button gets the use label and the green
                    // colour, which also sends the next tap to the shop page.
                    bn_01.setText("立即使用");
                    bn_01.setBackgroundColor(Color.rgb(77, 197, 61));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mVaryViewHelper.showErrorView();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tic_return:
                getActivity().finish();
                break;
            case R.id.tic_mess:
                // A null member_id counts as logged out, so the user is sent to log in first. The
                // claim button uses the same check.
                if (SharepreferenceUtil.getString(MyApplicaton.context, "member_id") == null) {
                    startActivity(new Intent(MyApplicaton.context, LoginActivity.class));
                } else {
                    startActivity(new Intent(MyApplicaton.context,MyMessageActivity.class));
                }
                break;
            case R.id.tic_bn_01:
                if (SharepreferenceUtil.getString(MyApplicaton.context, "member_id") == null) {
                    startActivity(new Intent(MyApplicaton.context, LoginActivity.class));
                } else {
                    // The button label is the only claim state. Both branches compare it to exact
                    // strings, so the labels set here, in the claim callback and in the layout
                    // must stay identical. Any other label does nothing.
                    if (bn_01.getText().equals("立即领取")) {
                        if (tv_02.getText().toString().equals("0")) {
                            showToast("优惠券已被领完了...");
                        } else {
                            LingQiu();
                        }
                    } else if (bn_01.getText().equals("立即使用")) {
                        Intent intent = new Intent(getActivity(), ShopActivity.class);
                        intent.putExtra("shop_id", shopID);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    /**
     * 领取优惠券
     */
    private void LingQiu() {
        RequestParams params = Netutil.x_params("https://api.shop.example/V2/CouponsTake/rest", MyApplicaton.context);
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        params.addBodyParameter("member_id", SharepreferenceUtil.getString(getActivity(), "member_id"));
        params.addBodyParameter("cid", id);
        x.http().post(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LQ_Ticket lq_ticket = JSONUtils.parseJSON(result, LQ_Ticket.class);
                // Status 200 means the claim succeeded. The counts are then adjusted locally
                // instead of reloading, so 38 remaining and 12 taken become 37 and 13.
                if (lq_ticket.getStatus() == 200) {
                    bn_01.setText("立即使用");
                    bn_01.setBackgroundColor(Color.rgb(77, 197, 61));
                    //剩余的数量发生变化
                    int remaining = Integer.parseInt(tv_02.getText().toString());
                    tv_02.setText(String.valueOf(remaining-1));
                    //已经领取的变化一下
                    int taken = Integer.parseInt(tv_01.getText().toString());
                    tv_01.setText(String.valueOf(taken+1));
                } else {
                    showToast("领取失败");
                }
            }
        });
    }
}
