/*
 * Getter-only model of a comment list. It has a status code and a data list whose blocks each hold
 * an items list of CommentItemsBean.
 */
package appliaction.yll.com.myapplication.bean;

import java.util.List;

public class CommentBean {
    /**
     * An int, so when the field is never set it reads 0, not null.
     */
    private int status;
    private List<DataBean> data;

    public int getStatus() { return status; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private List<CommentItemsBean> items;

        public List<CommentItemsBean> getItems() { return items; }

        /**
         * One comment, with author name and avatar image, text and level, plus pubdate and buydate
         * kept as raw strings.
         */
        public static class CommentItemsBean {
            private String number;
            private String username;
            private String img;
            private String content;
            private String level;
            private String pubdate;
            private String buydate;
            /**
             * Reuses GoodListBean's SubitemBean, so each spec entry carries only a spec_val
             * string, and a change to that class changes this list too.
             */
            private List<GoodListBean.GoodListDataBean.GoodListItemBean.SubitemBean> spec;

            public String getNumber() { return number; }
            public String getUsername() { return username; }
            public String getImg() { return img; }
            public String getContent() { return content; }
            public String getLevel() { return level; }
            public String getPubdate() { return pubdate; }
            public String getBuydate() { return buydate; }
            public List<GoodListBean.GoodListDataBean.GoodListItemBean.SubitemBean> getSpec() { return spec; }
        }
    }
}
