/*
 * Smack Message subclass adding sum(), which always returns 2 + 3 = 5.
 */
package appliaction.yll.com.myapplication.ui.java;

import org.jivesoftware.smack.packet.Message;

public class Msg extends Message {
    private int first=2;
    private int second=3;

    public int sum() {
        return first + second;
    }
}
