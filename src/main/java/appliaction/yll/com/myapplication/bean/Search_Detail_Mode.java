/*
 * Getter-only model of a status code and a data list of blocks, each with an items list of
 * entries. Each entry carries id, img, short and full names, price, shop_price, freight, place,
 * two sales counts and shop_short_name, all as strings.
 */
package appliaction.yll.com.myapplication.bean;

import java.util.List;

public class Search_Detail_Mode {
    private int status;
    private List<DataEntity> data;

    public int getStatus() { return status; }
    public List<DataEntity> getData() { return data; }

    public static class DataEntity {
        private List<ItemsEntity> items;

        public List<ItemsEntity> getItems() { return items; }

        public static class ItemsEntity {
            private String id;
            private String img;
            private String short_name;
            private String full_name;
            /**
             * price and shop_price are separate strings, and neither is derived from the other
             * here.
             */
            private String price;
            private String shop_price;
            private String freight;
            private String place;
            /**
             * sales_month and sales_sum are strings, so comparing them as numbers needs parsing
             * first.
             */
            private String sales_month;
            private String sales_sum;
            private String shop_short_name;

            public String getId() { return id; }
            public String getImg() { return img; }
            public String getShort_name() { return short_name; }
            public String getFull_name() { return full_name; }
            public String getPrice() { return price; }
            public String getShop_price() { return shop_price; }
            public String getFreight() { return freight; }
            public String getPlace() { return place; }
            public String getSales_month() { return sales_month; }
            public String getSales_sum() { return sales_sum; }
            public String getShop_short_name() { return shop_short_name; }
        }
    }
}
