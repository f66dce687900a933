/*
 * Lists the goods of an order being confirmed, in an expandable list: groups are shops with a
 * freight label, and children are items with spec text, price, count and image. The cart selection
 * ids and an optional address are read from the host activity's intent and sent as request
 * parameters. The response is appended to list1, which the adapter shares by reference, and every
 * group is then expanded. Group clicks are swallowed so groups stay open, and the back image asks
 * ConfirmOrderActivity to swap back to its confirm fragment.
 */
package appliaction.yll.com.myapplication.ui.fragment;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.AddressList;
import appliaction.yll.com.myapplication.bean.GoodListBean;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.inteface.MyCallBack;
import appliaction.yll.com.myapplication.ui.activity.ConfirmOrderActivity;
import appliaction.yll.com.myapplication.ui.base.BaseFragment;
import appliaction.yll.com.myapplication.ui.view.HeaderView;
import appliaction.yll.com.myapplication.utils.CommonUtils;
import appliaction.yll.com.myapplication.utils.ImageUtils;
import appliaction.yll.com.myapplication.utils.JSONUtils;
import appliaction.yll.com.myapplication.utils.Netutil;
import appliaction.yll.com.myapplication.utils.SPUtils;
import appliaction.yll.com.myapplication.utils.SharepreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class GoodListFragment extends BaseFragment implements HeaderView.OnBackImageClickListener {
	private ExpandableListView melv;
	private MyGLAdapter adapter;
	private String caridlist;
	public static final int TYPE_SHOPNAME = 0;
	public static final int TYPE_GOODNAME = 1;
	/**
	 * Same list object the adapter reads; it is filled only in onSuccess.
	 */
	private List<GoodListBean.GoodListDataBean> list1 = new ArrayList<>();
	private List<GoodListBean.GoodListDataBean.GoodListItemBean> list2 = new ArrayList<>();
	/**
	 * Null when the host intent carries no "address" extra.
	 */
	private AddressList.AddressBean newaddress = null;

	@Override
	public View getview() {
		View view = View.inflate(MyApplicaton.context, R.layout.goodlist, null);
		// Kept for initdata, which sends it as select_id.
		caridlist = getActivity().getIntent().getStringExtra("caridlist");
		Log.d("goodlist", "getview: " + caridlist);
		melv = (ExpandableListView) view.findViewById(R.id.elv_goolist);
		melv.setGroupIndicator(null);
		// Returning true consumes the click, so tapping a shop row never collapses its items.
		melv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				return true;
			}
		});
		HeaderView iv_back_goodlist= (HeaderView) view.findViewById(R.id.iv_back_goodlist);
		iv_back_goodlist.setOnBackImageClickListener(this);
		return view;
	}

	@Override
	public void initview() {
		super.initview();
		newaddress = (AddressList.AddressBean) getActivity().getIntent().getSerializableExtra("address");
		// The adapter keeps this exact list, so items added to list1 later appear after
		// notifyDataSetChanged.
		adapter = new MyGLAdapter(list1);
		melv.setAdapter(adapter);
	}

	@Override
	public void initdata() {
		super.initdata();
		RequestParams requestParams = Netutil.x_params("https://api.shop.example/index.php?m=Api&c=V2/ConfirmGoodsList&a=rest", MyApplicaton.context);
		requestParams.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
		requestParams.addBodyParameter("select_id", caridlist);
		requestParams.addBodyParameter("member_id", SharepreferenceUtil.getString(getActivity(), "member_id"));
		// address_id is sent only when both the address and its id are non-null.
		if (newaddress != null && newaddress.getId() != null) {
			requestParams.addBodyParameter("address_id", newaddress.getId());
		}
		// Parameters go out through xUtils' get call, not post.
		x.http().get(requestParams, new MyCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				Log.d("123455", "onSuccess: " + result);
				GoodListBean bean = JSONUtils.parseJSON(result, GoodListBean.class);
				// Results are appended, not swapped in, so a second successful load adds its
				// groups after the first.
				list1.addAll(bean.getData());
				if (list1.size() > 0) {
					// Each group is expanded in code, because group clicks are consumed and the
					// user cannot open them.
					int groupCount = adapter.getGroupCount();
					for (int i = 0; i < groupCount; i++) {
						melv.expandGroup(i);
					}
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
			}
		});
	}

	@Override
	public void onback() {
		// Requires the host to be ConfirmOrderActivity; any other host throws ClassCastException
		// here.
		ConfirmOrderActivity activity = (ConfirmOrderActivity) getActivity();
		activity.switchContent(activity.mgoodlistfragment, activity.mconfirmfragment);
	}

	private class MyGLAdapter extends BaseExpandableListAdapter {
		List<GoodListBean.GoodListDataBean> list1 = new ArrayList<>();
		private Float freight=0f;

		public MyGLAdapter(List<GoodListBean.GoodListDataBean> list12) {
			// Replaces the field's initial empty list with the fragment's list1.
			this.list1 = list12;
		}

		@Override
		public int getGroupCount() {
			Log.d(" elv;", "getGroupCount: " + list1.size());
			return list1.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			Log.d(" elv;", "getChildrenCount: " + list1.get(groupPosition).getList().size());
			return list1.get(groupPosition).getList().size();
		}

		@Override
		public GoodListBean.GoodListDataBean getGroup(int groupPosition) {
			return list1.get(groupPosition);
		}

		@Override
		public GoodListBean.GoodListDataBean.GoodListItemBean getChild(int groupPosition, int childPosition) {
			return getGroup(groupPosition).getList().get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Ids are just positions, matching hasStableIds returning false.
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
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(MyApplicaton.context, R.layout.listitem_shopname, null);
				holder.tv_shopname_goodlist = (TextView) convertView.findViewById(R.id.tv_shopname_goodlist);
				holder.tv_freight_goodlist = (TextView) convertView.findViewById(R.id.tv_freight_goodlist);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_shopname_goodlist.setText(getGroup(groupPosition).getName());
			Log.d("sss", "getGroupView: "+getGroup(groupPosition).getShopFreight());
			// A null freight clears the text, so a recycled row does not keep the previous shop's
			// label.
			if (getGroup(groupPosition).getShopFreight() != null) {
				// A formatted freight equal to "0.00" shows the free-shipping text; any other
				// value is shown after the freight label.
				if (CommonUtils.getPricef(getGroup(groupPosition).getShopFreight()).equals("0.00")) {
					holder.tv_freight_goodlist.setText("免运费");
				} else {
					holder.tv_freight_goodlist.setText("运费：" + CommonUtils.getPricef(getGroup(groupPosition).getShopFreight()));
				}

			} else {
				holder.tv_freight_goodlist.setText("");
			}
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(MyApplicaton.context, R.layout.listitem_goodlist, null);
				holder.tv_goodname_goodlist = (TextView) convertView.findViewById(R.id.tv_goodname_goodlist);
				holder.tv_gooddesc_goodlist = (TextView) convertView.findViewById(R.id.tv_gooddesc_goodlist);
				holder.tv_price_goodlist = (TextView) convertView.findViewById(R.id.tv_price_goodlist);
				holder.tv_num_goodlist = (TextView) convertView.findViewById(R.id.tv_num_goodlist);
				holder.iv_good_goodlist = (ImageView) convertView.findViewById(R.id.iv_good_goodlist);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Log.d("Goodlistfragment", "getChildView: dddd");
			holder.tv_goodname_goodlist.setText(getChild(groupPosition, childPosition).getTitle());
			// Spec values are joined with ";" after the prefix. For ["red", "L"] the text is
			// "类型：red;L". An empty value that is not last is appended without a separator, so ["",
			// "L"] gives "类型：L".
			String desc = "类型：";
			List<GoodListBean.GoodListDataBean.GoodListItemBean.SubitemBean> subItems = getChild(groupPosition, childPosition).getSub_items();
			// 有规格项时拼接规格值,否则隐藏描述
			if (subItems != null&&subItems.size()!=0) {
				holder.tv_gooddesc_goodlist.setVisibility(View.VISIBLE);
				for (int i = 0; i < subItems.size(); i++) {
					if (i != subItems.size()-1&&!"".equals(subItems.get(i).getSpec_val())) {
						desc += subItems.get(i).getSpec_val() + ";";
					}else{
						desc += subItems.get(i).getSpec_val();
					}
				}

			} else {
				// With no specs the text stays as the bare prefix, but the view is hidden.
				holder.tv_gooddesc_goodlist.setVisibility(View.GONE);
			}
			holder.tv_gooddesc_goodlist.setText(desc);
			holder.tv_num_goodlist.setText("x" + getChild(groupPosition, childPosition).getNumber());
			holder.tv_price_goodlist.setText(getChild(groupPosition, childPosition).getShop_price());
			if (getChild(groupPosition,childPosition).getFreight()!=null) {
				Log.d("aaa", "getChildView: "+getChild(groupPosition, childPosition).getFreight());
				// Each non-null item freight is parsed as a float and added to the adapter-wide
				// total on every bind.
				freight+=Float.parseFloat(getChild(groupPosition, childPosition).getFreight());
			}
			// Item image is loaded at 200 by 200.
			ImageUtils.setImageOptions(holder.iv_good_goodlist, getChild(groupPosition, childPosition).getImg(), 200, 200);
			return convertView;
		}


		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}

	}

	/**
	 * Shared by both row types: group rows fill only the first two fields, child rows only the
	 * rest.
	 */
	private class ViewHolder {
		//getGroupView
		TextView tv_shopname_goodlist;
		TextView tv_freight_goodlist;
		//GetChildView
		TextView tv_goodname_goodlist;
		TextView tv_gooddesc_goodlist;
		TextView tv_price_goodlist;
		TextView tv_num_goodlist;
		ImageView iv_good_goodlist;
	}
}
