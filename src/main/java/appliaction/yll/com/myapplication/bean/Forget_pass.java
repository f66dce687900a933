/*
 * Getter-only model of a status code plus a data object holding mobile and email strings.
 */
package appliaction.yll.com.myapplication.bean;

public class Forget_pass {
    private int status;
    private DataEntity data;

    public int getStatus() { return status; }
    public DataEntity getData() { return data; }

    public static class DataEntity {
        private String mobile;
        private String email;

        public String getMobile() { return mobile; }
        public String getEmail() { return email; }
    }
}
