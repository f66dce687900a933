/*
 * Getter-only model of a data object whose items list holds entries with id, img, short_name,
 * price and sales_month.
 */
package appliaction.yll.com.myapplication.bean;

import java.util.List;

public class GuessLikeBean {
    private LikeDataBean data;

    public LikeDataBean getData() { return data; }

    public static class LikeDataBean {
        private List<LikeItemsBean> items;

        public List<LikeItemsBean> getItems() { return items; }

        /**
         * Has the same fields as LaoCheapBean's CheapBean and Head_Like's ItemsEntity, but the
         * classes are distinct and cannot stand in for each other.
         */
        public static class LikeItemsBean {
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
