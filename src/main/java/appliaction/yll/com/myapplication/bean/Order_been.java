/*
 * Getter-only model of a data list of entries, each with subtitle, name, phone, address,
 * ordernumber and an items list of DataEntitys. Each DataEntitys has img, short_name, price, num,
 * sub_id and a spec list.
 */
package appliaction.yll.com.myapplication.bean;

import java.util.List;

public class Order_been {
    private List<DataEntity> data;

    public List<DataEntity> getData() { return data; }

    public static class DataEntity {
        private String subtitle;
        private String name;
        private String phone;
        private String address;
        private String ordernumber;
        private List<DataEntitys> items;

        public String getSubtitle() { return subtitle; }
        public String getName() { return name; }
        public String getPhone() { return phone; }
        public String getAddress() { return address; }
        public String getOrdernumber() { return ordernumber; }
        public List<DataEntitys> getItems() { return items; }

        public static class DataEntitys {
            private String img;
            private String short_name;
            private String price;
            /**
             * num and price are strings, so a line total such as 2 × 9.90 needs both parsed first.
             */
            private String num;
            private String sub_id;
            /**
             * Reuses GoodListBean's SubitemBean, so each spec holds only spec_val.
             */
            private List<GoodListBean.GoodListDataBean.GoodListItemBean.SubitemBean> spec;

            public String getImg() { return img; }
            public String getShort_name() { return short_name; }
            public String getPrice() { return price; }
            public String getNum() { return num; }
            public String getSub_id() { return sub_id; }
            public List<GoodListBean.GoodListDataBean.GoodListItemBean.SubitemBean> getSpec() { return spec; }
        }
    }
}
