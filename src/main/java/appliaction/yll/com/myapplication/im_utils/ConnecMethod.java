/*
 * Wraps the shared XMPP connection from XmppTool in static helpers for the IM screens: login,
 * roster and group queries, user search, offline-message retrieval, vCard avatars, and sending
 * text and files. Most helpers fetch the connection from XmppTool.getInstance() on every call, so
 * it must exist, and for roster and chat calls be logged in, before they run. Incoming traffic is
 * handled by listeners registered through getOnLine and getOnLineFile. They turn each received
 * chat body or finished file into a LocalBroadcastManager intent ("msg_receiver" or
 * "file_receiver") carrying the sender's short name. Static fields keep state across calls: the
 * last offline-message map and count, and a cache from room name to occupant nicknames that
 * getAllMember fills and getRoomFriendNames reads.
 */
package appliaction.yll.com.myapplication.im_utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.ui.activity.MainActivity;
import appliaction.yll.com.myapplication.utils.SharepreferenceUtil;

import com.blueware.agent.android.instrumentation.HttpInstrumentation;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterGroup;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.OfflineMessageManager;
import org.jivesoftware.smackx.ReportedData;
import org.jivesoftware.smackx.ServiceDiscoveryManager;
import org.jivesoftware.smackx.filetransfer.FileTransfer;
import org.jivesoftware.smackx.filetransfer.FileTransferListener;
import org.jivesoftware.smackx.filetransfer.FileTransferManager;
import org.jivesoftware.smackx.filetransfer.FileTransferRequest;
import org.jivesoftware.smackx.filetransfer.IncomingFileTransfer;
import org.jivesoftware.smackx.filetransfer.OutgoingFileTransfer;
import org.jivesoftware.smackx.muc.HostedRoom;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.packet.DiscoverItems;
import org.jivesoftware.smackx.packet.VCard;
import org.jivesoftware.smackx.provider.VCardProvider;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.jivesoftware.smackx.search.UserSearchManager;
import org.xutils.common.util.IOUtil;

public class ConnecMethod {

	public static Roster roster;
	static String fromName;
	/**
	 * Written by the chat listener in getOnLine for each message that has a body, then passed to
	 * sendBroadcastMsg; because it is static, each message replaces the previous value.
	 */
	static String fromServerName;
	static String fromJid;
	/**
	 * Set by getHisMessage to either the caller's map or a fresh one, then filled there. Keys are
	 * sender usernames in first-seen order; values are lists of maps with fromUser, body, date and
	 * isRead.
	 */
	static LinkedHashMap<String,List<HashMap<String,String>>> offlineMsgs;//保存离线消息
	/**
	 * Set from the server's offline message count during getHisMessage.
	 */
	private static int count;

	/**
	 * Logs in on the existing connection with resource "Android" and reports the result as a
	 * boolean instead of throwing. A null connection gives false without trying. Any exception
	 * from login closes the connection through XmppTool and gives false, so a retry depends on
	 * XmppTool supplying a connection again.
	 */
	public static boolean login(String account,String password)
	{
		boolean loginState = false;

		try {
			if(XmppTool.getInstance().getConnection()!=null){
				Log.d("===", "=====login: "+XmppTool.getInstance().getConnection().isConnected());
				XmppTool.getInstance().getConnection().login(account, password, "Android");
				loginState=true;

			}else{
				loginState=false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("===", "=====login2: ");
			XmppTool.getInstance().closeConnection();
			loginState=false;
		}

		return loginState;
	}

	/**
	 * 加载群组名称
	 */
	public static void initHostRoom(){

		Collection<HostedRoom> hostrooms;
		try {
			// Asks the multi-user-chat service at the connection's service name for its hosted
			// rooms and only prints each name and JID; nothing is stored or returned, and an
			// XMPPException is printed and swallowed.
			hostrooms = MultiUserChat.getHostedRooms(XmppTool.getInstance().getConnection(), XmppTool.getInstance().getConnection().getServiceName());
			for (HostedRoom entry : hostrooms) {
				System.out.println("entry.getName()="+entry.getName());
				System.out.println("entry.getJid()="+entry.getJid());
			}
		} catch (XMPPException e) {
			e.printStackTrace();
		}

	}


	/**
	 * 获取服务器creatroom
	 */
	public static List<String> getServerRoom(){
		// This local shadows the static fromName field, which this method leaves untouched.
		String fromName="";
		List<String> serverRoom_lists=new ArrayList<String>();
		// Queries the hard-coded service "conference.im.example" for disco items, so only rooms on
		// that host are listed.
		ServiceDiscoveryManager instanceFor = ServiceDiscoveryManager.getInstanceFor(XmppTool.getInstance().getConnection());
		try {
			DiscoverItems discoItems = instanceFor.discoverItems("conference.im.example");
			Iterator<DiscoverItems.Item> items1=discoItems.getItems();
			while(items1.hasNext()){
				DiscoverItems.Item item=items1.next();
				System.out.println(item.getEntityID());
				fromName=item.getEntityID().substring(0,item.getEntityID().indexOf("@"));
				System.out.println(item.getName());
				serverRoom_lists.add(fromName);
			}

		} catch (XMPPException e) {
			e.printStackTrace();
		}
		// After an XMPPException, the rooms gathered before the failure are still returned,
		// possibly as an empty list.
		return serverRoom_lists;
	}


	public static void delFriend(String nameJid){
		Roster roster;
		try {
			roster = XmppTool.getInstance().getConnection().getRoster();
			// getEntry looks the contact up by full JID, so nameJid must include the domain part.
			// A failed removal is only printed, and the caller is not told.
			RosterEntry rosterEntry = roster.getEntry(nameJid);
			roster.removeEntry(rosterEntry);
		} catch (XMPPException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询所有好友
	 * @return
	 */

	public static List<RosterEntry> searchAllFriends(){
		// Copies the roster entries into a new list, so callers can change the list without
		// touching the roster's own collection.
		List<RosterEntry> entries = new ArrayList<RosterEntry>();
		Roster roster = XmppTool.getInstance().getConnection().getRoster();
		Collection<RosterEntry> roscol = roster.getEntries();
		for(Iterator<RosterEntry> iter = roscol.iterator(); iter.hasNext();){
			entries.add(iter.next());
		}

		return entries;
	}
	/**
	 * 查询所有好友姓名
	 *
	 */
	public static List<String> searchAllFriendsName(){
		// Adds one element per roster entry in iteration order, holding whatever getName returns
		// for that entry.
		List<String> names = new ArrayList<String>();
		Roster roster = XmppTool.getInstance().getConnection().getRoster();
		Collection<RosterEntry> roscol = roster.getEntries();
		for(Iterator<RosterEntry> iter = roscol.iterator(); iter.hasNext();){
			RosterEntry entry=iter.next();
			System.out.println("好友名="+entry.getName());
			names.add(entry.getName());
		}

		return names;
	}
	/**
	 * 查询所有分组
	 *
	 */
	public static List<RosterGroup> searchAllGroup(){
		List<RosterGroup> groups = new ArrayList<RosterGroup>();
		Roster roster = XmppTool.getInstance().getConnection().getRoster();
		Collection<RosterGroup> roscol = roster.getGroups();
		for(Iterator<RosterGroup> iter = roscol.iterator(); iter.hasNext();){
			groups.add(iter.next());
		}

		return groups;
	}
	/**
	 * 查询所有分组
	 *
	 */
	public static List<String> searchAllGroupName(){
		// Always puts the default group "我的好友" first, then adds every roster group with another
		// name. The default appears exactly once even when the roster has no such group, e.g.
		// server groups [同事, 我的好友] give [我的好友, 同事].
		List<String> groups = new ArrayList<String>();
		String groupName="我的好友";
		groups.add(groupName);
		Roster roster = XmppTool.getInstance().getConnection().getRoster();
		Collection<RosterGroup> roscol = roster.getGroups();
		for(Iterator<RosterGroup> iter = roscol.iterator(); iter.hasNext();){
			RosterGroup rosterGroup=iter.next();
			groupName=rosterGroup.getName();
			if (!"我的好友".equals(groupName)) {
				groups.add(groupName);
			}

		}

		return groups;
	}

	public static boolean checkGroupName(String groupName) {
		// True means the name is free: it is neither the default group nor an existing group.
		// Because searchAllGroupName always contains "我的好友", that name is always reported as
		// taken.
		List<String> groupNames=searchAllGroupName();
		return !groupNames.contains(groupName);
	}

	/**
	 * 分组查询好友
	 *
	 * params group
	 *
	 */
	public static List<RosterEntry> getGroupFriends(String group){
		List<RosterEntry> entries = new ArrayList<RosterEntry>();
		Roster roster = XmppTool.getInstance().getConnection().getRoster();
		// The name must match an existing roster group, because the group's entries are read
		// without a null check.
		RosterGroup rosgrou = roster.getGroup(group);
		Collection<RosterEntry> roscol = rosgrou.getEntries();
		for(Iterator<RosterEntry> iter = roscol.iterator(); iter.hasNext();){
			entries.add(iter.next());
		}

		return  entries;
	}

	/**
	 * 新建分组
	 * @param group
	 * @return
	 */
	public static boolean addNewGroup(String group){
		try {
			// Any exception from createGroup becomes false; callers can use checkGroupName first
			// to avoid reusing a name.
			XmppTool.getInstance().getConnection().getRoster().createGroup(group);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 添加好友
	 * @param user
	 * @param niUser
	 * @param group
	 */
	public static void addFriend(String user,String niUser,String group){
		// Builds the full JID by appending MyApplicaton.jid to user, so user must be the bare
		// local part. The entry gets nickname niUser and the single given group; failures are
		// printed and dropped.
		String userJid=user+MyApplicaton.jid;
		System.out.println("新建好友userJid="+userJid);
		try {
			Roster roster = XmppTool.getInstance().getConnection().getRoster();
			roster.createEntry(userJid, niUser, new String[]{group});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加好友到分组
	 * @param group
	 * @param friend
	 */
	public static void addGroupFriend(String group,String friend){
		Roster roster = XmppTool.getInstance().getConnection().getRoster();
		try {
			// Uses the same JID suffix as addFriend; the null nickname leaves the entry without a
			// display name.
			roster.createEntry(friend+MyApplicaton.jid, null, new String[]{group});
		} catch (XMPPException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 搜索用户
	 * @param user
	 * @return
	 */
	public static ArrayList<String> searchUsers(String user){
		ArrayList<String> users = new ArrayList<String>();
		UserSearchManager usm = new UserSearchManager(XmppTool.getInstance().getConnection());
		try {
			// Searches the "search." subdomain of the connection's service name, with the Username
			// field enabled and the term in the "search" field.
			Form answerForm = usm.getSearchForm("search."+XmppTool.getInstance().getConnection().getServiceName())
					.createAnswerForm();
			answerForm.setAnswer("Username", true);
			answerForm.setAnswer("search", user);
			ReportedData data = usm.getSearchResults(answerForm, "search."+XmppTool.getInstance().getConnection().getServiceName());
			Iterator<ReportedData.Row> it = data.getRows();
			while(it.hasNext()){
				// Each result row is read for its Username column, and only the first value of
				// that column is kept.
				users.add(it.next().getValues("Username").next().toString());
			}
		} catch (XMPPException e) {
			e.printStackTrace();
		}
		// A failure while fetching the form or the results returns the users gathered so far,
		// often an empty list.
		return users;
	}

	/**
	 * 判断用户是否存在
	 * @param user
	 * @return
	 */
	public static boolean checkUsers(String user){
		// Runs the same search as searchUsers, but true requires an exact, case-sensitive Username
		// match. A partial hit such as "tom2" for "tom" does not count, and a search error also
		// gives false, so errors look the same as a missing user.
		UserSearchManager usm = new UserSearchManager(XmppTool.getInstance().getConnection());
		try {
			Form answerForm = usm.getSearchForm("search."+XmppTool.getInstance().getConnection().getServiceName())
					.createAnswerForm();
			answerForm.setAnswer("Username", true);
			answerForm.setAnswer("search", user);
			ReportedData data = usm.getSearchResults(answerForm, "search."+XmppTool.getInstance().getConnection().getServiceName());
			Iterator<ReportedData.Row> it = data.getRows();
			while(it.hasNext()){
				if (user.equals(it.next().getValues("Username").next().toString())) {
					return true;
				}
			}
			return false;
		} catch (XMPPException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 获得未读消息
	 * @param contex
	 * @return
	 */
	public static  LinkedHashMap<String,List<HashMap<String,String>>> getHisMessage(Context contex,LinkedHashMap<String,List<HashMap<String,String>>> pOfflineMsgs){
		int prenum=0;  //当前离线消息数量
		// A missing "offlinemessagenum" preference means 0. A non-numeric value makes
		// Integer.valueOf throw outside the try, so the exception reaches the caller.
		if(SharepreferenceUtil.getString(MyApplicaton.context, "offlinemessagenum")!=null){
			prenum=Integer.valueOf(SharepreferenceUtil.getString(MyApplicaton.context, "offlinemessagenum"));
		}
		LinkedHashMap<String,List<HashMap<String,String>>> map=null;
		// Returns null, not an empty map, when there is no connection, so callers must handle null
		// separately from a map with no senders.
		if (XmppTool.getInstance().getConnection()==null) {
			return null;
		}else{
			// When a map is passed in, new messages are merged into it in place, and senders
			// already present get their lists extended. The same object is stored in the static
			// field and returned.
			if (pOfflineMsgs!=null) {

				System.out.println("sqlite未读消息不为空");
				offlineMsgs=pOfflineMsgs;
			} else {
				System.out.println("sqlite未读消息等于空");
				offlineMsgs=new LinkedHashMap<String,List<HashMap<String,String>>>();
			}
			try {

				OfflineMessageManager offlineManager = new OfflineMessageManager(
						XmppTool.getInstance().getConnection());

				// All server-side offline messages are read into msglist before any trimming, so
				// list positions follow the server's order.
				Iterator<Message> it = offlineManager.getMessages();
				List<Message> msglist=new ArrayList<Message>();
				count=offlineManager.getMessageCount();
				while(it.hasNext()){
					Message message=it.next();
					msglist.add(message);

				}
				int newnum=msglist.size();
				// The new total is written before the trim, so if the server copies are not deleted
				// below, the next call treats all 5 fetched messages as already seen.
				SharepreferenceUtil.setString(MyApplicaton.context, "offlinemessagenum", String.valueOf(newnum));
				// Drops the first prenum messages, the ones an earlier call already stored but
				// whose server-side delete never ran. Example: prenum 3 with 5 messages fetched
				// leaves the last 2. If prenum exceeds the number fetched, subList throws, and the
				// catch skips both the loop and the delete.
				msglist.subList(0, prenum).clear();
				for (int i = 0; i < msglist.size(); i++) {
					Message message=msglist.get(i);
					System.out.println("保存离线消息到数据库");
					// Messages without a body are not stored, but they are still deleted from the
					// server below.
					if (message.getBody()!=null) {

						// parseName keeps the local part of the sender JID, so "tom@host/res"
						// becomes "tom". That value is the map key and the sender written to both
						// tables.
						String fromUser=StringUtils.parseName(message.getFrom());
						String ss=message.toXML();
						System.out.println("xml="+ss);
						// Takes the 19 characters after stamp=" in the message XML, a
						// yyyy-MM-ddTHH:mm:ss value, and turns the T into a space before
						// Content.getOffDate converts it. The code relies on every offline message
						// carrying that delay stamp.
						String date=ss.substring(ss.indexOf("stamp=\"")+7, ss.indexOf("stamp=\"")+26).replace("T", " ");
						System.out.println("传过去的date="+date);
						String trueDate=Content.getOffDate(date);
						System.out.println("返回来的date="+trueDate);
						HashMap<String, String> histrory= new HashMap<String, String>();
						histrory.put("fromUser", fromUser);
						histrory.put("body", message.getBody());
						histrory.put("date", trueDate);
						System.out.println("body="+message.getBody());
						histrory.put("isRead", "1");//0表示已读，1表示未读
						// Each message is written with identical fields to both the message table
						// and the chat-item table, tagged with the current user name, while
						// histrory goes into the in-memory result.
						Content.insertSqliteOffMsgsData(contex,
								Content.getTableName(Content.TABLE_NAME_MSG), fromUser,
								trueDate, message.getBody(),"1","1","空",MyApplicaton.UserName);
						Content.insertSqliteOffMsgsData(contex,
								Content.getTableName(Content.TABLE_NAME_CHATITEM), fromUser,
								trueDate, message.getBody(),"1","1","空",MyApplicaton.UserName);
						// Groups messages by sender; the LinkedHashMap keeps senders in the order
						// they first appear.
						if (offlineMsgs.containsKey(fromUser)) {
							offlineMsgs.get(fromUser).add(histrory);
						} else {
							List<HashMap<String, String>> temp =
									new ArrayList<HashMap<String,String>>();
							temp.add(histrory);
							offlineMsgs.put(fromUser, temp);
						}
					}

				}
				// The delete comes after storage, so a failure earlier leaves the messages on the
				// server, and the count saved above lets the next call skip those already stored.
				offlineManager.deleteMessages();//删除离线消息
				// Nothing is left on the server, so the next call starts counting from 0 again.
				SharepreferenceUtil.setString(MyApplicaton.context, "offlinemessagenum", "0");
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Reached after success or after a caught exception, so the caller gets whatever was
			// gathered before any failure.
			map=offlineMsgs;
		}

		return map;

	}

	/**
	 * 监听是否有新情况出现给出tip
	 * @param context
	 *
	 */
	public static void getOnLine(final Context context){
		System.out.println("ConnecMethod-->getOnLine1111111111111111111111111111111");

		// Registers a chat listener that attaches a message listener to every chat as it is
		// created, whether it was opened locally or by an incoming message. Each call adds one
		// more listener, so calling this twice broadcasts every message twice.
		ChatManager cm = XmppTool.getInstance().getConnection().getChatManager();
		cm.addChatListener(new ChatManagerListener() {

			@Override
			public void chatCreated(Chat chat, boolean able) {
				chat.addMessageListener(new MessageListener() {

					@Override
					public void processMessage(Chat chat, Message message) {
						System.out.println("接收来自服务器信息="+message.getBody());
						System.out.println("接收来自服务器信息="+message.getFrom());
						System.out.println("接收来自服务器信息="+message.getTo());
						System.out.println("接收来自服务器信息="+message.toXML());
						System.out.println("接收来自服务器信息xml="+message.getXmlns());
						System.out.println("接收来自服务器信息xml="+message.getPacketID());
						System.out.println("接收来自服务器信息xml="+message.getExtensions());

						// Only messages with a body are broadcast. A sender equal to
						// MyApplicaton.serverName is labelled "服务器推送"; any other sender is
						// labelled with the text before '@', e.g. "tom@host/res" gives "tom".
						if (message.getBody()!=null){
							if (MyApplicaton.serverName.equals(message.getFrom())) {
								fromServerName="服务器推送";
							}else{
								fromServerName=message.getFrom().substring(0, message.getFrom().indexOf("@"));
							}
							System.out.println("fromServerName="+fromServerName);
							sendBroadcastMsg(context, fromServerName, message.getBody());
						}

					}
				});
			}
		});
	}
	/**
	 * 获取用户头像
	 *
	 *
	 */
	public static VCard getVCard(String user) {

		ProviderManager pm = ProviderManager.getInstance();

		// Registers the vcard-temp IQ provider on every call so the reply can be parsed into the
		// VCard. A load failure is printed and an empty VCard is returned, so callers cannot tell
		// a missing card from an error.
		pm.addIQProvider("vCard","vcard-temp", new VCardProvider());

		VCard card =new VCard();
		try {
			card.load(XmppTool.getInstance().getConnection(),user );
			Log.d("*****", card.getFirstName()+card.getNickName());
		} catch (XMPPException e) {
			e.printStackTrace();
		}
		return card;
	}
	/**
	 * 修改用户头像
	 *
	 */
	public static void changeImage(XMPPConnection connection, File f)
			throws XMPPException, IOException {
		VCard vcard = new VCard();
		// Loads the current card first so that saving keeps its other fields. The avatar is then
		// replaced with the file's bytes, and the same Base64 data is written into PHOTO typed as
		// image/jpg whatever the file's real format. The true flag keeps the TYPE/BINVAL markup
		// from being escaped.
		vcard.load(connection);
		byte[] bytes;
		bytes = getBytesFromFile(f);
		String encodedImage = StringUtils.encodeBase64(bytes);
		vcard.setAvatar(bytes, encodedImage);
		vcard.setField("PHOTO", "<TYPE>image/jpg</TYPE><BINVAL>"
						+ encodedImage + "</BINVAL>", true);
		vcard.save(connection);
	}



	public static void setUserVCard(String bmpPath) throws XMPPException {

		VCard vCard = new VCard();
		// Same steps as changeImage, but on the shared connection and with the file named by path.
		// An unreadable file makes getBytesFromFile return null before the bytes are encoded.
		vCard.load(XmppTool.getInstance().getConnection());
		byte[] bytes=null;

		bytes = getBytesFromFile(new File(bmpPath));

		String encodedImage = StringUtils.encodeBase64(bytes);
		vCard.setAvatar(bytes, encodedImage);
		vCard.setField("PHOTO",
				"<TYPE>image/jpg</TYPE><BINVAL>" +encodedImage+ "</BINVAL>", true);
		vCard.save(XmppTool.getInstance().getConnection());
		System.out.println("setUserVCard添加成功");
	}

	/**
	 * 获取当前用户用户头像
	 *
	 *
	 */

	public static VCard getUserVCard() throws XMPPException {
		VCard vcard = new VCard();
		// Loads the card only when the connection is authenticated; otherwise a blank VCard is
		// returned without contacting the server. A load failure throws to the caller, but
		// failures while caching the nickname or saving the avatar as <UserName>_icon.jpg are only
		// printed.
		if(XmppTool.getInstance().getConnection().isAuthenticated()){
			vcard.load(XmppTool.getInstance().getConnection());
			try {
				SharepreferenceUtil.setString(MyApplicaton.context, "nickname", vcard.getNickName());
				saveFile(vcard.getAvatar(), vcard.getNickName(), MyApplicaton.UserName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return vcard;
	}


	/**
	 * 获取指定用户用户头像
	 *
	 *
	 */

	public static VCard getUserVCard2UserName(String user) throws XMPPException {
		System.out.println("getUserVCard2UserName-->user="+user);
		VCard vcard = new VCard();

		try {
			SharepreferenceUtil.setString(MyApplicaton.context, "nickname", vcard.getNickName());
			Log.d("getUserVCard:",
					"getUserVCard:getNickName: " + vcard.getNickName()
					+"....getOrganization:" + vcard.getOrganization());
			// saveFile names the icon file after its third argument, user, and writes nothing when
			// getAvatar returns null.
			saveFile(vcard.getAvatar(), user, user);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vcard;
	}

	public static byte[] getBytesFromFile(File f) {
		// Reads the whole file in 1024-byte chunks into a growing buffer. Returns null for a null
		// file or any IOException, including a missing file. The finally block closes the stream
		// quietly, which also covers the error path where the explicit close was skipped.
		if (f == null) {
			return null;
		}
		FileInputStream stream = null;
		try {
			stream = new FileInputStream(f);
			ByteArrayOutputStream out = new ByteArrayOutputStream(1000);
			byte[] b = new byte[1024];
			int n;
			while ((n = stream.read(b)) != -1) {
				out.write(b, 0, n);
			}
			stream.close();
			out.close();
			return out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IOUtil.closeQuietly(stream);
		}
		return null;
	}

	/**
	 * 保存图片的sd卡
	 *
	 * @param data
	 * 			:图片字节流
	 * @param nickname
	 *            :昵称（未使用）
	 * @param user
	 *            :用户名，用于图片文件名
	 * @throws Exception
	 */
	public static void saveFile(byte[] data, String nickname,String user)
			throws Exception {
		System.out.println("saveFile");
		// Null data writes nothing. Otherwise the bytes go to <user>_icon.jpg in the icon folder
		// under external storage, replacing any existing file; the nickname does not affect the
		// path. FileOutputStream does not create the folder, so it must already exist or the call
		// throws.
		if (data != null) {
			String filepath = Environment.getExternalStorageDirectory()
					+ "/ZhiJieLao/icon/"+user+"_icon.jpg";
			File file = new File(filepath);
			if (file.exists())
				file.delete();
			FileOutputStream fos = new FileOutputStream(file);
			try {
				fos.write(data, 0, data.length);

				fos.flush();
			} finally {
				fos.close();
			}
		}
	}

	/**
	 * 发生广播消息
	 * @param context
	 *             ：上下文
	 * @param txt
	 *             ：消息内容
	 */
	private static void sendBroadcastMsg(Context context, String fromName,String txt){
		System.out.println("sendBroadcastMsg");
		// A local broadcast reaches only receivers registered with LocalBroadcastManager in this
		// app for "msg_receiver"; "msg" carries the body and "fromName" the sender label.
		Intent intent = new Intent();
		intent.setAction("msg_receiver");
		intent.putExtra("msg", txt);
		intent.putExtra("fromName", fromName);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	/**
	 * 实时接收传过来的ZIP和文件
	 * @param context
	 *             ：上下文
	 */
	public  static  void getOnLineFile(final Context context){
		System.out.println("ConnecMethod-->getOnLineFile");

		// Hands every incoming transfer request on the connection to a ChatFileTransferListener
		// that holds this context.
		FileTransferManager fileTransferManagernew= new FileTransferManager(XmppTool.getInstance().getConnection());
		FileTransferListener filter = new ChatFileTransferListener(context);
		fileTransferManagernew.addFileTransferListener(filter);
	}
	/**
	 * 广播接收的数据
	 * @param context
	 *               ：上下文
	 * @param filepath
	 *               ：文件保存地址
	 */
	private static void sendBroadcastFile(Context context,String filepath,String fromName){
		System.out.println("ConnecMethod-->sendBroadcastFile");
		// Same local-broadcast pattern as sendBroadcastMsg under "file_receiver". The path may
		// carry an "icon@" or "sound@" prefix, which the listener adds to mark images and voice
		// clips.
		Intent intent = new Intent();
		intent.setAction("file_receiver");
		intent.putExtra("path", filepath);
		intent.putExtra("fromName", fromName);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}
	/**
	 * 发送文字聊天信息
	 * @param msg
	 * @param to
	 */
	public static void sendTalkMsg(String to,String msg){
		System.out.println("to="+to);
		System.out.println("msg="+msg);
		// createChat also triggers chatCreated, so if getOnLine has already run, this chat
		// receives its broadcasting message listener.
		Chat chat = XmppTool.getInstance().getConnection().getChatManager().createChat(to, null);
		try {

			StringBuilder sb=new StringBuilder();
			Message msg1 = new Message();

			msg1.setBody(msg);

			String s= msg1.toXML();
			String packet= msg1.getPacketID();
			// The anonymous extension serialises as a receipt request element; its name and
			// namespace are null, so only its toXML output matters on send.
			msg1.addExtension(new PacketExtension() {

				@Override
				public String getElementName() {
					return null;
				}

				@Override
				public String getNamespace() {
					return null;
				}

				@Override
				public String toXML() {
					return "<request xmlns='urn:xmpp:receipts'/>";
				}
			});

			Log.d("======", "ConnecMethod-->getOnLine-->processMessage"+msg1.toXML());
			// Also marks the message for a delivery receipt through the library before sendMessage
			// sends it on this chat.
			DeliveryReceiptManager.addDeliveryReceiptRequest(msg1);
			chat.sendMessage(msg1);
		} catch (XMPPException e) {
			e.printStackTrace();
		}

	}
	/**
	 * Maps room name to occupant nicknames and is filled only by getAllMember; getRoomFriendNames
	 * returns the stored list itself, or null for a room never loaded.
	 */
	static Map<String, List<String>> maps_roomNameAndRoomsFriendName=new HashMap<String, List<String>>();


	public static List<String> getRoomFriendNames(String roomName){
		return maps_roomNameAndRoomsFriendName.get(roomName);
	}
	/**
	 * 群聊参与人数
	 * @param roomName
	 * @param muc
	 */
	public static void getAllMember(String roomName,MultiUserChat muc){
		System.out.println("ConnecMethod-->getAllMember-->roomName="+roomName);
		// The list replaces any earlier entry for roomName only after all occupants are read, so a
		// failure part way leaves the previous list in place.
		List<String> roomFriendNames=new ArrayList<String>();
		try {
			Iterator<String> it = muc.getOccupants();
			while(it.hasNext()){
				String name=it.next();
				System.out.println("name00="+name);
				// Keeps the text after the first '/', so "room@conf/tom" gives "tom". A name
				// without '/' is kept whole, because indexOf returns -1 and substring(0) returns
				// the full string.
				name=name.substring(name.indexOf("/")+1);
				System.out.println("name11="+name);
				roomFriendNames.add(name);
			}
			maps_roomNameAndRoomsFriendName.put(roomName, roomFriendNames);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * 发送文件
	 * @param filepath
	 * @param to
	 */
	public static void sendTalkFile(String to,String filepath){
		System.out.println("ConnecMethod-->sendTalkFile");
		System.out.println("to="+to);
		System.out.println("filepath="+filepath);
		FileTransferManager fileTransferManager = new FileTransferManager(XmppTool.getInstance().getConnection());
		// The target is the given JID plus "/Smack", so the transfer reaches only a session logged
		// in with that resource. The file is sent with "descr" as its description.
		final OutgoingFileTransfer outgoingFileTransfer = fileTransferManager.createOutgoingFileTransfer(to+"/Smack");

		File insfile = new File(filepath);
		try {
			outgoingFileTransfer.sendFile(insfile, "descr");
		} catch (XMPPException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 判断其他用户的在线状态
	 * @param strUrl
	 * @return 0:不在线；1：在；2：隐身
	 */

	public static int IsUserOnLine(String strUrl){
		System.out.println("ConnecMethod-->IsUserOnLine");
		// Fetches strUrl and classifies only the first line of the response. Any failure,
		// including a bad URL or an empty reply where readLine gives null, leaves 0.
		int shOnLineState = 0;
		try
		{
			URL oUrl = new URL( strUrl );
			URLConnection oConn = HttpInstrumentation.openConnection( oUrl.openConnection()) ;
			if(null != oConn)
			{
				BufferedReader oIn = new BufferedReader(new InputStreamReader(oConn.getInputStream()));
				if(null != oIn)
				{
					String strFlag = oIn.readLine();
					oIn.close();
					// The checks run in order and later ones can override earlier ones.
					// "unavailable" sets 2, type="error" then sets 0, and otherwise "priority" or
					// id=" sets 1. Example: a line containing type="unavailable" and id="x" ends
					// as 1, because the else-if follows the error test.
					if(strFlag.indexOf("type=\"unavailable\"")>=0)
					{
						shOnLineState = 2;
					}
					if(strFlag.indexOf("type=\"error\"")>=0)
					{
						shOnLineState = 0;
					}
					else if(strFlag.indexOf("priority")>=0 || strFlag.indexOf("id=\"")>=0)
					{
						shOnLineState = 1;
					}
				}
			}
		}
		catch(Exception e)
		{
		}
		return shOnLineState;
	}

  /**
   * Handles each incoming request on its own thread. Images and .amr clips are accepted without
   * asking; other files wait for a user decision relayed through MainActivity and the Content
   * flags. Each accepted file gets a watcher thread that broadcasts its path when the transfer is
   * done.
   */
  static class ChatFileTransferListener implements FileTransferListener {
        Context context;
        public ChatFileTransferListener(Context context) {
            this.context = context;
        }

        /**
         * Joins the sender's file name to baseDir and returns the file only if its canonical path
         * stays inside baseDir, so a name like "../x" gives null. The trailing separator stops a
         * sibling such as "image2" from passing a base of "image". A null name or a failed
         * canonicalization also gives null, and callers then reject the request.
         */
        private static File resolveIncomingFile(String baseDir, String fileName) {
            if (fileName == null) {
                return null;
            }
            File target = new File(baseDir, fileName);
            try {
                String basePath = new File(baseDir).getCanonicalPath();
                String targetPath = target.getCanonicalPath();
                if (targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator)) {
                    return target;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void fileTransferRequest(final FileTransferRequest request) {
            System.out.println("ConnecMethod-->fileTransferRequest");
            // Clears the shared decision flag for this new request so the wait loop below cannot
            // reuse an earlier answer.
            Content.isSaveFileRun=false;
            final String fromName=request.getRequestor().substring(0, request.getRequestor().indexOf("@"));
            System.out.println("ConnecMethod-->fileTransferRequest-->fromName="+fromName);
            System.out.println("request.getFileName()="+request.getFileName());

            // Case-insensitive tests on the whole name: "A.PNG" is an image and "clip.amr" a voice
            // clip. A bare ".png" with nothing before the dot matches neither and is treated as a
            // generic file.
            final String reg="(?i).+?\\.(jpg|gif|bmp|png)";
            final String reg1="(?i).+?\\.(amr)";

            final boolean isBitmap=request.getFileName().matches(reg);
            final boolean isRecorder=request.getFileName().matches(reg1);
            System.out.println("isBitmap="+isBitmap);
            System.out.println("isRecorder="+isRecorder);

            // The work runs off the caller's thread because the generic-file branch blocks until
            // the user answers.
            new Thread(){
                public void run(){

                    if(isBitmap){
                        try {
                            //保存图片
                            final File insFile=resolveIncomingFile(Environment.getExternalStorageDirectory()
                                    +"/ZhiJieLao/image/",
                                    request.getFileName());
                            // Null means the name was null or escaped the image folder, so the
                            // request is rejected rather than accepted.
                            if (insFile == null) {
                                request.reject();
                                return;
                            }
                            final IncomingFileTransfer infiletransfer = request.accept();
                            infiletransfer.recieveFile(insFile);
                            // Polls isDone in a tight loop and only then broadcasts with the
                            // "icon@" prefix. isDone also turns true on error or cancellation, and
                            // the path is broadcast then too.
                            new Thread(){
                                @Override
                                public void run() {
                                    while (!infiletransfer.isDone()) {
                                        if (infiletransfer.getStatus().equals(FileTransfer.Status.in_progress)) {
                                        }
                                    }
                                    System.out.println("图片接收完成，才准备发送广播");
                                    sendBroadcastFile(context, "icon@"+insFile.getAbsolutePath(), fromName);
                                    System.out.println("接收到图片保存路径="+"icon@"+insFile.getAbsolutePath());
                                }
                            }.start();
                        } catch (XMPPException e) {
                            e.printStackTrace();
                        }
                    }else if(isRecorder){
                        try {
                            // Voice clips are confined to a separate music folder and broadcast
                            // with a "sound@" prefix once the transfer is done.
                            final File insFile = resolveIncomingFile(Environment.getExternalStorageDirectory()
                                    + "/TapWeiXinDemo/music/",
                                    request.getFileName());
                            if (insFile == null) {
                                request.reject();
                                return;
                            }
                            final IncomingFileTransfer infiletransfer = request.accept();
                            infiletransfer.recieveFile(insFile);
                            new Thread(){
                                @Override
                                public void run() {
                                    while (!infiletransfer.isDone()) {
                                        if (infiletransfer.getStatus().equals(FileTransfer.Status.in_progress)) {
                                        }
                                    }
                                    System.out.println("语音接收完成，才准备发送广播");
                                    sendBroadcastFile(context, "sound@"+insFile.getAbsolutePath(),fromName);
                                    System.out.println("接收到语音保存路径="+"sound@"+insFile.getAbsolutePath());
                                }
                            }.start();
                        } catch (XMPPException e) {
                            e.printStackTrace();
                        }


                    }else{
                        // Sends MainActivity's handler a message with what 8 and the sender, size
                        // (as a float) and name so the UI can ask the user. This thread then
                        // checks Content.isSaveFileRun once a second; until the UI sets it, the
                        // request stays pending.
                        android.os.Message msg=new android.os.Message();
                        msg.what=8;
                        Bundle bundle= new Bundle();
                        bundle.putString("fromName", fromName);
                        bundle.putFloat("fileSize", request.getFileSize());
                        bundle.putString("fileName", request.getFileName());
                        msg.setData(bundle);
                        MainActivity.myHandler.sendMessage(msg);
                        while(!Content.isSaveFileRun){
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            System.out.println("死循环，等待确定接受或拒绝接收　");
                        }

                        // Content.isSaveFileAction, set alongside isSaveFileRun, chooses between
                        // accepting and rejecting.
                        if(Content.isSaveFileAction){
                            System.out.println("接收文件");
                            try {
                                // Generic files are saved directly under the external storage
                                // root, still kept inside it by resolveIncomingFile.
                                final File insFile=resolveIncomingFile(Environment.getExternalStorageDirectory()
                                        +"/", request.getFileName());
                                if (insFile == null) {
                                    request.reject();
                                    return;
                                }
                                final IncomingFileTransfer infiletransfer = request.accept();
                                infiletransfer.recieveFile(insFile);
                                new Thread(){
                                    public void run(){
                                        // Prints progress while the transfer is in progress, then
                                        // broadcasts the plain path with no prefix.
                                        while (!infiletransfer.isDone()) {
                                            if (infiletransfer.getStatus().equals(FileTransfer.Status.in_progress)) {
                                                System.out.println(infiletransfer.getProgress() + ":accepted");
                                            }
                                        }
                                        System.out.println("文件接收完成，才准备发送广播");
                                        sendBroadcastFile(context,insFile.getAbsolutePath(),fromName);
                                    }
                                }.start();
                            } catch (XMPPException e) {
                                e.printStackTrace();
                            }
                        }else{
                            //拒绝接收
                            System.out.println("拒绝接收文件");
                            // Declining sends a rejection back to the sender.
                            request.reject();
                        }
                    }
                }
            }.start();
        }
    }

}
