/*
 * Holds only an int status, which reads 0 when it is never set.
 */
package appliaction.yll.com.myapplication.bean;

public class LQ_Ticket {
    private int status;

    public int getStatus() { return status; }
}
