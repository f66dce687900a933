/*
 * Getter-only model of a two-level category tree: a data list of entries with id and
 * classify_name, each with a child list of the same pair.
 */
package appliaction.yll.com.myapplication.bean;

import java.util.List;

public class Shop_All_Cate {
    private List<DataEntity> data;

    public List<DataEntity> getData() { return data; }

    public static class DataEntity {
        private String id;
        private String classify_name;
        private List<ChildEntity> child;

        public String getId() { return id; }
        public String getClassify_name() { return classify_name; }
        public List<ChildEntity> getChild() { return child; }

        /**
         * Has no child list of its own, so the tree stops at two levels.
         */
        public static class ChildEntity {
            private String id;
            private String classify_name;

            public String getId() { return id; }
            public String getClassify_name() { return classify_name; }
        }
    }
}
