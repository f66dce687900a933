/*
 * Feeds a two-level shopping cart list: each group is a shop bean from the given list, and each
 * child is one of that shop's goods, drawn as a swipeable row with a checkbox, quantity buttons,
 * delete, favorite and spec text. Most taps are not handled here. They are passed, with group and
 * child positions, to listeners the host sets; the host then edits the beans and calls updatecar
 * or notifyDataSetChanged to redraw. showTotal, goodcount, isSaleup and isAllCheck read the
 * isChildChecked flags and quantities straight from the beans, so the beans are the state shared
 * with the host. One swipe listener tracks opened rows so that opening a row closes the others.
 */
package appliaction.yll.com.myapplication.ui.adapter;

import android.database.DataSetObserver;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.Car;
import appliaction.yll.com.myapplication.bean.ShoppingCar2;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.inteface.MyCallBack;
import appliaction.yll.com.myapplication.ui.view.SwipeView;
import appliaction.yll.com.myapplication.utils.ImageUtils;
import appliaction.yll.com.myapplication.utils.Netutil;
import appliaction.yll.com.myapplication.utils.SPUtils;
import appliaction.yll.com.myapplication.utils.SharepreferenceUtil;
import appliaction.yll.com.myapplication.utils.ToastUtil;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ExAdapter extends BaseExpandableListAdapter {


    private OnCouponClickListener onCouponClickListener;

    //CheckBox的Map集合
    public static Map<Object, Boolean> isSelected;
    /**
     * Holds the result of the last showTotal run, which updatecar also triggers.
     */
    private BigDecimal total;//总价
    /**
     * Set by goodcount, which resets it to 0 before each count.
     */
    private int count;//选中商品总数
    /**
     * The quantity from the last updatecar call, as a string, since the bean keeps its number as
     * text.
     */
    private String newnums;//新数量
    private OnChildFavoriteListener onChildFavoriteListener;//收藏
    private OnChildItemDeleteListener onChildItemDeleteListener;
    //解决checkBox重用的问题
    public static List<Object> hasSelected = new ArrayList<Object>();
    private OnChildUpdateListener onChildUpdateListener;
    /**
     * Kept by reference, so the host and the adapter share the same beans; after changing the list
     * the host must call notifyDataSetChanged.
     */
    private List<ShoppingCar2.ShopBean> list;

    private Car car;
    /**
     * Only read by the log line in updatecar.
     */
    public long newprice;
    public int newnum;
    private OnChildItemClickListener onChildItemClickListener;
    private Integer oldnum;//旧数量
    private View view;
    private OnChildClickListner onChildClickListener;
    private OnGroupClickListener onGroupClickListener;
    /**
     * Rows that reported onOpened and have not yet reported onClosed; closeAll closes and empties
     * it.
     */
    private Set<SwipeView> openedSwipeViews = new HashSet<SwipeView>();
    ImageOptions imageOptions = new ImageOptions.Builder()
            .setSize(50, 50)
            .setIgnoreGif(false)
            .setImageScaleType(ImageView.ScaleType.FIT_XY)
            .build();
    /**
     * Shared by every child row. Only three callbacks change state: open start, opened and closed.
     * The rest only log.
     */
    private SwipeView.OnSwipeListener onSwipeListener = new SwipeView.OnSwipeListener() {
        @Override
        public void onStartOpen(SwipeView swipeView) {
            // This runs before onOpened adds the current row to the set, so closeAll closes only
            // the other rows and leaves the one being opened.
            Log.e("itcast", "onStartOpen");
            // 关闭已经打开的
            closeAll();
        }

        @Override
        public void onStartClosed(SwipeView swipeView) {
            Log.e("itcast", "onStartClosed");
        }

        @Override
        public void onOpened(SwipeView swipeView) {
            // Added only once fully open, so a row still being dragged is not tracked yet.
            openedSwipeViews.add(swipeView);
            Log.e("itcast", "onOpened");
        }

        @Override
        public void onDraging(SwipeView swipeView) {
            Log.e("itcast", "onDraging");
        }

        @Override
        public void onClosed(SwipeView swipeView) {
            openedSwipeViews.remove(swipeView);
            Log.e("itcast", "onClosed");
        }
    };


    /**
     * The group list is read on every call to the count and get methods, so it must not be null.
     */
    public ExAdapter(List<ShoppingCar2.ShopBean> shoplist) {
        this.list = shoplist;
    }

    //初始化isSelected的数据，为所有CheckBox设置[未选中]状态
    private void initSelected(List<ShoppingCar2.ShopBean> list) {
        if (isSelected == null) {//如果map为空
            isSelected = new HashMap<Object, Boolean>();
            for (int i = 0; i < list.size(); i++) {
                for (int j = 0; j < getGroup(i).getList().size(); j++) {
                    isSelected.put(getChild(i, j), false);//全部设置为未选中
                }
            }
        } else {
            for (int i = 0; i < list.size(); i++) {
                for (int j = 0; j < getGroup(i).getList().size(); j++) {
                    isSelected.put(getChild(i, j), false);//全部设置为未选中
                    int length = hasSelected.size();
                    for (int k = 0; k < length; k++) {
                        //对添加进hasSelected集合的key的值重新设置[选中]状态
                        if (getChild(i, k) == hasSelected.get(k)) {
                            isSelected.put(getChild(i, k), true);
                        }
                    }
                }
            }
        }
    }

    // 关闭所有已打开的侧滑条目
    protected void closeAll() {
        // The set is emptied after closing each row, so the next open starts with nothing tracked.
        Log.e("itcast", "closeAll.size=" + openedSwipeViews.size());
        for (SwipeView swipeView : openedSwipeViews) {
            swipeView.close();
        }
        openedSwipeViews.clear();
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
    }

    @Override
    public int getGroupCount() {
        Log.d("11111111111", "getGroupCount: "+list.size());
        // The group count is the number of shops. The child count below is the size of that shop's
        // goods list.
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        Log.d("333333", "getChildrenCount: "+list.get(groupPosition).getList().size());
        return list.get(groupPosition).getList().size();
    }

    @Override
    public ShoppingCar2.ShopBean getGroup(int groupPosition) {
        return list.get(groupPosition);
    }


    @Override
    public ShoppingCar2.ShopBean.GoodBean getChild(int groupPosition, int childPosition) {
        Log.d("rrrrrrrrrrrr", "getChild: "+ groupPosition+"4444444444444"+childPosition+"ddd"+list.get(groupPosition).getList().size());
        // The element is cast to GoodBean, so every shop's list must hold GoodBean items.
        // Positions out of range throw IndexOutOfBoundsException.
        return (ShoppingCar2.ShopBean.GoodBean) list.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which matches hasStableIds returning false. Child ids repeat
        // across groups.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // Recycled group views reuse the holder stored as the tag; only a new view inflates
        // item_car and looks up its widgets.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(MyApplicaton.context, R.layout.item_car, null);
            holder.c_shop = (CheckBox) convertView.findViewById(R.id.car_item_c);
            holder.t_shop = (TextView) convertView.findViewById(R.id.car_item_t);
            holder.t_desc = (TextView) convertView.findViewById(R.id.car_item_coupon);
            convertView.setTag(holder);//将Holder存储到convertView中
        } else {
            holder = (ViewHolder) convertView.getTag();//重获取Holder
        }
        ShoppingCar2.ShopBean shopinfo = getGroup(groupPosition);

        holder.t_shop.setText(shopinfo.getName());
        // The shop checkbox only mirrors isGroupChecked; a click does not flip the bean by itself,
        // the group listener must do it.
        holder.c_shop.setChecked(shopinfo.isGroupChecked);

        // The coupon link shows only when the shop has at least one coupon. getCoupons must not
        // return null.
        if (shopinfo.getCoupons().size() > 0) {
            holder.t_desc.setVisibility(View.VISIBLE);
        } else {
            holder.t_desc.setVisibility(View.GONE);
        }
        // The handler is set again on every bind so it captures the current groupPosition of a
        // recycled view, and it looks the shop up again at click time.
        holder.t_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCouponClickListener != null) {
                    onCouponClickListener.onCouponClick(getGroup(groupPosition));
                }
            }
        });

        Log.d("holder.c_shop", "getChildView: " + holder.c_shop.isChecked());
        // A group listener set after this view was bound takes effect only on the next bind.
        if (onGroupClickListener != null) {
            holder.c_shop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    onGroupClickListener.groupClick(groupPosition);


                }
            });


        }
        return convertView;
    }


    /**
     * Builds one goods row. The quantity is clamped to stock, the plus and minus icons are chosen,
     * the spec text is built, and all button handlers are bound to this row's positions.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder childholder = null;

        if (convertView == null) {
            // item_good's root must be a SwipeView, because the view is cast to SwipeView further
            // down.
            convertView = View.inflate(MyApplicaton.context, R.layout.item_good, null);
            childholder = new ViewHolder();
            childholder.t_desc = (TextView) convertView.findViewById(R.id.good_desc);
            childholder.t_No = (TextView) convertView.findViewById(R.id.goodnum);
            childholder.i1 = (ImageView) convertView.findViewById(R.id.iv_good);
            childholder.t_title = (TextView) convertView.findViewById(R.id.tv_goodname);
            childholder.t_price = (TextView) convertView.findViewById(R.id.tv_goodprice);
            childholder.c_child = (CheckBox) convertView.findViewById(R.id.bt_good);
            childholder.t_add = (ImageButton) convertView.findViewById(R.id.tv_car_add);
            childholder.t_delete = (ImageButton) convertView.findViewById(R.id.tv_car_delete);
            childholder.t_deleteitem = (TextView) convertView.findViewById(R.id.tv_car_deleteitem);
            childholder.t_favorites = (TextView) convertView.findViewById(R.id.tv_car_favorites);
            convertView.setTag(childholder);//将Holder存储到convertView中
        } else {
            childholder = (ViewHolder) convertView.getTag();//重获取Holder
        }
        ShoppingCar2.ShopBean.GoodBean goodinfo = getChild(groupPosition, childPosition);
        childholder.t_title.setText(goodinfo.getTitle());
        // The price is parsed as a float and shown with two decimals, so a price of 9.5 shows as
        // ￥9.50. Text that does not parse throws NumberFormatException.
        childholder.t_price.setText("￥"+ String.format("%.2f", Float.valueOf(goodinfo.getPrice())));
        if (goodinfo.getNumber()!=null) {
            // 数量不超过库存
            childholder.t_No.setText(String.valueOf(Integer.parseInt(goodinfo.getNumber())>goodinfo.getSub_stock()?goodinfo.getSub_stock():Integer.parseInt(goodinfo.getNumber())));
            // This reads back the clamped text. Above 1 it shows bg_icon_ji; at 1 or below it
            // shows icon_deletegood.
            if (Integer.parseInt(childholder.t_No.getText().toString())>1) {
                childholder.t_delete.setImageResource(R.drawable.bg_icon_ji);

            }else{
                childholder.t_delete.setImageResource(R.drawable.icon_deletegood);
            }
            // Below stock the add button shows icon_add; at or above stock it shows bg_icon_jja.
            if (Integer.parseInt(childholder.t_No.getText().toString())<goodinfo.getSub_stock()) {
                childholder.t_add.setImageResource(R.drawable.icon_add);
            }else{
                childholder.t_add.setImageResource(R.drawable.bg_icon_jja);
            }
        }

        childholder.c_child.setChecked(goodinfo.isChildChecked);
        // Spec values are joined with ";", with no separator after the last value or after an
        // empty value. For example, values "红","L" give "类型：红;L", and values "","L" give "类型：L".
        String desc="类型：";
         List<ShoppingCar2.ShopBean.GoodBean.SubitemBean> subItems = goodinfo.getSub_items();
        if (subItems!=null&&subItems.size()!=0) {
            childholder.t_desc.setVisibility(View.VISIBLE);
            for (int i = 0; i < subItems.size(); i++) {
                if (i==subItems.size()-1||"".equals(subItems.get(i).getSpec_val())) {
                    desc = desc + subItems.get(i).getSpec_val();

                } else {
                    desc = desc + subItems.get(i).getSpec_val()+";";
                }
            }
        }else {
            childholder.t_desc.setVisibility(View.GONE);

        }
        // The text is set even when hidden, so a hidden row holds just the "类型：" prefix.
        childholder.t_desc.setText(desc);
        ImageUtils.setImageOptions(childholder.i1,goodinfo.getImg(),300,300);

        // The same cast view gets the swipe listener, is passed to the child click listener, and
        // is returned, so the callbacks act on the row being shown.
        final SwipeView swipeView = (SwipeView) convertView;
        swipeView.setOnSwipeListener(onSwipeListener);
        // The host receives the SwipeView too, so it can act on the row itself, for example
        // closing it.
        if (onChildClickListener != null) {
            childholder.c_child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    onChildClickListener.onChildClick(groupPosition, childPosition, swipeView);
                }
            });
        }
        // The plus and minus buttons only report positions. The quantity changes when the host
        // calls updatecar.
        if (onChildUpdateListener != null)
        {
            childholder.t_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChildUpdateListener.onadd(groupPosition, childPosition);
                }
            });
            childholder.t_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChildUpdateListener.ondelete(groupPosition, childPosition);
                }
            });
        }
        if (onChildItemDeleteListener != null) {
            childholder.t_deleteitem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChildItemDeleteListener.onItemDelete(groupPosition, childPosition);

                }
            });
        }
        if(onChildItemClickListener!=null)

        {
            // Taps on the body area rl_shop_good are reported apart from taps on the checkbox and
            // the buttons.
            convertView.findViewById(R.id.rl_shop_good).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChildItemClickListener.onChildItemclick(groupPosition, childPosition);
                }
            });
        }


        // Favorite is handled here and not through OnChildFavoriteListener. It posts token,
        // member_id and goods_id, then toasts the server's "msg" field.
        childholder.t_favorites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                RequestParams params = Netutil.x_params("https://api.shop.example/V2/GoodsCollect/rest", MyApplicaton.context);
                params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
                params.addBodyParameter("member_id", SharepreferenceUtil.getString(MyApplicaton.context, "member_id"));
                // The goods is read at click time, so it comes from whatever bean holds this
                // position when the tap happens.
                params.addBodyParameter("goods_id", getChild(groupPosition, childPosition).getGoods_id());
                x.http().post(params, new MyCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        try {
                            // A reply without a "msg" string, or one that is not JSON, ends in the
                            // catch and shows no toast.
                            JSONObject jsonObject = JSONObjectInstrumentation.init(result);
                            String msg = jsonObject.getString("msg");
                            ToastUtil.showShortToast(MyApplicaton.context,msg);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                ;
            }
        });

        return swipeView;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Writes newnum into the bean at group i, child j, recomputes total and redraws. It does no
     * stock check; the clamp happens in getChildView and showTotal.
     */
    public void updatecar(final int i, final int j, final int newnum) {

        this.newnums = String.valueOf(newnum);

        Log.d("00000000000000000", "updatecar: " + newnum + "====" + newprice);
        this.getChild(i, j).setNumber(newnums);
        total = this.showTotal();
        this.notifyDataSetChanged();
    }

    public ArrayList<String> caridlist = null;

    /**
     * Rebuilds caridlist and the total from scratch. Each checked goods adds price times its
     * quantity clamped to stock, and the sum is rounded half-up to 2 decimals.
     */
    public BigDecimal showTotal() {
        caridlist = new ArrayList<>();
        total = new BigDecimal(0);
        for (int i = 0; i < this.getGroupCount(); i++) {
            for (int j = 0; j < this.getChildrenCount(i); j++) {
                if (this.getChild(i, j).isChildChecked) {
                    // Ids are added once even if several checked rows share one, so caridlist
                    // holds distinct ids in list order.
                    if (!caridlist.contains(this.getChild(i, j).getId())) {
                        caridlist.add(this.getChild(i, j).getId());
                    }
                    // A null number counts as 0, so a checked goods with no quantity adds nothing
                    // to the total.
                    int number=0;
                    if (this.getChild(i, j).getNumber()!=null){
                        if (Integer.parseInt(this.getChild(i, j).getNumber()) > this.getChild(i, j).getSub_stock()) {
                            number =  this.getChild(i, j).getSub_stock();
                        }else{
                            number =Integer.parseInt(this.getChild(i, j).getNumber());
                        }
                    }
                    // Example: price 12.5, number "3", stock 2 gives 12.5 × 2 = 25.0, which ends
                    // up as 25.00 after setScale.
                    total = total.add(new BigDecimal(this.getChild(i, j).getPrice()).multiply(new BigDecimal(number)));

                }
            }


        }
       total=total.setScale(2, RoundingMode.HALF_UP);
        Log.d("total", "showTotal: "+total+"ddddd"+caridlist.size());
        return total;
    }

    /**
     * Counts checked rows, not units. Two checked goods with quantity 3 each give 2.
     */
    public int goodcount() {
        count = 0;

        for (int i = 0; i < this.getGroupCount(); i++) {
            for (int j = 0; j < this.getChildrenCount(i); j++) {
                if (this.getChild(i, j).isChildChecked) {
                    count++;
                }
            }


        }
        return count;
    }

    //    确定是不是有sale_up
    public boolean isSaleup() {
        // True when at least one checked goods has getCheckgoods() other than 0. Unchecked goods
        // are ignored.
        boolean isSaleup=false;
        for (int i = 0; i < this.getGroupCount(); i++) {
            for (int j = 0; j < this.getChildrenCount(i); j++) {
                if (this.getChild(i, j).isChildChecked&&this.getChild(i,j).getCheckgoods()!=0) {
                    isSaleup = true;
                }
            }

        }
        Log.d("isSaleup", "goodcount: " + isSaleup);
        return isSaleup;
    }
    //    确定是不是全部选中
    public boolean isAllCheck() {
        // Starts true and is cleared by any unchecked goods, so an empty cart reports true.
        boolean isAllCheck=true;
        for (int i = 0; i < this.getGroupCount(); i++) {
            for (int j = 0; j < this.getChildrenCount(i); j++) {
                if (!this.getChild(i, j).isChildChecked) {
                    isAllCheck = false;
                }
            }

        }
        Log.d("isAllCheck", "goodcount: " + isAllCheck);
        return isAllCheck;
    }

    public void setOnGroupClickListener(OnGroupClickListener onGroupClickListener) {
        this.onGroupClickListener = onGroupClickListener;
    }

    public void setOnChildClickListner(OnChildClickListner onChildClickListener) {
        this.onChildClickListener = onChildClickListener;
    }

    public void setOnChildUpdateListener(OnChildUpdateListener onChildUpdateListener) {
        this.onChildUpdateListener = onChildUpdateListener;
    }

    ;

    public void setOnChildItemDeleteListener(OnChildItemDeleteListener onChildItemDeleteListener) {
        this.onChildItemDeleteListener = onChildItemDeleteListener;
    }

    ;

    public void setOnChildFavoriteListener(OnChildFavoriteListener onChildFavoriteListener) {
        this.onChildFavoriteListener = onChildFavoriteListener;
    }

    ;

    public void setOnCouponClickListener(OnCouponClickListener onCouponClickListener) {
        this.onCouponClickListener = onCouponClickListener;
    }

    ;

    public void setOnChildItemClickListener(OnChildItemClickListener onChildItemClickListener) {
        this.onChildItemClickListener = onChildItemClickListener;
    }

    ;


    /**
     * Each listener interface below gets positions in the current list. The host must resolve them
     * against the same list this adapter holds.
     */
    public interface OnGroupClickListener {
        public void groupClick(int groupPosition);
    }

    public interface OnCouponClickListener {
        public void onCouponClick(ShoppingCar2.ShopBean shop);
    }


    //注意:这里的groupPosition是该item所属父列表项在父列表中的位置
    public interface OnChildClickListner {
        public void onChildClick(int groupPosition, int childPosition, SwipeView swipeView);
    }

    public interface OnChildItemClickListener {
        public void onChildItemclick(int groupPosition, int childPosition);

    }

    public interface OnChildUpdateListener {
        public void onadd(int groupPosition, int childPosition);

        public void ondelete(int groupPosition, int childPosition);
    }

    public interface OnChildItemDeleteListener {
        public void onItemDelete(int groupPosition, int childPosition);
    }

    public interface OnChildFavoriteListener {
        public void onItemFavorite(int groupPosition, int childPosition);
    }


    /**
     * One holder class serves both levels. Group rows fill c_shop, t_shop and t_desc; child rows
     * fill the goods fields. The rest stay null.
     */
    public static class ViewHolder {
        CheckBox c_child;
        CheckBox c_shop;
        TextView t_favorites;
        ImageView i1;
        TextView t_title;
        TextView t_color;
        TextView t_price;
        TextView t_shop;
        TextView t_desc;
        TextView t_deleteitem;
        ImageButton t_add;
        TextView t_No;
        ImageButton t_delete;
        Button bt_deleate;
    }


}
