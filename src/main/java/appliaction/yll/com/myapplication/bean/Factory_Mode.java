/*
 * Getter-only model of a data list of sections, each tagged by key and channel and holding an
 * items list. Each item carries display names, three price strings, start and end times, shop and
 * coupon ids, and link with link_type. Every item value is a string, so an unset one reads null.
 */
package appliaction.yll.com.myapplication.bean;

import java.util.List;

public class Factory_Mode {
    private List<Data> data;

    public List<Data> getData() { return data; }

    public static class Data {
        private String key;
        private String channel;
        private List<Items> items;

        public String getKey() { return key; }
        public String getChannel() { return channel; }
        public List<Items> getItems() { return items; }

        /**
         * Unlike Head_Mode's Items, this class does not implement HttpUrlImageInterface. It has
         * full_name, coupons_id, link and link_type where that class has market_price, url, value
         * and actionkey.
         */
        public static class Items {
            private String id;
            private String img;
            private String title;
            private String short_name;
            private String full_name;
            private String description;
            private String price;
            private String discount_price;
            private String full_price;
            /**
             * start_time and end_time are raw strings, so any time comparison needs parsing first.
             */
            private String start_time;
            private String end_time;
            private String shop_id;
            private String coupons_id;
            private String link;
            private String link_type;

            public String getId() { return id; }
            public String getImg() { return img; }
            public String getTitle() { return title; }
            public String getShort_name() { return short_name; }
            public String getFull_name() { return full_name; }
            public String getDescription() { return description; }
            public String getPrice() { return price; }
            public String getDiscount_price() { return discount_price; }
            public String getFull_price() { return full_price; }
            public String getStart_time() { return start_time; }
            public String getEnd_time() { return end_time; }
            public String getShop_id() { return shop_id; }
            public String getCoupons_id() { return coupons_id; }
            public String getLink() { return link; }
            public String getLink_type() { return link_type; }
        }
    }
}
