/*
 * Models a response as a list of data entries, each holding a list of items with an image string
 * and an integer width and height. Fields have only getters, so nothing in the class changes them,
 * and a list that was never set reads as null rather than empty.
 */
package appliaction.yll.com.myapplication.bean;

import java.util.List;

public class Shop_RY_Been {
    private List<DataEntity> data;

    public List<DataEntity> getData() { return data; }

    public static class DataEntity {
        private List<ItemsEntity> items;

        public List<ItemsEntity> getItems() { return items; }

        public static class ItemsEntity {
            private String image;
            /**
             * Unset ints stay 0, so an item without a size reports 0 by 0 and callers dividing by
             * these values must check for zero.
             */
            private int width;
            private int height;

            public String getImage() { return image; }
            public int getWidth() { return width; }
            public int getHeight() { return height; }
        }
    }
}
