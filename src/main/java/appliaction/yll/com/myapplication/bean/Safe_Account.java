/*
 * Getter-only model of a data object with an items list of title and sub_title pairs.
 */
package appliaction.yll.com.myapplication.bean;

import java.util.List;

public class Safe_Account {
    private DataEntity data;

    public DataEntity getData() { return data; }

    public static class DataEntity {
        private List<ItemsEntity> items;

        public List<ItemsEntity> getItems() { return items; }

        public static class ItemsEntity {
            private String title;
            /**
             * Reads null when an entry never had it set.
             */
            private String sub_title;

            public String getTitle() { return title; }
            public String getSub_title() { return sub_title; }
        }
    }
}
