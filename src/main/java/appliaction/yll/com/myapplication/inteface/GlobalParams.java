/*
 * Holds process-wide mutable state for a chat client: the shared XMPP connection, the application
 * object and the remembered account. It also holds the string tags that label message events and
 * their status.
 */
package appliaction.yll.com.myapplication.inteface;

import appliaction.yll.com.myapplication.global.MyApplicaton;

import org.jivesoftware.smack.XMPPConnection;

/**
 * 全局参数
 */
public class GlobalParams {
	public static XMPPConnection conn;
	public static MyApplicaton app;
	
	public static String accout;//记住用户账号
	//系统消息类型
	public final static String MSG_TYPE_LOGIN_OUT="loginout";
	
	//MSG消息事件类型
	public final static String MSG_TYPE_LOGIN="login";
	public final static String MSG_TYPE_CHAT_P2P="chatp2p";
	public final static String MSG_TYPE_CHAT_ROOM="chatroom";
	//状态相关
	public final static String MSG_TYPE_REGISTER="register";
	//消息状态
	public final static String MSG_TYPE_SUCCESS="success";
	public final static String MSG_TYPE_FAILURE="failure";
	public final static String MSG_TYPE_OFFLINE="offline";

	public final static String MSG_TYPE_BUDDY_LIST="buddylist";
	public static int GOOD_STATE_OFFSHELL=-205;

}
