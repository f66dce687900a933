/*
 * Menu with three tap targets. The back icon finishes the host activity, and the other two open
 * Factory_SellActivity with id 23, or with id 24 plus a "bioazhi" extra of "1".
 */
package appliaction.yll.com.myapplication.ui.fragment;

import android.content.Intent;
import android.view.View;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.ui.activity.Factory_SellActivity;
import appliaction.yll.com.myapplication.ui.base.BaseFragment;

public class Forget_Pay_PassFragment extends BaseFragment {
	private View view;

	@Override
	public View getview() {
		view = View.inflate(MyApplicaton.context, R.layout.fragment_forget__pay__pass, null);
		return view;
	}

	@Override
	public void initview() {
		super.initview();
		view.findViewById(R.id.pay_pass_iv_return).setOnClickListener(this);
		view.findViewById(R.id.Id_rel_pass).setOnClickListener(this);
		view.findViewById(R.id.xg_pay_pass).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// One intent serves both launch cases; only the extras differ per case.
		Intent intent=new Intent(getActivity(), Factory_SellActivity.class);
		switch (v.getId()){
			case R.id.pay_pass_iv_return:
				getActivity().finish();
				break;
			case R.id.Id_rel_pass:
				intent.putExtra("id", 23);
				startActivity(intent);
				break;
			case R.id.xg_pay_pass:
				intent.putExtra("bioazhi","1");
				intent.putExtra("id", 24);
				startActivity(intent);
				break;
		}
	}
}
