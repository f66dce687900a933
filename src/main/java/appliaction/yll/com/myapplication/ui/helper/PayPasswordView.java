/*
 * Builds the pay-password view, which a dialog such as DialogWidget shows through getView. The
 * typed digits are kept in a StringBuilder of at most six characters. Each keypad tap updates it,
 * redraws the dots in the children of pay_box, and on the tap that adds the sixth digit hands the
 * whole password to the listener. Taps on the blank key, and digit taps once six are typed, change
 * nothing.
 */
package appliaction.yll.com.myapplication.ui.helper;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import appliaction.yll.com.myapplication.R;

/**
 * Pay-password pad: shows the amount, six boxes that fill with dots as digits are typed, and a
 * number keypad with a delete key. The sixth digit hands the password to onSurePay; the close
 * button calls onCancelPay and "forgot password" calls onFoget.
 */
public class PayPasswordView implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final int LENGTH = 6;
    private static final String DELETE = "删除";
    /**
     * onItemClick maps a tap back through this same array, so position 9 is the blank key, 10 is
     * "0" and 11 is delete.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", DELETE};

    public interface OnPayListener {
        void onSurePay(String password);

        void onCancelPay();

        void onFoget();
    }

    private View mView;
    private ViewGroup passwordBox;
    private OnPayListener listener;
    /**
     * Holds the typed digits and never grows past LENGTH. It is not cleared after onSurePay, so a
     * later delete edits the same password.
     */
    private StringBuilder password = new StringBuilder();

    public static PayPasswordView getInstance(String money, Activity activity, OnPayListener listener) {
        return new PayPasswordView(money, activity, listener);
    }

    private PayPasswordView(String money, Activity activity, OnPayListener listener) {
        this.listener = listener;
        // Inflated with no parent, because the caller puts the view into a dialog.
        mView = LayoutInflater.from(activity).inflate(R.layout.item_paypassword, null);
        ((TextView) mView.findViewById(R.id.pay_money)).setText("￥" + money);
        passwordBox = (ViewGroup) mView.findViewById(R.id.pay_box);
        mView.findViewById(R.id.pay_cancel).setOnClickListener(this);
        mView.findViewById(R.id.pay_forget).setOnClickListener(this);
        GridView keyboard = (GridView) mView.findViewById(R.id.pay_keyboard);
        keyboard.setAdapter(new ArrayAdapter<String>(activity, R.layout.item_paypassword_key, KEYS));
        keyboard.setOnItemClickListener(this);
    }

    public View getView() {
        return mView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pay_cancel) {
            listener.onCancelPay();
        } else if (v.getId() == R.id.pay_forget) {
            listener.onFoget();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String key = KEYS[position];
        if (DELETE.equals(key)) {
            // A delete on an empty password removes nothing, but the boxes are still redrawn
            // below.
            if (password.length() > 0) {
                password.deleteCharAt(password.length() - 1);
            }
        } else if (!key.isEmpty() && password.length() < LENGTH) {
            password.append(key);
        } else {
            // Nothing changed, so there is no redraw and no second onSurePay.
            return;
        }
        // Box i shows a dot when i is less than the length. With 4 digits, boxes 0 to 3 show dots
        // and boxes 4 and 5 are blank.
        for (int i = 0; i < passwordBox.getChildCount(); i++) {
            ((TextView) passwordBox.getChildAt(i)).setText(i < password.length() ? "●" : "");
        }
        // Fires only on the tap that adds the sixth digit; deleting back from six does not fire
        // it.
        if (password.length() == LENGTH && !DELETE.equals(key)) {
            listener.onSurePay(password.toString());
        }
    }
}
