/*
 * Models a list response of offers: an integer status and a list of data entries, each with a list
 * of items giving id, shop id, image, title, coupon title, two prices, start and end times and an
 * integer take. take is the only field with a setter, so it is the one value meant to be changed
 * on an item after it is read.
 */
package appliaction.yll.com.myapplication.bean;

import java.util.List;

public class Y_H_Ticket {
    /**
     * Defaults to 0 when absent, so a missing status reads the same as a status of 0.
     */
    private int status;
    private List<DataEntity> data;

    public int getStatus() { return status; }
    public List<DataEntity> getData() { return data; }

    public static class DataEntity {
        private List<ItemsEntity> items;

        public List<ItemsEntity> getItems() { return items; }

        public static class ItemsEntity {
            private String id;
            private String shop_id;
            private String img;
            private String title;
            /**
             * title and coupons_title are separate fields, read through their own getters.
             */
            private String coupons_title;
            private String full_price;
            private String discount_price;
            private String start_time;
            private String end_time;
            /**
             * An int that defaults to 0; setTake lets callers update it in place without reading
             * the response again.
             */
            private int take;

            public String getId() { return id; }
            public String getShop_id() { return shop_id; }
            public String getImg() { return img; }
            public String getTitle() { return title; }
            public String getCoupons_title() { return coupons_title; }
            public String getFull_price() { return full_price; }
            public String getDiscount_price() { return discount_price; }
            public String getStart_time() { return start_time; }
            public String getEnd_time() { return end_time; }
            public int getTake() { return take; }
            public void setTake(int take) { this.take = take; }
        }
    }
}
