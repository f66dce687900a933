/*
 * Getter-only model of a reply with status, msg and a data object holding one email string.
 */
package appliaction.yll.com.myapplication.bean;

public class Emails {
    private int status;
    private String msg;
    private DataEntity data;

    public int getStatus() { return status; }
    public String getMsg() { return msg; }
    public DataEntity getData() { return data; }

    public static class DataEntity {
        private String email;

        public String getEmail() { return email; }
    }
}
