/*
 * Models a response whose single data object carries a type, a version code, a download URL for
 * the APK and an upgrade message, all as strings.
 */
package appliaction.yll.com.myapplication.bean;

public class Version {
    private DataEntity data;

    public DataEntity getData() { return data; }

    public static class DataEntity {
        private String type;
        /**
         * The version code is a string, so comparing it with an installed version needs parsing
         * first.
         */
        private String version_code;
        private String apk_url;
        private String upgrade_point;

        public String getType() { return type; }
        public String getVersion_code() { return version_code; }
        public String getApk_url() { return apk_url; }
        public String getUpgrade_point() { return upgrade_point; }
    }
}
