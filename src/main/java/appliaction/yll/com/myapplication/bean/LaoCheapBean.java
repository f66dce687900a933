/*
 * Getter-only model of a data object whose items list holds CheapBean entries with id, img,
 * short_name, price and sales_month.
 */
package appliaction.yll.com.myapplication.bean;

import java.util.List;

public class LaoCheapBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<CheapBean> items;

        public List<CheapBean> getItems() { return items; }

        public static class CheapBean {
            private String id;
            private String img;
            private String short_name;
            /**
             * price and sales_month stay strings as received, so totals or sorting need parsing
             * first.
             */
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
