/*
 * Getter-only model of a data list of groups. Each group has a name, shopFreight and a list of
 * GoodListItemBean entries, each with title, img, number, shop_price, freight and a sub_items list
 * of SubitemBean.
 */
package appliaction.yll.com.myapplication.bean;

import java.util.List;

public class GoodListBean {
    private List<GoodListDataBean> data;

    public List<GoodListDataBean> getData() { return data; }

    public static class GoodListDataBean {
        private String name;
        /**
         * shopFreight is camelCase, unlike the snake_case names around it, so its JSON key must
         * match exactly.
         */
        private String shopFreight;
        private List<GoodListItemBean> list;

        public String getName() { return name; }
        public String getShopFreight() { return shopFreight; }
        public List<GoodListItemBean> getList() { return list; }

        public static class GoodListItemBean {
            private String title;
            private String img;
            private String number;
            private String shop_price;
            private String freight;
            private List<SubitemBean> sub_items;

            public String getTitle() { return title; }
            public String getImg() { return img; }
            public String getNumber() { return number; }
            public String getShop_price() { return shop_price; }
            public String getFreight() { return freight; }
            public List<SubitemBean> getSub_items() { return sub_items; }

            /**
             * Also used as the spec element type in CommentBean and Order_been, so changing it
             * changes those models as well.
             */
            public static class SubitemBean {
                private String spec_val;

                public String getSpec_val() { return spec_val; }
            }
        }
    }
}
