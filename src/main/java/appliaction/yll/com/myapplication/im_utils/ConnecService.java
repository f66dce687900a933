package appliaction.yll.com.myapplication.im_utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.ui.activity.MainActivity;
import appliaction.yll.com.myapplication.utils.SPUtils;
import appliaction.yll.com.myapplication.utils.SharepreferenceUtil;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;

/**
 * Keeps the chat session logged in. Each start connects on a worker thread, registers the
 * message, file and group chat listeners once per connection, and logs in again with the stored
 * account (then sends its presence) when the session is not authenticated. When the server ends
 * the session because the account signed in elsewhere (stream error "conflict"), MainActivity is
 * told with what = 4.
 */
public class ConnecService extends Service {

	private static final String TAG = "ConnecService";
	// The connection the listeners were registered on; a new connection needs them again.
	private static XMPPConnection listenedConnection;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new Thread() {
			public void run() {
				keepLogin();
			}
		}.start();
		return START_STICKY;
	}

	private synchronized void keepLogin() {
		XMPPConnection connection = XmppTool.getConnection();
		if (!connection.isConnected()) {
			Log.d(TAG, "keepLogin: not connected");
			return;
		}
		if (connection != listenedConnection) {
			ConnecMethod.getOnLine(this);
			ConnecMethod.getOnLineFile(this);
			connection.addPacketListener(new ChatPacketListener(this),
					new MessageTypeFilter(Message.Type.groupchat));
			connection.addConnectionListener(new KickOutListener());
			listenedConnection = connection;
		}
		// "name" is removed on logout, so a signed-out user is not logged in again.
		String name = SharepreferenceUtil.getString(this, "name");
		if (!connection.isAuthenticated() && name != null) {
			// Account logins store "pass"; the other logins use "tokens" as the IM password.
			String pass = SharepreferenceUtil.getString(this, "pass");
			if (pass == null) {
				pass = SPUtils.get(MyApplicaton.context, "tokens", "").toString();
			}
			MyApplicaton.UserName = name;
			if (ConnecMethod.login(name, pass)) {
				connection.sendPacket(new Presence(Presence.Type.available));
			}
		}
	}

	class KickOutListener implements ConnectionListener {
		@Override
		public void connectionClosed() {
		}

		@Override
		public void connectionClosedOnError(Exception e) {
			if (e instanceof XMPPException && ((XMPPException) e).getStreamError() != null
					&& "conflict".equals(((XMPPException) e).getStreamError().getCode())
					&& MainActivity.myHandler != null) {
				MainActivity.myHandler.sendEmptyMessage(4);
			}
		}

		@Override
		public void reconnectingIn(int seconds) {
		}

		@Override
		public void reconnectionSuccessful() {
		}

		@Override
		public void reconnectionFailed(Exception e) {
		}
	}
}
