/*
 * Holds one custom permission name as a public string constant.
 */
package appliaction.yll.com.myapplication;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.zl.zhijielao.permission.JPUSH_MESSAGE";
    }
}
