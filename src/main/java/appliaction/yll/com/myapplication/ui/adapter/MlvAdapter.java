/*
 * Binds coupon beans into list rows: an image, a styled minimum-spend and discount line, the shop
 * name, the validity period and a checkbox. The checked state lives in each bean's iscbchecked
 * flag, not in the view, so every bind copies that flag to the box. A click flips the flag and
 * unchecks any other coupon of the same shop. It then refreshes the list and walks all items to
 * bring mcheckedlist in line with the flags.
 */
package appliaction.yll.com.myapplication.ui.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.OrderCoupon;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.utils.ImageUtils;
import appliaction.yll.com.myapplication.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MlvAdapter extends Baseadapter<OrderCoupon.CouponDataBean.CouponItemBean.CouponsBean> {
    /**
     * Beans whose flag is set, in the order they were found checked; rebuilt against the flags
     * after each click.
     */
    public List<OrderCoupon.CouponDataBean.CouponItemBean.CouponsBean> mcheckedlist = new ArrayList<>();
    private CheckBox cb;

    public MlvAdapter(List list, Context context, int layout_id) {
        super(list, context, layout_id);
    }

    @Override
    public void convert(final ViewHolder holder, OrderCoupon.CouponDataBean.CouponItemBean.CouponsBean couponsBean) {
        ImageUtils.setImageOptions((ImageView) holder.getView(R.id.iv_coupon), couponsBean.getImg(), 200, 200);
        String s = "满" + couponsBean.getFull_price() + "减" + couponsBean.getDiscount_price() + "元";
        int contentlength = s.length();
        int fullprice = String.valueOf(couponsBean.getFull_price()).length();
        String.valueOf(couponsBean.getDiscount_price()).length();
        // 创建一个 SpannableString对象
        SpannableString sp = new SpannableString(s);
        // The span offsets rest on the digit count of the full price. For full price 100 and
        // discount 20 the text is 满100减20元 and fullprice is 3, so 满 gets [0,1), 100 gets [1,4), 减
        // gets [4,5), 20 gets [5,7) and 元 gets [7,8), alternating the two styles.
        sp.setSpan(new TextAppearanceSpan(MyApplicaton.context, R.style.item_coupon_text_style1), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new TextAppearanceSpan(MyApplicaton.context, R.style.item_coupon_text_style2), 1, 1 + fullprice, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new TextAppearanceSpan(MyApplicaton.context, R.style.item_coupon_text_style1), 1 + fullprice, 2 + fullprice, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new TextAppearanceSpan(MyApplicaton.context, R.style.item_coupon_text_style2), 2 + fullprice, contentlength - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new TextAppearanceSpan(MyApplicaton.context, R.style.item_coupon_text_style1), contentlength - 1, contentlength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.setText(R.id.tv_discount_coupon, sp)
                .setText(R.id.tv_shopname_coupon, couponsBean.getShop_name())
                .setText(R.id.tv_validate_coupon, "有效期：" + couponsBean.getStart_time() + "-" + couponsBean.getEnd_time());

        // 单选框checkbox
        cb = (CheckBox) holder.getView(R.id.cb_coupon_fragment);
        // Set on every bind because the flag on the bean is the only record of the choice.
        cb.setChecked(couponsBean.iscbchecked);
        Log.d("cb", "convert: " + cb.isChecked());
        cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder at click time, so the bean toggled is the
                // one the row shows now.
                getItem(holder.getPosition()).iscbchecked = !getItem(holder.getPosition()).iscbchecked;
                if (getItem(holder.getPosition()).iscbchecked) {
                    // only one coupon per shop may stay checked
                    for (int i = 0; i < getCount(); i++) {
                        // Shop names are compared with TextUtils.equals, which also treats two
                        // nulls as equal.
                        if (i != holder.getPosition() && TextUtils.equals(getItem(i).getShop_name(), getItem(holder.getPosition()).getShop_name())) {
                            ((OrderCoupon.CouponDataBean.CouponItemBean.CouponsBean) getItem(i)).iscbchecked = false;
                        }
                    }
                }
                // Redraws all rows so boxes cleared in the loop above show as unchecked.
                notifyDataSetChanged();
                // Adds newly checked beans once and removes unchecked ones; ArrayList.remove
                // leaves the list unchanged for a bean it does not hold.
                for (int i = 0; i < list.size(); i++) {
                    Log.d("ischecked", "onCheckedChanged: " + list.get(i).iscbchecked + "00000" + !list.contains(list.get(i)));
                    if (list.get(i).iscbchecked && !mcheckedlist.contains(list.get(i))) {
                        mcheckedlist.add(list.get(i));
                    } else if (!list.get(i).iscbchecked && list.contains(list.get(i))) {
                        mcheckedlist.remove(list.get(i));
                    }
                }
                Log.d("mchecklist", "onCheckedChanged: " + mcheckedlist.size());
            }
        });
    }
}
