/*
 * Models a response with an integer status, a message and a list of data entries. Each entry has a
 * key, an image, a seller login name, one nested shop with its own name and image, and a list of
 * items carrying a URL, type, image, coupon id and two prices. Nothing here validates status, so
 * callers decide what counts as success.
 */
package appliaction.yll.com.myapplication.bean;

import java.util.List;

public class Shop_pu {
    /**
     * An int that stays 0 when the response omits it, so 0 cannot be told apart from a missing
     * value.
     */
    private int status;
    private String msg;
    private List<DataEntity> data;

    public int getStatus() { return status; }
    public String getMsg() { return msg; }
    public List<DataEntity> getData() { return data; }

    public static class DataEntity {
        private String key;
        private String img;
        private String seller_login_name;
        private ShopEntity shop;
        /**
         * Both the entry and each of its items have their own img field; they are separate values
         * read through different getters.
         */
        private List<ItemsEntitys> items;

        public String getKey() { return key; }
        public String getImg() { return img; }
        public String getSeller_login_name() { return seller_login_name; }
        public ShopEntity getShop() { return shop; }
        public List<ItemsEntitys> getItems() { return items; }

        public static class ItemsEntitys {
            private String url;
            private String type;
            private String img;
            private String coupons_id;
            /**
             * Prices are strings, so sums or comparisons need parsing first and an empty or
             * missing value arrives as empty or null, not 0.
             */
            private String full_price;
            private String discount_price;

            public String getUrl() { return url; }
            public String getType() { return type; }
            public String getImg() { return img; }
            public String getCoupons_id() { return coupons_id; }
            public String getFull_price() { return full_price; }
            public String getDiscount_price() { return discount_price; }
        }

        public static class ShopEntity {
            private String shopname;
            private String img;

            public String getShopname() { return shopname; }
            public String getImg() { return img; }
        }
    }
}
