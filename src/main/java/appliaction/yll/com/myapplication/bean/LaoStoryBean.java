/*
 * Getter-only model of a data object whose items list holds entries made of three nested objects:
 * shop with shop_id, title and img; story with img and summary; and link with name and url. Any of
 * the three reads null when it was never set.
 */
package appliaction.yll.com.myapplication.bean;

import java.util.List;

public class LaoStoryBean {
    private DataStoryBean data;

    public DataStoryBean getData() { return data; }

    public static class DataStoryBean {
        private List<StoryItemsBean> items;

        public List<StoryItemsBean> getItems() { return items; }

        public static class StoryItemsBean {
            /**
             * shop, story and link are separate objects, so the shop image and the story image are
             * each read from their own parent.
             */
            private ShopBean shop;
            private StoryBean story;
            private LinkBean link;

            public ShopBean getShop() { return shop; }
            public StoryBean getStory() { return story; }
            public LinkBean getLink() { return link; }

            public static class ShopBean {
                private String shop_id;
                private String title;
                private String img;

                public String getShop_id() { return shop_id; }
                public String getTitle() { return title; }
                public String getImg() { return img; }
            }

            public static class StoryBean {
                private String img;
                private String summary;

                public String getImg() { return img; }
                public String getSummary() { return summary; }
            }

            /**
             * Pairs a display name with a url string; the url is kept as received, with no
             * checking here.
             */
            public static class LinkBean {
                private String name;
                private String url;

                public String getName() { return name; }
                public String getUrl() { return url; }
            }
        }
    }
}
