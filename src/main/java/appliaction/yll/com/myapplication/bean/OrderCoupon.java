/*
 * Getter-only model of a data object whose items list groups coupons. Each group has name, img and
 * a coupons list of CouponsBean. CouponsBean is Serializable and has setters for shop_name and
 * img, so those two can change after the object is filled.
 */
package appliaction.yll.com.myapplication.bean;

import java.io.Serializable;
import java.util.List;

public class OrderCoupon {
    private CouponDataBean data;

    public CouponDataBean getData() { return data; }

    public static class CouponDataBean {
        private List<CouponItemBean> items;

        public List<CouponItemBean> getItems() { return items; }

        public static class CouponItemBean {
            private String name;
            private String img;
            private List<CouponsBean> coupons;

            public String getName() { return name; }
            public String getImg() { return img; }
            public List<CouponsBean> getCoupons() { return coupons; }

            /**
             * Serializable, so one coupon can travel as an Intent or Bundle extra; CouponItemBean
             * is not Serializable, so a whole group cannot.
             */
            public static class CouponsBean implements Serializable {
                private String id;
                private String shop_name;
                private String img;
                private String full_price;
                private String discount_price;
                private String start_time;
                private String end_time;
                /**
                 * Public client-side selection flag with no setter or getter; it stays false on
                 * each new coupon until code sets it.
                 */
                public boolean iscbchecked;

                public String getId() { return id; }
                public String getShop_name() { return shop_name; }
                public void setShop_name(String shop_name) { this.shop_name = shop_name; }
                public String getImg() { return img; }
                public void setImg(String img) { this.img = img; }
                public String getFull_price() { return full_price; }
                public String getDiscount_price() { return discount_price; }
                public String getStart_time() { return start_time; }
                public String getEnd_time() { return end_time; }
            }
        }
    }
}
