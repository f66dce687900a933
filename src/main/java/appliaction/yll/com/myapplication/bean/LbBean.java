/*
 * Getter-only model of a data object with an items list of entries holding num and a convert
 * value.
 */
package appliaction.yll.com.myapplication.bean;

import java.io.Serializable;
import java.util.List;

public class LbBean {
    private LbDataBean data;

    public LbDataBean getData() { return data; }

    public static class LbDataBean {
        private List<LbItemsBean> items;

        public List<LbItemsBean> getItems() { return items; }

        public static class LbItemsBean implements Serializable {
            private String num;
            /**
             * A boxed Double, so it is null, not 0, when unset, and auto-unboxing it to double
             * then throws.
             */
            private Double convert;
            public boolean isChecked;

            public String getNum() { return num; }
            public Double getConvert() { return convert; }
        }
    }
}
