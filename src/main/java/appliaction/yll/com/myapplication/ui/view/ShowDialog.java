/*
 * Dialog whose whole content is the activity_app_photo_choose_dialog layout, set once in the
 * constructor; it adds no listeners, so callers show and dismiss it through the plain Dialog API.
 */
package appliaction.yll.com.myapplication.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import appliaction.yll.com.myapplication.R;

public class ShowDialog extends Dialog {
    public ShowDialog(Context context) {
        super(context);
        initText(context);
    }

    /**
     * Inflates activity_app_photo_choose_dialog with no parent. The result is passed to
     * setContentView.
     */
    private void initText(Context context){
        setContentView(LayoutInflater.from(context).inflate(R.layout.activity_app_photo_choose_dialog, null));

        new TextView(context);
    }
}
