/*
 * Getter-only model of a data object with one img string and an items list of entries with id,
 * img, short_name, price and sales_month.
 */
package appliaction.yll.com.myapplication.bean;

import java.util.List;

public class Head_Like {
    private DataEntity data;

    public DataEntity getData() { return data; }

    public static class DataEntity {
        /**
         * This img belongs to the data object itself and is separate from each entry's own img.
         */
        private String img;
        private List<ItemsEntity> items;

        public String getImg() { return img; }
        public List<ItemsEntity> getItems() { return items; }

        public static class ItemsEntity {
            private String id;
            private String img;
            private String short_name;
            private String price;
            private String sales_month;

            public String getId() { return id; }
            public String getImg() { return img; }
            public String getShort_name() { return short_name; }
            public String getPrice() { return price; }
            public String getSales_month() { return sales_month; }
        }
    }
}
