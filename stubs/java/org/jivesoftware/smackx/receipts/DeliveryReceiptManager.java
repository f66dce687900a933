// Stand-in for smackx's DeliveryReceiptManager (XEP-0184), which smackx 3.2.1 lacks: ConnecMethod.sendTalkMsg adds the receipt request element by hand, so this adds nothing more.
package org.jivesoftware.smackx.receipts;

import org.jivesoftware.smack.packet.Message;

public class DeliveryReceiptManager {
    public static void addDeliveryReceiptRequest(Message message) {
    }
}
