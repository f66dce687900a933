/*
 * Models a response as a list of data entries, each holding a list of items with a title, creation
 * time, hot value and URL. Every field is read-only from outside, and an unset list is null rather
 * than empty.
 */
package appliaction.yll.com.myapplication.bean;

import java.util.List;

public class Shop_Strory {
    private List<DataEntity> data;

    public List<DataEntity> getData() { return data; }

    public static class DataEntity {
        private List<ItemsEntity> items;

        public List<ItemsEntity> getItems() { return items; }

        public static class ItemsEntity {
            private String title;
            /**
             * create_at and hot are kept as strings, so any date or numeric use needs parsing by
             * the caller.
             */
            private String create_at;
            private String hot;
            private String url;

            public String getTitle() { return title; }
            public String getCreate_at() { return create_at; }
            public String getHot() { return hot; }
            public String getUrl() { return url; }
        }
    }
}
