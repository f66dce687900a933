/*
 * Getter-only model of an address list. The data field holds AddressBean entries with contact,
 * area and address strings plus a default marker.
 */
package appliaction.yll.com.myapplication.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AddressList {
    private List<AddressBean> data;

    public List<AddressBean> getData() { return data; }

    /**
     * Serializable, so a whole entry can be passed as an Intent or Bundle extra.
     */
    public static class AddressBean implements Serializable {
        private String id;
        private String username;
        private String mobile;
        private String telephone;
        private String area;
        private String area_id;
        private String address;
        @SerializedName("default")
        private String defaultX;
        /**
         * Public and mutable, unlike the parsed fields, so screens can toggle it; it is false on
         * each new entry unless the JSON carries an isCheck key.
         */
        public boolean isCheck;

        public String getId() { return id; }
        public String getUsername() { return username; }
        public String getMobile() { return mobile; }
        public String getTelephone() { return telephone; }
        public String getArea() { return area; }
        public String getArea_id() { return area_id; }
        public String getAddress() { return address; }
        public String getDefaultX() { return defaultX; }
        public void setDefaultX(String defaultX) { this.defaultX = defaultX; }
    }
}
