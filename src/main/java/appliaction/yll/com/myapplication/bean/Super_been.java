/*
 * Models a classification response as a list of data entries. Each entry holds a flat list of id
 * and name pairs in classone, and a separate items list of named groups, each with its own list of
 * named images. The name classify_name appears at three levels and each level keeps its own copy.
 */
package appliaction.yll.com.myapplication.bean;

import java.util.List;

public class Super_been {
    private List<DataEntity> data;

    public List<DataEntity> getData() { return data; }

    public static class DataEntity {
        /**
         * classone and items are independent lists; nothing here ties a classone id to a group in
         * items.
         */
        private List<ClassoneEntity> classone;
        private List<ItemsEnty> items;

        public List<ClassoneEntity> getClassone() { return classone; }
        public List<ItemsEnty> getItems() { return items; }

        public static class ClassoneEntity {
            private String id;
            private String classify_name;

            public String getId() { return id; }
            public String getClassify_name() { return classify_name; }
        }

        /**
         * A named group whose inner items each carry their own classify_name and image.
         */
        public static class ItemsEnty {
            private String classify_name;
            private List<Item_Enty> items;

            public String getClassify_name() { return classify_name; }
            public List<Item_Enty> getItems() { return items; }

            public static class Item_Enty {
                private String classify_name;
                private String img;

                public String getClassify_name() { return classify_name; }
                public String getImg() { return img; }
            }
        }
    }
}
