package appliaction.yll.com.myapplication.im_utils;

import android.os.Looper;

import appliaction.yll.com.myapplication.global.MyApplicaton;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

/**
 * Holds the one XMPP connection (Smack 3.2.1) to MyApplicaton.openfireAddress:openfirePort,
 * without TLS, for the domain of MyApplicaton.jid (the accounts' domain).
 */
public class XmppTool {

	private static XmppTool xmppTool = new XmppTool();
	private static XMPPConnection con = null;

	public static XmppTool getInstance() {
		return xmppTool;
	}

	/**
	 * Never null: the connection is built on first use. Off the main thread it is also connected
	 * (again after a failed attempt). The main thread gets it as it is, so there isConnected() is
	 * false until ConnecService or a login thread has connected it.
	 */
	public static XMPPConnection getConnection() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			return openConnection();
		}
		XMPPConnection connection = con;
		return connection != null ? connection : createConnection();
	}

	private static synchronized XMPPConnection createConnection() {
		if (con == null) {
			ConnectionConfiguration config = new ConnectionConfiguration(
					MyApplicaton.openfireAddress, MyApplicaton.openfirePort, MyApplicaton.jid.substring(1));
			config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
			// Logged in unavailable: offline messages are fetched first, then presence is sent.
			config.setSendPresence(false);
			con = new XMPPConnection(config);
		}
		return con;
	}

	private static synchronized XMPPConnection openConnection() {
		XMPPConnection connection = createConnection();
		if (!connection.isConnected()) {
			try {
				connection.connect();
			} catch (XMPPException e) {
				e.printStackTrace();
			}
		}
		return connection;
	}

	/**
	 * Disconnects and drops the connection; the next getConnection() builds a new one.
	 */
	public static synchronized void closeConnection() {
		if (con != null) {
			con.disconnect();
			con = null;
		}
	}
}
