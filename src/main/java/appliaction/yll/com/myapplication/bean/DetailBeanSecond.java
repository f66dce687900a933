/*
 * Getter-only model of a data list of blocks, each with an items list of images that have a width
 * and a height.
 */
package appliaction.yll.com.myapplication.bean;

import java.util.List;

public class DetailBeanSecond {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() { return items; }

        public static class ItemsBean {
            private String img;
            /**
             * Ints, so an unset size reads 0; a ratio built from them must guard against a zero
             * height.
             */
            private int width;
            private int height;

            public String getImg() { return img; }
            public int getWidth() { return width; }
            public int getHeight() { return height; }
        }
    }
}
