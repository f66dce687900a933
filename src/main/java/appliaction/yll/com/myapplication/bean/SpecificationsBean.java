/*
 * Models a goods specification response: an integer status and one data object with store, image,
 * short name, price, a list of specification groups and a list of goods detail entities. Each
 * group has a type, a name and a list of options, and both groups and options carry a public
 * checked flag that callers set directly.
 */
package appliaction.yll.com.myapplication.bean;

import java.util.List;

public class SpecificationsBean {
    private int status;
    private SpecDataBean data;

    public int getStatus() { return status; }
    public SpecDataBean getData() { return data; }

    public static class SpecDataBean {
        private String store;
        private String image;
        private String short_name;
        private String price;
        private List<SpecBean> spec;
        /**
         * Its element type is the Entity class from the spec.greenDAO.bean package, not one of the
         * nested classes here.
         */
        private List<spec.greenDAO.bean.Entity> goodsDeatil;

        public String getStore() { return store; }
        public String getImage() { return image; }
        public String getShort_name() { return short_name; }
        public String getPrice() { return price; }
        public List<SpecBean> getSpec() { return spec; }
        public List<spec.greenDAO.bean.Entity> getGoodsDeatil() { return goodsDeatil; }

        public static class SpecBean {
            private String type;
            private String typename;
            private List<TypeDetailBean> typeDetail;
            /**
             * Public flag, false by default, with no accessor; nothing here clears the other
             * groups' flags when one is set.
             */
            public boolean isCheck;

            public String getType() { return type; }
            public String getTypename() { return typename; }
            public List<TypeDetailBean> getTypeDetail() { return typeDetail; }

            public static class TypeDetailBean {
                private String quality;
                /**
                 * The option has its own typename separate from its group's, and only the option's
                 * one can be overwritten through a setter.
                 */
                private String typename;
                /**
                 * reserced and defaultSelect are ints that default to 0 when absent and can be
                 * changed later through their setters.
                 */
                private int reserced;
                private int defaultSelect;
                /**
                 * Public per-option flag, false by default; nothing here keeps at most one option
                 * checked in a group.
                 */
                public boolean isChecked;

                public String getQuality() { return quality; }
                public String getTypename() { return typename; }
                public void setTypename(String typename) { this.typename = typename; }
                public int getReserced() { return reserced; }
                public void setReserced(int reserced) { this.reserced = reserced; }
                public int getDefaultSelect() { return defaultSelect; }
                public void setDefaultSelect(int defaultSelect) { this.defaultSelect = defaultSelect; }
            }
        }
    }
}
