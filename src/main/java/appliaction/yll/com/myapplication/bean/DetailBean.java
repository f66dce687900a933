/*
 * Getter-only model of a detail reply: a status code, a top-level sea string and a data list of
 * DataBean blocks. Each block carries shop and listing fields, a security_range list of
 * SecurityBean and an items list of ItemsBean. Prices, freight, sales and dates stay strings,
 * while goods_status and ishavespec are ints.
 */
package appliaction.yll.com.myapplication.bean;

import java.util.List;

public class DetailBean {
    private int status;
    private List<DataBean> data;
    private String sea;

    public int getStatus() { return status; }
    public List<DataBean> getData() { return data; }
    public String getSea() { return sea; }

    public static class DataBean {
        private String key;
        private String channel;
        private String shop_id;
        private String shop_name;
        private String img;
        private String seller_login_name;
        private String short_name;
        /**
         * price, sales_month, freight and taxation stay strings as received, so any sum or
         * comparison needs parsing first.
         */
        private String price;
        private String sales_month;
        private String freight;
        private String area;
        private String country;
        private String taxation;
        private String url;
        private String shelves_at;
        /**
         * goods_status and ishavespec are ints, so an unset value reads 0, while the unset string
         * fields read null.
         */
        private int goods_status;
        private int ishavespec;
        /**
         * SecurityBean is declared at DetailBean's top level beside DataBean, and this list is how
         * a block reaches it.
         */
        private List<SecurityBean> security_range;
        private List<ItemsBean> items;

        public String getKey() { return key; }
        public String getChannel() { return channel; }
        public String getShop_id() { return shop_id; }
        public String getShop_name() { return shop_name; }
        public String getImg() { return img; }
        public String getSeller_login_name() { return seller_login_name; }
        public String getShort_name() { return short_name; }
        public String getPrice() { return price; }
        public String getSales_month() { return sales_month; }
        public String getFreight() { return freight; }
        public String getArea() { return area; }
        public String getCountry() { return country; }
        public String getTaxation() { return taxation; }
        public String getUrl() { return url; }
        public String getShelves_at() { return shelves_at; }
        public int getGoods_status() { return goods_status; }
        public int getIshavespec() { return ishavespec; }
        public List<SecurityBean> getSecurity_range() { return security_range; }
        public List<ItemsBean> getItems() { return items; }

        /**
         * Each entry pairs full_price and discount_price strings with img, nick, content and num;
         * none of them is converted to a number here.
         */
        public static class ItemsBean {
            private String full_price;
            private String discount_price;
            private String img;
            private String nick;
            private String content;
            private String num;

            public String getFull_price() { return full_price; }
            public String getDiscount_price() { return discount_price; }
            public String getImg() { return img; }
            public String getNick() { return nick; }
            public String getContent() { return content; }
            public String getNum() { return num; }
        }
    }

    public static class SecurityBean {
        private String icon;
        private String title;

        public String getIcon() { return icon; }
        public String getTitle() { return title; }
    }
}
