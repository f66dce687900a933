/*
 * Holds one balance inside a data object, kept as a string.
 */
package appliaction.yll.com.myapplication.bean;

public class MyBlance {
    private DataEntity data;

    public DataEntity getData() { return data; }

    public static class DataEntity {
        private String balance;

        public String getBalance() { return balance; }
    }
}
