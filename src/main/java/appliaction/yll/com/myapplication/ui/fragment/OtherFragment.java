/*
 * Supplies as its whole view a TextView, built on the application context, that shows this
 * fragment's fully qualified class name.
 */
package appliaction.yll.com.myapplication.ui.fragment;

import android.view.View;
import android.widget.TextView;

import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.ui.base.BaseFragment;

public class OtherFragment extends BaseFragment {
    @Override
    public View getview() {
        TextView view = new TextView(MyApplicaton.context);
        view.setText(getClass().getName());
        return view;
    }
}
