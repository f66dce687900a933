/*
 * Routes a tap on a banner item to a screen chosen by that item's action key. Jump reads the key
 * at the given position, returns early if it is null, and switches on the string to pick an
 * activity. The item's value is attached as a search term, shop id, goods id or URL. For the
 * supermarket, web-page and ea keys, the saved token is appended to the value as a query
 * parameter. The match key switches the bottom tab of MainActivity, and keys that match no case do
 * nothing.
 */
package appliaction.yll.com.myapplication.ui.java;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RadioButton;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.Head_Mode;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.ui.activity.ContainerActivity;
import appliaction.yll.com.myapplication.ui.activity.Coupon_TicketActivity;
import appliaction.yll.com.myapplication.ui.activity.FacActivity;
import appliaction.yll.com.myapplication.ui.activity.Factory_SellActivity;
import appliaction.yll.com.myapplication.ui.activity.GoodDetailActivity;
import appliaction.yll.com.myapplication.ui.activity.LaoStoryActivity;
import appliaction.yll.com.myapplication.ui.activity.MainActivity;
import appliaction.yll.com.myapplication.ui.activity.Search_DetailActivity;
import appliaction.yll.com.myapplication.ui.activity.ShopActivity;
import appliaction.yll.com.myapplication.utils.SPUtils;

import java.util.List;

public class Jump_Switch {
    public static void Jump(Context context, List<Head_Mode.Data.Items> item, int position){ // banner点击跳转
        // Shared intents use the application context and carry FLAG_ACTIVITY_NEW_TASK, so they can
        // be started from any context.
        Intent ticketintent = new Intent(MyApplicaton.context, Factory_SellActivity.class);
        ticketintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent intent = new Intent(MyApplicaton.context, ContainerActivity.class);
        Intent factory_intent = new Intent(MyApplicaton.context, FacActivity.class);
        factory_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The early return is required because a switch on a null String would throw
        // NullPointerException.
        if (item.get(position).getActionkey()==null){
            return;
        }
        String type = item.get(position).getActionkey();
        Intent webview_intent = new Intent(MyApplicaton.context, LaoStoryActivity.class);
        // Matching uses String equality and is case-sensitive.
        switch (type) {
            case "HSearchgoodsListVC":
                Intent searchIntent = new Intent(MyApplicaton.context, Search_DetailActivity.class);
                // setFlags replaces any earlier flags rather than adding to them.
                searchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                searchIntent.putExtra("haha", item.get(position).getValue());
                context.startActivity(searchIntent);
                break;
            case "supermarket":
                Log.d("11111111", "Jump: "+item.get(position).getValue());
                // The URL goes into the static MyApplicaton.url, not the intent. For example,
                // value "p/list" with token "abc" gives "p/list?token=abc". With no saved token,
                // the URL ends in "token=".
                MyApplicaton.url = item.get(position).getValue() + "?token=" + SPUtils.get(MyApplicaton.context, "tokens", "").toString();
                // FacActivity gets id 4 here and id 5 for baby.
                factory_intent.putExtra("id",4);
                context.startActivity(factory_intent);
                break;
            case "baby":
                factory_intent.putExtra("id", 5);
                context.startActivity(factory_intent);
                break;
            case "coupons":
                Intent ticket = new Intent(MyApplicaton.context, Coupon_TicketActivity.class);
                ticket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(ticket);
                break;
            case "countryside":
                // Factory_SellActivity gets id 28 for countryside and 29 for national.
                ticketintent.putExtra("id", 28);
                context.startActivity(ticketintent);
                break;
            case "national":
                ticketintent.putExtra("id", 29);
                context.startActivity(ticketintent);
                break;
            case "match":
                // The tab changes only when the caller is MainActivity; from any other context
                // this case does nothing.
                if (context instanceof MainActivity) {
                    RadioButton rb_lao = (RadioButton) ((MainActivity) context).findViewById(R.id.rb_bottom_lao);
                    rb_lao.setChecked(true);
                }
                break;
            // These seven keys share one branch. It opens LaoStoryActivity with the tokenized
            // value in the url extra.
            case "wap_page":
            case "direct":
            case "franchise":
            case "individual":
            case "pastoral":
            case "home":
            case "version":
                webview_intent.putExtra("url", item.get(position).getValue() + "?token=" + SPUtils.get(MyApplicaton.context, "tokens", "").toString());
                webview_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                context.startActivity(webview_intent);
                break;
            case "shop":
                Intent shopintent = new Intent(MyApplicaton.context, ShopActivity.class);
                shopintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                shopintent.putExtra("shop_id", item.get(position).getValue());
                context.startActivity(shopintent);
                break;
            case "goods":
                Intent goodintent = new Intent(MyApplicaton.context, GoodDetailActivity.class);
                goodintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                goodintent.putExtra("goods_id", item.get(position).getValue());
                context.startActivity(goodintent);
                break;
            // ea builds the same tokenized web intent as the grouped keys above.
            case "ea":
                webview_intent.putExtra("url", item.get(position).getValue() + "?token=" + SPUtils.get(MyApplicaton.context, "tokens", "").toString());
                webview_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                context.startActivity(webview_intent);
                break;
        }
    }
}
