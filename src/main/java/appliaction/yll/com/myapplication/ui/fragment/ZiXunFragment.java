/*
 * Support screen with three tappable rows: back finishes the host activity, one row opens the chat
 * screen, and the other opens MineActivity with id 9.
 */
package appliaction.yll.com.myapplication.ui.fragment;

import android.content.Intent;
import android.view.View;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.ui.activity.ChatActivity;
import appliaction.yll.com.myapplication.ui.activity.MineActivity;
import appliaction.yll.com.myapplication.ui.base.BaseFragment;

public class ZiXunFragment extends BaseFragment {

    private View view;

    @Override
    public View getview() {
        view = View.inflate(MyApplicaton.context, R.layout.fragment_zi_xun, null);
        return view;
    }

    @Override
    public void initview() {
        super.initview();
        view.findViewById(R.id.rel_im).setOnClickListener(this);
        view.findViewById(R.id.rel_yj).setOnClickListener(this);
        view.findViewById(R.id.yue_retrun_iv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){

            case R.id.yue_retrun_iv:
                getActivity().finish();
                break;

            case R.id.rel_im:
                // Written to a static field on MyApplicaton before the chat screen starts, so the
                // value stays set for any later reader.
                MyApplicaton.FromName = "kefu";
                Intent intent5 = new Intent(getActivity(), ChatActivity.class);
                startActivity(intent5);
                break;

            case R.id.rel_yj:
                Intent intent2 = new Intent(MyApplicaton.context, MineActivity.class);
                // The id extra selects which MineActivity screen opens, as the other fragments
                // also do.
                intent2.putExtra("id",9);
                startActivity(intent2);
                break;


        }
    }
}
