/*
 * Renders each specification group as a row with its type name and a flow layout of option labels,
 * and tracks the chosen option per group. The selection lives in each option bean's defaultSelect,
 * where 1 means chosen and shows an orange background. getView syncs checklist from those flags
 * while drawing. A tap rewrites the flags for its group, updates checklist through onSpecSelected
 * and redraws. specselected becomes true once checklist holds at least as many options as there
 * are groups.
 */
package appliaction.yll.com.myapplication.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.SpecificationsBean.SpecDataBean.SpecBean;
import appliaction.yll.com.myapplication.bean.SpecificationsBean.SpecDataBean.SpecBean.TypeDetailBean;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.ui.view.MyflowLayout;

import java.util.ArrayList;
import java.util.List;

public class Dialogadapter extends BaseAdapter {
    private static final String TAG = "Dialogadapter";
    Context mcontext;
    int layout_id;
    List<SpecBean> mlist;
    /**
     * Only recomputed in onSpecSelected, so it stays false until the first tap, even if defaults
     * were drawn.
     */
    public boolean specselected=false;//用于记录规格是否全被选中
    public OnClickSpecListener2 onClickSpecListener2;
    /**
     * Selected option beans, each stamped with its group's typename before it is added.
     */
    public ArrayList<TypeDetailBean> checklist = new ArrayList<>();

    public Dialogadapter(List<SpecBean> list, Context context, int layout_id) {
        mlist = list;
        mcontext = context;
        this.layout_id = layout_id;
    }

    @Override
    public int getCount() {
        Log.d(TAG, "getCount: list.size()" + mlist.size());
        return mlist.size();
    }

    @Override
    public SpecBean getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.d(TAG, "getView: textview");

        // A fresh row is inflated on every call and convertView is ignored, so each
        // notifyDataSetChanged rebuilds all option labels from the bean flags.
        View view = View.inflate(mcontext, layout_id, null);
        final MyflowLayout fl = (MyflowLayout) view.findViewById(R.id.spec_flowlayout);
        TextView spec_name = (TextView) view.findViewById(R.id.sepc_name);
        spec_name.setText(getItem(position).getType());
        fl.setVerticalSpacing((int) MyApplicaton.getDimension(R.dimen.px44));
        fl.setHorizontalSpacing((int) MyApplicaton.getDimension(R.dimen.px40));
        int padding = (int) MyApplicaton.getDimension(R.dimen.px30);
        fl.setPadding(padding, padding, padding, padding);

        // A group without options shows only its name.
        if (getItem(position).getTypeDetail()==null) return view;

        for (int j = 0; j < getItem(position).getTypeDetail().size(); j++) {
            Log.d(TAG, "getView: " + j + "textview");
            TextView textview = new TextView(mcontext);
            Log.d(TAG, "getView: " + j + "textview2");
            // The tag holds the option's index so the click handler can tell which option in the
            // group was tapped.
            textview.setTag(j);
            final TypeDetailBean info = getItem(position).getTypeDetail().get(j);
            textview.setText(info.getQuality());
            textview.setTextColor(mcontext.getResources().getColor(R.color.car_text_black2));
            textview.setClickable(info.getReserced()==0);

            textview.setBackgroundResource(info.getDefaultSelect()==1 ?R.color.orange:R.color.bacground);
            // Drawing keeps checklist in step with the flags: a chosen option is added once, and
            // an unchosen one is removed.
            if(info.getDefaultSelect()==1){
                mlist.get(position).isCheck = true;
                if (!checklist.contains(info)) {
                    info.setTypename(mlist.get(position).getTypename());
                    checklist.add(info);
                }
            }else {
                if (checklist.contains(info)) {
                    checklist.remove(info);
                }
            }

            textview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the tapped option and clears the rest of its group; tapping an
                    // option that is already chosen unchooses it and leaves the group with none.
                    for (int j = 0; j < mlist.get(position).getTypeDetail().size(); j++) {
                        TypeDetailBean info = mlist.get(position).getTypeDetail().get(j);
                        if ((Integer) v.getTag() != j) {
                            info.isChecked = false;
                        } else {
                            info.isChecked = !info.isChecked;
                        }
                        info.setDefaultSelect(info.isChecked?1:0);
                    }
                    // info here is the tapped option's bean captured from the drawing loop,
                    // because the info declared above is scoped to the loop.
                    onSpecSelected(position,info);
                    Log.d(TAG, "ontextviewclick: "+checklist.size()+"-----------"+mlist.size());
                    notifyDataSetChanged();


                }
            });
            // Placed after the listener because setOnClickListener makes a view clickable; this
            // line decides the final clickable state from getReserced.
            textview.setClickable(info.getReserced()!=0);
            fl.addView(textview);
        }
        return view;
    }

    private void onSpecSelected(int position, TypeDetailBean info){
        // Removes this group's other options by reference, so afterwards checklist holds at most
        // the tapped option from this group.
        for (TypeDetailBean detail : mlist.get(position).getTypeDetail()) {
            if (detail != info) checklist.remove(detail);
        }
        if (info.getDefaultSelect()==1){
            mlist.get(position).isCheck = true;
            if (!checklist.contains(info)){
                info.setTypename(mlist.get(position).getTypename());
                checklist.add(info);
            }
        }else {
            if (checklist.contains(info)){
                checklist.remove(info);
            }
        }
        // For example, three groups with two selected options give false, and a third selection
        // makes it true.
        if (checklist.size()<mlist.size()){
            specselected = false;
        }else {
            specselected = true;
        }
    }

    public interface OnClickSpecListener2 {
        void ontextviewclick(int button, View v);
    }

    public void setOnClickSpecListener2(OnClickSpecListener2 onClickSpecListener2) {
        this.onClickSpecListener2 = onClickSpecListener2;
    }
}
