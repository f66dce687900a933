/*
 * Three nested classes with no fields: CategoryBean holds CategoryDataBean, which holds
 * RigthOItemBean.
 */
package appliaction.yll.com.myapplication.bean;

public class CategoryBean {
    public static class CategoryDataBean {
        public static class RigthOItemBean {
        }
    }
}
