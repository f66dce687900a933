/*
 * Getter-only model of a status code plus a data object whose items list holds id and name pairs.
 */
package appliaction.yll.com.myapplication.bean;

import java.util.List;

public class CountryBean {
    private int status;
    private DataEntity data;

    public int getStatus() { return status; }
    public DataEntity getData() { return data; }

    public static class DataEntity {
        private List<ItemsEntity> items;

        public List<ItemsEntity> getItems() { return items; }

        /**
         * The id is kept as a string, so lookups by id compare text.
         */
        public static class ItemsEntity {
            private String id;
            private String name;

            public String getId() { return id; }
            public String getName() { return name; }
        }
    }
}
