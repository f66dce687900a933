/*
 * Models a cart response: one data object with a goods count and a list of shops, each shop
 * holding its goods and coupons. The shop and good carry public boolean flags and a few setters,
 * so these objects are also edited in place after they are read, not only read. A shop's coupons
 * and goods are separate lists; nothing here links a coupon to a particular good.
 */
package appliaction.yll.com.myapplication.bean;

import java.io.Serializable;
import java.util.List;

public class ShoppingCar2 {
    private DataBean data;

    public DataBean getData() { return data; }

    /**
     * Unlike the shop types, neither this class nor ShoppingCar2 implements Serializable, so only
     * ShopBean and what it holds can be serialized directly.
     */
    public static class DataBean {
        private int goodsnum;
        private List<ShopBean> list;

        public int getGoodsnum() { return goodsnum; }
        public List<ShopBean> getList() { return list; }
    }

    /**
     * ShopBean and every nested type implement Serializable, so a shop with its goods and coupons
     * can be written out, as long as the list instances it holds are serializable as well.
     */
    public static class ShopBean implements Serializable {
        private String name;
        private List<GoodBean> list;
        private List<CouponsBean> coupons;
        /**
         * A public flag with no accessor that starts false and is set directly by callers; nothing
         * in the class keeps it in step with the goods' isChildChecked flags.
         */
        public boolean isGroupChecked;

        public String getName() { return name; }
        public List<GoodBean> getList() { return list; }
        public List<CouponsBean> getCoupons() { return coupons; }

        public static class CouponsBean implements Serializable {
            private String id;
            private String shopname;
            private String type;
            private String full_price;
            private String discount_price;
            private String start_time;
            private String end_time;
            /**
             * The only int on a coupon, and one of its two settable fields along with shopname, so
             * it can be changed on the object after it is read.
             */
            private int take;

            public String getId() { return id; }
            public String getShopname() { return shopname; }
            public void setShopname(String shopname) { this.shopname = shopname; }
            public String getType() { return type; }
            public String getFull_price() { return full_price; }
            public String getDiscount_price() { return discount_price; }
            public String getStart_time() { return start_time; }
            public String getEnd_time() { return end_time; }
            public int getTake() { return take; }
            public void setTake(int take) { this.take = take; }
        }

        public static class GoodBean implements Serializable {
            private String id;
            private String goods_id;
            private String title;
            private String img;
            private String price;
            /**
             * The quantity is a string with a setter, so changing it means formatting the new
             * count as text and reading it needs parsing.
             */
            private String number;
            /**
             * sub_stock and checkgoods are ints that default to 0 when absent.
             */
            private int sub_stock;
            private int checkgoods;
            private List<SubitemBean> sub_items;
            /**
             * Public flag, false by default, set directly by callers without a setter.
             */
            public boolean isChildChecked;

            public String getId() { return id; }
            public String getGoods_id() { return goods_id; }
            public String getTitle() { return title; }
            public String getImg() { return img; }
            public String getPrice() { return price; }
            public String getNumber() { return number; }
            public void setNumber(String number) { this.number = number; }
            public int getSub_stock() { return sub_stock; }
            public int getCheckgoods() { return checkgoods; }
            public List<SubitemBean> getSub_items() { return sub_items; }

            public static class SubitemBean implements Serializable {
                private String spec_val;

                public String getSpec_val() { return spec_val; }
            }
        }
    }
}
