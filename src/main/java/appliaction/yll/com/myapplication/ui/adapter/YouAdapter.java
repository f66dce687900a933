/*
 * Shows a list of coupons as rows and lets the user claim a coupon with a POST request, then open
 * the coupon's shop once it is claimed. getView either inflates a row and caches its child views
 * in a you_viewHorder stored in the row's tag, or reuses the cached holder. It then fills the row
 * from the item and attaches click handlers that close over the row position and holder. The claim
 * button first checks for a stored member_id, then branches on its own label. A successful claim
 * sets take=1 on the shared list item and calls notifyDataSetChanged, so later binds of that row
 * show the claimed state.
 */
package appliaction.yll.com.myapplication.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.LQ_Ticket;
import appliaction.yll.com.myapplication.bean.Y_H_Ticket;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.inteface.MyCallBack;
import appliaction.yll.com.myapplication.ui.activity.Factory_SellActivity;
import appliaction.yll.com.myapplication.ui.activity.LoginActivity;
import appliaction.yll.com.myapplication.ui.activity.ShopActivity;
import appliaction.yll.com.myapplication.ui.java.CustomProgressDialog;
import appliaction.yll.com.myapplication.utils.JSONUtils;
import appliaction.yll.com.myapplication.utils.Netutil;
import appliaction.yll.com.myapplication.utils.SPUtils;
import appliaction.yll.com.myapplication.utils.SharepreferenceUtil;
import appliaction.yll.com.myapplication.utils.ToastUtil;

import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 优惠券Adapter
 */

public class YouAdapter extends BaseAdapter {

    /**
     * Held by reference, so the take=1 written after a successful claim changes the caller's item
     * objects too.
     */
    private List<Y_H_Ticket.DataEntity.ItemsEntity> list ;
    private Context context=null;
    private LayoutInflater inflater=null;
    /**
     * One progress dialog shared by every row, shown while any claim request is running.
     */
    private CustomProgressDialog dialog;

    public YouAdapter(Context context,List<Y_H_Ticket.DataEntity.ItemsEntity> list) {
        dialog= CustomProgressDialog.createDialog(context);
        dialog.setTipsMessage("领取中...");
        this.list=list;
        this.context=context;
        inflater=LayoutInflater.from(context);
    }
    @Override
    public int getCount() {

        // The list must be non-null; a null list throws here on the first count.
        return list.size();
    }

    @Override
    public Y_H_Ticket.DataEntity.ItemsEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list contents change.
        return  position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final you_viewHorder horder;
        // A null convertView means no recycled row exists, so a row is inflated (with no parent)
        // and its views are looked up once and cached in the tag.
        if(convertView==null){
            horder=new you_viewHorder();
            convertView=inflater.inflate(R.layout.yh_item_ticket,null);
            horder.tb_price=(TextView)convertView.findViewById(R.id.yh_item_tv_price);
            horder.tv_full=(TextView)convertView.findViewById(R.id.yh_item_tv_full);
            horder.tv_title=(TextView)convertView.findViewById(R.id.yh_item_tv_shop);
            horder.tv_time_end=(TextView)convertView.findViewById(R.id.yh_item_tv_time_end);
            horder.tv_time_s=(TextView) convertView.findViewById(R.id.yh_item_tv_time_s);
            horder.iv_yh_item=(ImageView)convertView.findViewById(R.id.yh_item_iv);
            horder.tv_share=(TextView) convertView.findViewById(R.id.yh_item_tv_sharl);
            horder.cb_box=(TextView) convertView.findViewById(R.id.yh_item_tv_d);
            horder.iv_yh=(ImageView)convertView.findViewById(R.id.yh_iv);
            horder.r1=(RelativeLayout)convertView.findViewById(R.id.yh_relat);
            horder.l=(RelativeLayout)convertView.findViewById(R.id.yh_line);
            horder.relat=(RelativeLayout)convertView.findViewById(R.id.yh_relat);
            convertView.setTag(horder);
        }else{

            horder=(you_viewHorder)convertView.getTag();

        }
        // The share handler is attached only if a listener was set before this bind; rows bound
        // earlier get no handler until they are rebound.
        if (mOnItemClickLitener!=null)
        horder.tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickLitener.onItemClick(position);

            }
        });
        // The discount string is parsed as an int and integer-divided by 100, e.g. "1550" shows
        // 15; a non-numeric string throws NumberFormatException.
        horder.tb_price.setText(String.valueOf(Integer.parseInt(list.get(position).getDiscount_price())/100));
        // The same /100 rule applies to the threshold, e.g. "10000" becomes 满100可用.
        horder.tv_full.setText("满"+String.valueOf(Integer.parseInt(list.get(position).getFull_price())/100)+"可用");
        horder.tv_title.setText(list.get(position).getTitle());
        // Only the first ten characters of the start time are kept; a string shorter than ten
        // throws StringIndexOutOfBoundsException.
        horder.tv_time_s.setText(list.get(position).getStart_time().substring(0,10));
        horder.tv_time_end.setText(list.get(position).getEnd_time().substring(0,10));
        //填充图片
        x.image().bind(horder.iv_yh_item,"https://i0.shop.example/"+list.get(position).getImg(),
                new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.FIT_XY).setSize(400,400)
                .setLoadingDrawableId(R.drawable.nopic).setIgnoreGif(true).setConfig(Bitmap.Config.RGB_565).setRadius(8)
                .build());
        // Tapping the row body opens Factory_SellActivity with id 9 and this coupon's id.
        horder.relat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MyApplicaton.context,Factory_SellActivity.class);
                intent.putExtra("id",9);
                intent.putExtra("ticket_id",list.get(position).getId());
                context.startActivity(intent);

            }
        });
        /**
         * 加载状态
         */
        if (list.get(position).getTake()==1){
            // Claimed state (take==1): the button reads 使用, the marker icon shows, and both
            // backgrounds turn grey. Because holders are recycled, each branch has to set every
            // view it touches.
            horder.cb_box.setText("使用");
            horder.iv_yh.setVisibility(View.VISIBLE);
            horder.r1.setBackgroundColor(Color.parseColor("#999999"));
            horder.l.setBackgroundColor(Color.parseColor("#999999"));
        }else {
            // Unclaimed state. r1 and relat are looked up by the same id, so both branches color
            // the same layout.
            horder.cb_box.setText("领取");
            horder.cb_box.setEnabled(true);
            horder.iv_yh.setVisibility(View.GONE);
            horder.relat.setBackgroundColor(Color.parseColor("#58C2FF"));
            horder.l.setBackgroundColor(Color.parseColor("#0E96EB"));
        }
        // The button label decides the action, and the label always comes from the take state set
        // just above or from a successful claim.
        horder.cb_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no stored member_id, the user is offered a login dialog and no request is
                // sent.
                if (SharepreferenceUtil.getString(context,"member_id")==null){
                    AlertDialog.Builder builder=new AlertDialog.Builder(context).setTitle("是否登录").setPositiveButton("登录", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            context.startActivity(new Intent(MyApplicaton.context, LoginActivity.class));
                        }
                    }).setNegativeButton("取消",null);
                    builder.show();
                    return;
                }
                // A claimed coupon opens ShopActivity for the coupon's shop_id instead of claiming
                // again.
                if (horder.cb_box.getText().toString().equals("使用")){
                    Intent intent=new Intent(context, ShopActivity.class);
                    intent.putExtra("shop_id",list.get(position).getShop_id());
                    context.startActivity(intent);
                    return;

                }
                // The dialog is dismissed in both success branches and in onError, so every
                // outcome closes it.
                dialog.show();

                RequestParams params= Netutil.x_params("https://api.shop.example/V2/CouponsTake/rest",MyApplicaton.context);
                params.addBodyParameter("token", SPUtils.get(MyApplicaton.context,"tokens","").toString());
                params.addBodyParameter("member_id",SharepreferenceUtil.getString(context,"member_id"));
                // cid is the coupon's own id.
                params.addBodyParameter("cid",list.get(position).getId());
                x.http().post(params, new MyCallBack<String>(){
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        LQ_Ticket lq_ticket=JSONUtils.parseJSON(result,LQ_Ticket.class);
                        // Only status 200 marks the item claimed. The label is set directly for
                        // immediate feedback, and notifyDataSetChanged rebinds the row with grey
                        // colors.
                        if (lq_ticket.getStatus()==200){
                            list.get(position).setTake(1);
                            horder.cb_box.setText("使用");
                            notifyDataSetChanged();
                            dialog.dismiss();

                        }else {
                            // Any other status leaves take unchanged, so the row stays claimable.
                            ToastUtil.showShortToast(context,"领取失败");
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        // A network failure only closes the dialog, with no message shown, and the
                        // item stays unclaimed.
                        dialog.dismiss();
                    }
                });
            }
        });
        return convertView;
    }
    /**
     * Caches one row's child views so recycled rows skip findViewById.
     */
    class you_viewHorder{
        TextView  tb_price;
        TextView  tv_full;
        TextView  tv_title;
        TextView  tv_time_end;
        TextView  tv_time_s;
        ImageView iv_yh_item;
        TextView  tv_share;
        TextView cb_box;
        ImageView iv_yh;
        RelativeLayout r1;
        RelativeLayout l;
        RelativeLayout relat;
    }

    /**
     * Callback for taps on a row's share text; it receives the adapter position.
     */
    public interface OnItemClickLitener
    {
        void onItemClick( int position);
    }

    public OnItemClickLitener mOnItemClickLitener;


    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

}
