/*
 * Getter-only model of a status code plus a data object whose items list holds LookBean entries
 * with id, img, short_name and price.
 */
package appliaction.yll.com.myapplication.bean;

import java.util.List;

public class DetailBeanLook {
    private int status;
    private DataBean data;

    public int getStatus() { return status; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private List<LookBean> items;

        public List<LookBean> getItems() { return items; }

        public static class LookBean {
            private String id;
            private String img;
            private String short_name;
            /**
             * price is a string, so it can be shown as received but must be parsed before sorting
             * or summing.
             */
            private String price;

            public String getId() { return id; }
            public String getImg() { return img; }
            public String getShort_name() { return short_name; }
            public String getPrice() { return price; }
        }
    }
}
