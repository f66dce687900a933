/*
 * Sends a command parsed into WebView_been to a native screen. Only the jump action opens
 * anything: its type picks the shop, goods, coupon detail, cart in MainActivity or search screen,
 * and the id or keyword is passed as an extra. pay, share and addcart are accepted and ignored, as
 * are unknown values. No NEW_TASK flag is added, so context must be one that can start activities
 * directly.
 */
package appliaction.yll.com.myapplication.ui.java;

import android.content.Context;
import android.content.Intent;

import appliaction.yll.com.myapplication.bean.WebView_been;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.ui.activity.Factory_SellActivity;
import appliaction.yll.com.myapplication.ui.activity.GoodDetailActivity;
import appliaction.yll.com.myapplication.ui.activity.MainActivity;
import appliaction.yll.com.myapplication.ui.activity.Search_DetailActivity;
import appliaction.yll.com.myapplication.ui.activity.ShopActivity;

public class Jump_web {
    public static void jump(WebView_been webView, Context context) {// 一级跳转
        // A null action or type makes its switch throw NullPointerException.
        switch (webView.getAction()) {
            case "jump":
                switch (webView.getType()) {
                    case "shop":
                        Intent shopIntent = new Intent(MyApplicaton.context, ShopActivity.class);
                        shopIntent.putExtra("shop_id", webView.getId());
                        context.startActivity(shopIntent);
                        break;
                    case "goods":
                        Intent goodsIntent = new Intent(MyApplicaton.context, GoodDetailActivity.class);
                        goodsIntent.putExtra("goods_id", webView.getId());
                        context.startActivity(goodsIntent);
                        break;
                    case "coupon":
                        Intent ticketIntent = new Intent(MyApplicaton.context, Factory_SellActivity.class);
                        ticketIntent.putExtra("ticket_id", webView.getId());
                        // id 9 selects the detail page, and the coupon id travels in ticket_id.
                        ticketIntent.putExtra("id", 9);//        跳转到详情
                        context.startActivity(ticketIntent);
                        break;
                    case "gotoshopcart":
                        Intent mainIntent = new Intent(MyApplicaton.context, MainActivity.class);
                        // confirmlogtag 1 asks MainActivity for the cart.
                        mainIntent.putExtra("confirmlogtag", 1);//   跳转到购物车
                        context.startActivity(mainIntent);
                        break;
                    case "search":
                        // Area "102" also sends channel_id "102"; any other area sends only the
                        // keyword. The area must be non-null here.
                        if (webView.getSearcharea().equals("102")){
                            Intent Intent = new Intent(MyApplicaton.context, Search_DetailActivity.class);
                            Intent.putExtra("haha",  webView.getKeyword());
                            Intent.putExtra("channel_id","102");
                            context.startActivity(Intent);
                        }else {
                            Intent Intent = new Intent(MyApplicaton.context, Search_DetailActivity.class);
                            Intent.putExtra("haha", webView.getKeyword());
                            context.startActivity(Intent);
                        }

                }
                break;
            case "pay":
            case "share":
            case "addcart":
                break;
        }
    }
}
