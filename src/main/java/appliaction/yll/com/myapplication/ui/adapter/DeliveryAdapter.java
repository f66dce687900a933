/*
 * Fills delivery-address rows through the Baseadapter convert hook. Name and address are clipped
 * to ten characters, and the phone falls back from mobile to telephone. The change_cb checkbox
 * shows whether the address is the default, and a tap anywhere on a row reports the holder's
 * position to an OnItemClickLitener if one is set.
 */
package appliaction.yll.com.myapplication.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.AddressList;
import appliaction.yll.com.myapplication.utils.ViewHolder;

import java.util.List;

public class DeliveryAdapter extends Baseadapter<AddressList.AddressBean> {
    public OnItemClickLitener mOnItemClickLitener;
    private String username;
    public DeliveryAdapter(List list, Context context, int layout_id) {
        super(list, context, layout_id);
    }

    @Override
    public void convert(final ViewHolder holder, AddressList.AddressBean addressBean) {
        // A null username stays null and is passed to setText as is; a name over ten characters
        // keeps its first ten plus "...", so a twelve-character name shows ten characters and then
        // the ellipsis.
        String username = null;
        if(addressBean.getUsername()!=null){
            if(addressBean.getUsername().length()>10){
                username=addressBean.getUsername().substring(0,10)+"...";
            }else {
                username=addressBean.getUsername();
            }
        }
        // Clipped by the same ten-character rule as the name; the area is put in front of it when
        // the text is set.
        String address = null;
        if (addressBean.getAddress()!=null){
            if(addressBean.getAddress().length()>10){
                address=addressBean.getAddress().substring(0,10)+"...";
            }else {
                address=addressBean.getAddress();
            }
        }
        holder.setText(R.id.tv_name_itemdelivery,username)
                .setText(R.id.tv_address_itemdelivery, addressBean.getArea() + address)
                .setText(R.id.tv_phone_itemdelivery,(addressBean.getMobile()==null || addressBean.getMobile().equals("")) ?(addressBean.getTelephone()):(addressBean.getMobile()));
        CheckBox cb = (CheckBox) holder.getView(R.id.change_cb);
        // The listener field is read at click time, so a listener set after binding still receives
        // taps.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener !=null){
                    mOnItemClickLitener.onItemClick(holder.getPosition());
                }
            }
        });
        // Set on every bind, checked only when defaultX equals "1", so a recycled row never keeps
        // an earlier row's state.
        cb.setChecked(addressBean.getDefaultX().equals("1"));
    }


    public interface OnItemClickLitener
    {
        void onItemClick(int position);
    }

    /**
     * 设置事件
     * @param mOnItemClickLitener
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

}
