/*
 * Getter-only model of a reply with status, msg and a data list of ConfirmDataBean groups. Each
 * group has channel, subtitle, total and an items list of ConfirmItemsBean.
 */
package appliaction.yll.com.myapplication.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConfirmBean {
    private int status;
    private String msg;
    private List<ConfirmDataBean> data;

    public int getStatus() { return status; }
    public String getMsg() { return msg; }
    public List<ConfirmDataBean> getData() { return data; }

    public static class ConfirmDataBean {
        private String channel;
        private String subtitle;
        /**
         * total stays the raw string as received, so any arithmetic on it needs parsing first.
         */
        private String total;
        private List<ConfirmItemsBean> items;

        public String getChannel() { return channel; }
        public String getSubtitle() { return subtitle; }
        public String getTotal() { return total; }
        public List<ConfirmItemsBean> getItems() { return items; }

        /**
         * Has the same address fields as AddressList.AddressBean plus img, but the two classes are
         * unrelated types, so one cannot be passed where the other is expected.
         */
        public static class ConfirmItemsBean {
            private String id;
            private String username;
            private String mobile;
            private String telephone;
            private String area;
            private String area_id;
            private String address;
            @SerializedName("default")
            private String defaultX;
            private String img;

            public String getId() { return id; }
            public String getUsername() { return username; }
            public String getMobile() { return mobile; }
            public String getTelephone() { return telephone; }
            public String getArea() { return area; }
            public String getArea_id() { return area_id; }
            public String getAddress() { return address; }
            public String getDefaultX() { return defaultX; }
            public String getImg() { return img; }
        }
    }
}
