/*
 * Screen with three mutually exclusive options, each marked by one of r1, r2 or r3, whose choice
 * persists under the "wifi" preference. onResume reads the stored value and shows the matching
 * mark. Each option click switches the marks and updates the stored value in the matching form.
 * The static factory builds a new instance on each call and keeps the newest one in a static
 * field.
 */
package appliaction.yll.com.myapplication.ui.fragment;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.ui.base.BaseFragment;
import appliaction.yll.com.myapplication.utils.SharepreferenceUtil;

public class Wifi_IvFragment extends BaseFragment {
    private static final String TAG = "Wifi_IvFragment";
    /**
     * Holds the newest instance built by wifi_fragment(); each call replaces it.
     */
    private static Wifi_IvFragment wifi_fragment = null;
    private View view;
    private ImageView r1;
    private ImageView r2;
    private ImageView r3;
    private TextView textView;
    private int count;

    public static Wifi_IvFragment wifi_fragment() {
        wifi_fragment = new Wifi_IvFragment();
        return wifi_fragment;
    }

    @Override
    public View getview() {
        view = View.inflate(MyApplicaton.context, R.layout.fragment_wifi__iv, null);
        return view;
    }

    @Override
    public void initview() {
        super.initview();
        view.findViewById(R.id.wifi_iv).setOnClickListener(this);
        r1 = (ImageView) view.findViewById(R.id.wifi_r1);
        r2 = (ImageView) view.findViewById(R.id.wifi_r2);
        r3 = (ImageView) view.findViewById(R.id.wifi_r3);
        view.findViewById(R.id.wifi_ral01).setOnClickListener(this);
        view.findViewById(R.id.wifi_ral02).setOnClickListener(this);
        view.findViewById(R.id.wifi_ral03).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no stored value the marks stay as the layout defines them. "0" shows r2, "1" shows
        // r3, and any other stored value shows r1.
        if (SharepreferenceUtil.getString(getActivity(), "wifi") != null) {
            if (SharepreferenceUtil.getString(getActivity(), "wifi").equals("0")) {
                r1.setVisibility(View.GONE);
                r2.setVisibility(View.VISIBLE);
                r3.setVisibility(View.GONE);
            } else if (SharepreferenceUtil.getString(getActivity(), "wifi").equals("1")) {
                r1.setVisibility(View.GONE);
                r2.setVisibility(View.GONE);
                r3.setVisibility(View.VISIBLE);
            } else {
                r1.setVisibility(View.VISIBLE);
                r2.setVisibility(View.GONE);
                r3.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.wifi_iv:
                // The back icon closes the host activity.
                getActivity().finish();
                break;
            // The first option is stored as the absence of the key. "wifi" is removed from the
            // "config" preferences file, but only when a value was read.
            case R.id.wifi_ral01:
                r1.setVisibility(View.VISIBLE);
                r2.setVisibility(View.GONE);
                r3.setVisibility(View.GONE);
                if (SharepreferenceUtil.getString(getActivity(), "wifi") != null) {
                    SharedPreferences shared = getActivity().getSharedPreferences("config", getActivity().MODE_PRIVATE);
                    SharedPreferences.Editor edit = shared.edit(); // 获取编辑器
                    edit.remove("wifi");
                    edit.commit(); // 提交修改
                }
                break;
            case R.id.wifi_ral02:
                // The second option is saved as "0" and the third as "1", the same values onResume
                // maps back to r2 and r3.
                SharepreferenceUtil.setString(getActivity(), "wifi", "0");
                r1.setVisibility(View.GONE);
                r2.setVisibility(View.VISIBLE);
                r3.setVisibility(View.GONE);
                break;
            case R.id.wifi_ral03:
                SharepreferenceUtil.setString(getActivity(), "wifi", "1");
                r1.setVisibility(View.GONE);
                r2.setVisibility(View.GONE);
                r3.setVisibility(View.VISIBLE);
                break;
        }
    }
}
