/*
 * Binds a list of address beans to rows of item_add_manger, showing name, phone, and area plus
 * address, with a checkbox that reflects the bean's check state and default flag. Each row's edit
 * link opens Address_MangerActivity with that address's fields as extras. Its delete link posts a
 * delete request and, on status 200, removes the bean from the shared list and refreshes. Checkbox
 * and add_tv taps are forwarded by position to an OnItemClickLitener, which must be set before
 * rows are bound for those taps to be handled.
 */
package appliaction.yll.com.myapplication.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.AddressList;
import appliaction.yll.com.myapplication.bean.Login_Mode;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.inteface.MyCallBack;
import appliaction.yll.com.myapplication.ui.activity.Address_MangerActivity;
import appliaction.yll.com.myapplication.utils.JSONUtils;
import appliaction.yll.com.myapplication.utils.Netutil;
import appliaction.yll.com.myapplication.utils.SPUtils;
import appliaction.yll.com.myapplication.utils.SharepreferenceUtil;
import appliaction.yll.com.myapplication.utils.ToastUtil;

import java.util.ArrayList;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class Address_Adapter       extends BaseAdapter {
    private Context context = null;
    private LayoutInflater inflater = null;
    /**
     * Held by reference, not copied, so removing an item after a delete also shrinks the caller's
     * list.
     */
    private ArrayList<AddressList.AddressBean> list;
    /**
     * Read on every getView call; while it is null, no click handler is attached to the checkbox
     * or add_tv.
     */
    public OnItemClickLitener mOnItemClickLitener;

    public Address_Adapter(Context context, ArrayList<AddressList.AddressBean> list ) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater.from(context));

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public AddressList.AddressBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Holder pattern: views are looked up once per inflated row and cached in the tag, so
        // recycled rows skip findViewById.
        ViewHordews hordews = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_add_manger, null);
            hordews = new ViewHordews();
            hordews.tv = (TextView) convertView.findViewById(R.id.tv_name_itemdelivery);
            hordews.tv1 = (TextView) convertView.findViewById(R.id.tv_phone_itemdelivery);
            hordews.tv3 = (TextView) convertView.findViewById(R.id.tv_address_itemdelivery);
            hordews.tv_editor = (TextView) convertView.findViewById(R.id.add_edito);
            hordews.tv_deleate = (TextView) convertView.findViewById(R.id.add_deleate);
            hordews.add_tv = (TextView) convertView.findViewById(R.id.add_tv);
            hordews.checkBox = (CheckBox) convertView.findViewById(R.id.add_cb);
            convertView.setTag(hordews);
        } else
            hordews = (ViewHordews) convertView.getTag();

        // The mobile number is preferred; a null or empty mobile falls back to the telephone
        // field.
        if(list.get(position).getMobile()==null || list.get(position).getMobile().equals("")){
            hordews.tv1.setText(list.get(position).getTelephone());
        }else{
            hordews.tv1.setText(list.get(position).getMobile());
        }
        // Area and address are joined with no separator, e.g. area "East District" and address
        // "No. 5" show as "East DistrictNo. 5".
        hordews.tv3.setText(list.get(position).getArea()+list.get(position).getAddress());
        String name=list.get(position).getUsername();
        // Names longer than six characters keep their first six plus "...", e.g. a nine-letter
        // name shows six letters and then the ellipsis.
        if(name.length()>6){
            String n = name.substring(0,6);
            hordews.tv.setText(n+"...");
        }else {
            hordews.tv.setText(name);
        }
        // isCheck sets the box first; the default check further down can only turn it on, never
        // off.
        hordews.checkBox.setChecked(list.get(position).isCheck);
        hordews.tv_editor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyApplicaton.context, Address_MangerActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when the adapter's context is
                // not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The extras carry the row's current fields so the edit screen can show them;
                // add_id carries the default flag.
                intent.putExtra("name", list.get(position).getUsername());
                intent.putExtra("phone", list.get(position).getMobile());
                intent.putExtra("address", list.get(position).getAddress());
                intent.putExtra("address_id", list.get(position).getId());
                intent.putExtra("area", list.get(position).getArea());
                intent.putExtra("qu", list.get(position).getArea());
                intent.putExtra("area_id", list.get(position).getArea_id());
                Log.d(" 111111 ", "222onClick: "+list.get(position).getArea());
                intent.putExtra("add_id", list.get(position).getDefaultX());
                context.startActivity(intent);
            }
        });

        hordews.tv_deleate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete goes out as a POST with _method=delete, identified by the stored
                // token and member_id.
                RequestParams params = Netutil.x_params("https://api.shop.example/V2/Address/rest", MyApplicaton.context);
                params.addBodyParameter("token", SPUtils.get(MyApplicaton.context,"tokens","").toString());
                params.addBodyParameter("member_id", SharepreferenceUtil.getString(context,"member_id"));
                params.addBodyParameter("_method", "delete");
                // The bean is captured before the request so the success callback removes that
                // exact object, even if row positions change before the response arrives.
                final AddressList.AddressBean bean = list.get(position);
                params.addBodyParameter("address_id", bean.getId());
                x.http().post(params, new MyCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        Login_Mode login_mode= JSONUtils.parseJSON(result, Login_Mode.class);
                        // Only status 200 removes the row and redraws; any other status leaves the
                        // list untouched and shows a failure toast.
                        if(login_mode.getStatus()==200){
                            ToastUtil.showShortToast(MyApplicaton.context,"删除成功");
                            list.remove(bean);
                            notifyDataSetChanged();
                        }else{
                            ToastUtil.showShortToast(MyApplicaton.context,"删除失败");
                        }
                    }
                });
            }
        });

        // An address whose defaultX is "1" is always shown checked, whatever isCheck holds.
        if(list.get(position).getDefaultX().equals("1")){
            hordews.checkBox.setChecked(true);
        }

        // The checkbox and add_tv both report the same row position to the listener.
        if (mOnItemClickLitener != null ) {
            hordews.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(position);
                }
            });

            hordews.add_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(position);
                }
            });

        }
        return convertView;
    }

    class ViewHordews {
        TextView tv, tv1,tv3,tv_editor,add_tv,tv_qu,tv_deleate;
          CheckBox checkBox;
    }

    public interface OnItemClickLitener
    {
        void onItemClick(int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

}
