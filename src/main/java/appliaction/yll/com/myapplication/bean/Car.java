/*
 * Holds only the msg string of a reply.
 */
package appliaction.yll.com.myapplication.bean;

public class Car {
    private String msg;

    public String getMsg() { return msg; }
}
