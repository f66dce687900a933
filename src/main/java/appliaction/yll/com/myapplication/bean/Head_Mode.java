/*
 * Getter-only model of a data list of sections, each with a key and a list of Items. Items
 * implements HttpUrlImageInterface by returning fields it already holds: img for getImgUrl, id for
 * getID and actionkey for getActionkeys, while getTypes returns null. Code written against that
 * interface can take these items without knowing this class.
 */
package appliaction.yll.com.myapplication.bean;

import appliaction.yll.com.myapplication.ui.java.HttpUrlImageInterface;

import java.util.List;

public class Head_Mode {
    private List<Data> data;

    public List<Data> getData() { return data; }

    public static class Data {
        private String key;
        private List<Items> items;

        public String getKey() { return key; }
        public List<Items> getItems() { return items; }

        public static class Items implements HttpUrlImageInterface {
            private String id;
            private String img;
            private String title;
            private String short_name;
            private String description;
            private String price;
            private String market_price;
            private String discount_price;
            private String full_price;
            private String start_time;
            private String end_time;
            private String shop_id;
            private String url;
            private String value;
            /**
             * actionkey is exposed twice, through getActionkey and the interface's getActionkeys,
             * and both read this one field.
             */
            private String actionkey;

            public String getId() { return id; }
            public String getImg() { return img; }
            public String getTitle() { return title; }
            public String getShort_name() { return short_name; }
            public String getDescription() { return description; }
            public String getPrice() { return price; }
            public String getMarket_price() { return market_price; }
            public String getDiscount_price() { return discount_price; }
            public String getFull_price() { return full_price; }
            public String getStart_time() { return start_time; }
            public String getEnd_time() { return end_time; }
            public String getShop_id() { return shop_id; }
            public String getUrl() { return url; }
            public String getValue() { return value; }
            public String getActionkey() { return actionkey; }

            /**
             * Returns the same img field as getImg, so the interface and the class cannot disagree
             * on the image.
             */
            @Override public String getImgUrl() { return img; }
            @Override public String getID() { return id; }
            @Override public String getActionkeys() { return actionkey; }
            /**
             * No field backs this method, so a caller going through the interface always gets null
             * for these items and must handle it.
             */
            @Override public String getTypes() { return null; }
        }
    }
}
