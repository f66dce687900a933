/*
 * Colours the two background bands of a price list row according to the number shown in its
 * item_cheap_price text, lighter shade on item_cheap_linear and darker on item_cheap_linea_02.
 */
package appliaction.yll.com.myapplication.utils;

import android.graphics.Color;
import android.widget.TextView;

import appliaction.yll.com.myapplication.R;

public class Horder {


    public static void Color(ViewHolder holder) {
        String green = "#09c97f";
        String green_01 = "#56e4ad";

        TextView textView = holder.getView(R.id.item_cheap_price);
        // The price text is parsed again in each test, so non-numeric text throws
        // NumberFormatException.
        if (Float.parseFloat(textView.getText().toString()) < 50f) {
            holder.getView(R.id.item_cheap_linear).setBackgroundColor(Color.parseColor(green_01));
            holder.getView(R.id.item_cheap_linea_02).setBackgroundColor(Color.parseColor(green));
        }

        String blue = "#318bf0";
        String blue_01 = "#58C2FE";
        // Bands: below 50 green, 50 up to but not 100 blue, 100 to 500 inclusive red, over 500 up
        // to 500000000 purple; for example 75.5 turns blue.
        if (Float.parseFloat(textView.getText().toString()) >= 50f && Float.parseFloat(textView.getText().toString()) < 100f) {
            holder.getView(R.id.item_cheap_linear).setBackgroundColor(Color.parseColor(blue_01));
            holder.getView(R.id.item_cheap_linea_02).setBackgroundColor(Color.parseColor(blue));
        }
        String red = "#ed3b3b";
        String red_01 = "#ff6767";
        if (Float.parseFloat(textView.getText().toString()) >= 100f&& Float.parseFloat(textView.getText().toString()) <= 500f) {
            holder.getView(R.id.item_cheap_linear).setBackgroundColor(Color.parseColor(red_01));
            holder.getView(R.id.item_cheap_linea_02).setBackgroundColor(Color.parseColor(red));
        }
        String pop = "#9d31f0";
        String pop_01 = "#C664FF";
        // A value above 500000000 matches no branch, so the row keeps whatever colours it already
        // had.
        if (Float.parseFloat(textView.getText().toString()) >500f && Float.parseFloat(textView.getText().toString()) <= 500000000f) {
            holder.getView(R.id.item_cheap_linear).setBackgroundColor(Color.parseColor(pop_01));
            holder.getView(R.id.item_cheap_linea_02).setBackgroundColor(Color.parseColor(pop));
        }

    }
}
