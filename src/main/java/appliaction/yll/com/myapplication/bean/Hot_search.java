/*
 * Getter-only model of a data list of blocks, each with an items list of keyword strings.
 */
package appliaction.yll.com.myapplication.bean;

import java.util.List;

public class Hot_search {
    private List<DataEntity> data;

    public List<DataEntity> getData() { return data; }

    public static class DataEntity {
        private List<ItemsEntity> items;

        public List<ItemsEntity> getItems() { return items; }

        /**
         * Each entry wraps a single keyword.
         */
        public static class ItemsEntity {
            private String keyword;

            public String getKeyword() { return keyword; }
        }
    }
}
