/*
 * Getter-only model of a data list of entries, each with name, head_images and level strings.
 */
package appliaction.yll.com.myapplication.bean;

import java.util.List;

public class Message_Been {
    private List<DataEntity> data;

    public List<DataEntity> getData() { return data; }

    public static class DataEntity {
        private String name;
        private String head_images;
        /**
         * level is a string, not a number.
         */
        private String level;

        public String getName() { return name; }
        public String getHead_images() { return head_images; }
        public String getLevel() { return level; }
    }
}
