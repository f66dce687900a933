/*
 * Models a response whose data is a single object, not a list, describing one offer: shop id and
 * name, image, two prices, start and end times, two number strings, an integer take and a list of
 * description lines.
 */
package appliaction.yll.com.myapplication.bean;

import java.util.List;

public class Ticket_Mode {
    /**
     * Stays null when the response has no data object, so getData() must be checked before use.
     */
    private DataEntity data;

    public DataEntity getData() { return data; }

    public static class DataEntity {
        private String shopID;
        private String shop_name;
        private String img;
        private String full_price;
        private String discount_price;
        private String start_time;
        private String end_time;
        private String number;
        private String number_rec;
        private int take;
        /**
         * Each string is one description line; the list is null, not empty, when absent.
         */
        private List<String> discription;

        public String getShopID() { return shopID; }
        public String getShop_name() { return shop_name; }
        public String getImg() { return img; }
        public String getFull_price() { return full_price; }
        public String getDiscount_price() { return discount_price; }
        public String getStart_time() { return start_time; }
        public String getEnd_time() { return end_time; }
        public String getNumber() { return number; }
        public String getNumber_rec() { return number_rec; }
        public int getTake() { return take; }
        public List<String> getDiscription() { return discription; }
    }
}
