package appliaction.yll.com.myapplication.ui.helper;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.utils.ClassEvent;

/**
 * Phone area code picker. A tap on a region hands its text (name and code, e.g. "中国大陆 +86") to
 * ClassEvent, whose observer shows it, and closes the dialog.
 */
public class Country_diaolg extends Dialog {
    private static final String[] COUNTRIES = {"中国大陆 +86", "香港 +852", "澳门 +853", "台湾 +886"};

    public Country_diaolg(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_country);
        ListView listView = (ListView) findViewById(R.id.country_list);
        listView.setAdapter(new ArrayAdapter<String>(context, R.layout.item_country_code, COUNTRIES));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ClassEvent.setMessage(COUNTRIES[position]);
                dismiss();
            }
        });
    }
}
