/*
 * Models a payment parameters response: an integer status and one data object with app id, partner
 * id, prepay id, nonce, timestamp, package value and signature. All fields are strings except
 * status, which defaults to 0 when absent.
 */
package appliaction.yll.com.myapplication.bean;

import com.google.gson.annotations.SerializedName;

public class Wxapi_been {
    private int status;
    private DataEntity data;

    public int getStatus() { return status; }
    public DataEntity getData() { return data; }

    public static class DataEntity {
        private String appId;
        private String partnerId;
        private String prepayId;
        private String nonceStr;
        private String timeStamp;
        /**
         * package is a Java keyword, so the field is named packageX and Gson maps it to and from
         * the JSON key "package".
         */
        @SerializedName("package")
        private String packageX;
        private String sign;

        public String getAppId() { return appId; }
        public String getPartnerId() { return partnerId; }
        public String getPrepayId() { return prepayId; }
        public String getNonceStr() { return nonceStr; }
        public String getTimeStamp() { return timeStamp; }
        public String getPackageX() { return packageX; }
        public String getSign() { return sign; }
    }
}
