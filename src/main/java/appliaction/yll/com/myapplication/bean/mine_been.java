/*
 * Models a response as a list of keyed entries, each with its own URL and a list of items giving
 * an image, a count as text and as an int, an action key, a level and a URL. All values are
 * read-only from outside.
 */
package appliaction.yll.com.myapplication.bean;

import java.util.List;

public class mine_been {
    private List<DataEntity> data;

    public List<DataEntity> getData() { return data; }

    public static class DataEntity {
        private String key;
        private String url;
        private List<ItemsEntity> items;

        public String getKey() { return key; }
        public String getUrl() { return url; }
        public List<ItemsEntity> getItems() { return items; }

        public static class ItemsEntity {
            private String img;
            /**
             * num and number are two independent fields, a string and an int; nothing keeps them
             * equal, and number is 0 when absent.
             */
            private String num;
            private int number;
            private String actionkey;
            private String level;
            /**
             * Items and their entry each carry their own url, read through separate getters.
             */
            private String url;

            public String getImg() { return img; }
            public String getNum() { return num; }
            public int getNumber() { return number; }
            public String getActionkey() { return actionkey; }
            public String getLevel() { return level; }
            public String getUrl() { return url; }
        }
    }
}
