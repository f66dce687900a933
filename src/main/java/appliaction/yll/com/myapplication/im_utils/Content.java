/*
 * Static state and helpers for a chat client built on Smack's MultiUserChat. It keeps the
 * in-memory conversation map, offlineMsgs, and writes chat, group and friend rows into per-user
 * SQLite tables through MsgSQLiteUtils. It also turns "/code;" emoticon markers into image spans,
 * formats time gaps, scales images and saves the user icon. Incoming messages go through
 * setSqlAndOffLine or setRoomMsgOnLine. Each writes the row into both the message table and the
 * chat-item table, then calls addOfflineMsgs, which reorders the map and triggers the adapter and
 * handler refresh. Emoticon parsing keeps its cursor in static fields, so getSpannableString must
 * reset them before getStrings and isTrue run.
 */
package appliaction.yll.com.myapplication.im_utils;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.db.MsgSQLiteUtils;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.ui.activity.MyMessageActivity;
import appliaction.yll.com.myapplication.ui.adapter.ChatMessagesAdapter;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jivesoftware.smackx.muc.MultiUserChat;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Content  数据库utils
 */
public class Content {
	/**
	 * Table suffixes only; getTableName prefixes the logged-in user name, so "u1" plus "_msgs"
	 * gives the table "u1_msgs", and each account gets its own tables.
	 */
	public static String TABLE_NAME_MSG = "_msgs";
	public static String TABLE_NAME_CHATITEM = "_msgsoffitem";
	public static String TABLE_NAME_GROUPSNAME = "_groupsName";
	public static String TABLE_NAME_FRIENDSNAME = "_friendsName";

	/**
	 * Set by getLastMsgTimeVsNowTiem; if a parse fails, l2 still holds the value from the previous
	 * call (0 before any successful parse).
	 */
	static Date date1;
	static long l2;

	/**
	 * Built once when the class loads, so it uses whatever MyApplicaton.UserName held at that
	 * moment and does not follow later changes.
	 */
	public static String userIcon_bmpPath = "/storage/sdcard/ZhiJieLao/icon/" + MyApplicaton.UserName + "_icon.jpg";
	/**
	 * Key is the peer's user name, or toUser for the user's own messages. Each value lists maps
	 * with keys fromUser, date, body, isRead, isRoom and roomName. Iteration order is display
	 * order, and addOfflineMsgs moves the latest sender to the front.
	 */
	public static LinkedHashMap<String, List<HashMap<String, String>>> offlineMsgs = null;
	/**
	 * Scratch map used to rebuild the order; after addOfflineMsgs it is the same object as
	 * offlineMsgs.
	 */
	public static LinkedHashMap<String, List<HashMap<String, String>>> offlineMsgs_temp = null;
	/**
	 * Per-row scratch values filled by getSqliteChatItem before each addOfflineMsgs call.
	 */
	static String fromname2, date2, body2, isRead2, isRoom2, roomName;
	static String hourMinute2;
	/**
	 * lists_str collects the markers found, and lists_x and lists_y hold each marker's start and
	 * end offsets in the whole string. x and y are offsets within the current substring; tempX and
	 * tempY turn them into offsets in the whole string.
	 */
	static List<String> groupName_lists,friendName_lists,lists_str;
	static List<Integer> lists_x,lists_y;
	static int x, y, tempX, tempY;
	static String temp;
	// 主页ListView的数组
	public static String[] sData = { "发起群聊", "添加好友", "扫一扫", "帮助与反馈", "注销", "退出" };
	public static int[] bitmaps = { R.drawable.ic_launcher }; // 头像图片
	/**
	 * Parallel to bitmaps_Str: the marker at index j is drawn with the drawable at the same index,
	 * so both arrays must keep the same order and length.
	 */
	public static int[] bitmaps_bq = new int[] { R.drawable.wx, R.drawable.pz, R.drawable.se, R.drawable.fd,
			R.drawable.dy, R.drawable.ll, R.drawable.hx, R.drawable.bz, R.drawable.shui, R.drawable.dk, R.drawable.gg,
			R.drawable.fn, R.drawable.tp, R.drawable.cy, R.drawable.jy, R.drawable.ng, R.drawable.kuk, R.drawable.lengh,
			R.drawable.zk, R.drawable.tuu, R.drawable.tx, R.drawable.ka, R.drawable.baiy, R.drawable.am, R.drawable.jie,
			R.drawable.kun, R.drawable.jk, R.drawable.lh, R.drawable.hanx, R.drawable.db, R.drawable.fendou,
			R.drawable.zhm, R.drawable.yiw, R.drawable.xu, R.drawable.yun, R.drawable.zhem, R.drawable.shuai,
			R.drawable.kl, R.drawable.qiao, R.drawable.zj, R.drawable.ch, R.drawable.kb, R.drawable.gz, R.drawable.qd,
			R.drawable.huaix, R.drawable.zhh, R.drawable.yhh, R.drawable.hq, R.drawable.bs, R.drawable.wq,
			R.drawable.kk, R.drawable.yx, R.drawable.qq, R.drawable.xia, R.drawable.kel, R.drawable.cd, R.drawable.xig,
			R.drawable.pj, R.drawable.lq, R.drawable.pp, R.drawable.kf, R.drawable.fan, R.drawable.zt, R.drawable.mg,
			R.drawable.dx, R.drawable.sa, R.drawable.xin, R.drawable.xs, R.drawable.dg, R.drawable.shd, R.drawable.zhd,
			R.drawable.dao, R.drawable.zq, R.drawable.pch, R.drawable.bb, R.drawable.yl, R.drawable.ty, R.drawable.lw,
			R.drawable.yb, R.drawable.qiang, R.drawable.ruo, R.drawable.ws, R.drawable.shl, R.drawable.bq,
			R.drawable.gy, R.drawable.qt, R.drawable.cj, R.drawable.aini, R.drawable.bu, R.drawable.hd };

	/**
	 * Each marker is matched as a whole string against what getStrings extracts, running from "/"
	 * through the next ";".
	 */
	public static String[] bitmaps_Str = new String[] { "/wx;", "/pz;", "/se;", "/fd;", "/dy;", "/ll;", "/hx;",
			"/bz;", "/shui;", "/dk;", "/gg;", "/fn;", "/tp;", "/cy;", "/jy;", "/ng;", "/kuk;", "/lengh;", "/zk;",
			"/tuu;", "/tx;", "/ka;", "/baiy;", "/am;", "/jie;", "/kun;", "/jk;", "/lh;", "/hanx;", "/db;", "/fendou;",
			"/zhm;", "/yiw;", "/xu;", "/yun;", "/zhem;", "/shuai;", "/kl;", "/qiao;", "/zj;", "/ch;", "/kb;", "/gz;",
			"/qd;", "/huaix;", "/zhh;", "/yhh;", "/hq;", "/bs;", "/wq;", "/kk;", "/yx;", "/qq;", "/xia;", "/kel;",
			"/cd;", "/xig;", "/pj;", "/lq;", "/pp;", "/kf;", "/fan;", "/zt;", "/mg;", "/dx;", "/sa;", "/xin;", "/xs;",
			"/dq;", "/shd;", "/zhd;", "/dao;", "/zq;", "/pch;", "/bb;", "/yl;", "/ty;", "/lw;", "/yb;", "/qiang;",
			"/ruo;", "/ws;", "/shl;", "/bq;", "/gy;", "/qt;", "/cj;", "/aini;", "/bu;", "/hd;" };

	/**
	 * Replaced with an empty map by loginJoinRoomChat, which therefore has to run before getMuc;
	 * getMuc returns null for a jid that has no entry.
	 */
	public static Map<String, MultiUserChat> maps_muc;

	/* app运行时状态 */
	public static int msgNoReadAllCount = 0; // 未读消息总条数
	public static boolean isMyAddFriend = false;
	/* 更新qq的Adapter标志为 */
	public static boolean isUpdataQQAdapter = true;
	public static boolean isLogin = true; // app启动next登录是否成功
	public static boolean isConnect = true;

	public static boolean isRoomChat = false; // 返回那个聊天页面，单一 || 群聊
	public static boolean isClickRoomChat = false;
	public static boolean isRosterListener = true;
	public static boolean isChatActivity = false;

	public static boolean isSaveFileRun = false; /* 轮询服务是否在运行 */
	public static boolean isSaveFileAction = false;
	public static int click_chatItem = 0; // 0默认，1加号进入聊天页面，2星星进入

	Set<String> keys2;
	List<HashMap<String, String>> msg_lists2;

	/** 取offlineMsgs */
	public static LinkedHashMap<String, List<HashMap<String, String>>> getOfflineMsgs() {
		// Always returns a non-null map. An empty map is swapped for a new empty one, so a caller
		// still holding the old empty instance no longer shares state with this field.
		if (offlineMsgs == null || offlineMsgs.size() == 0)
			offlineMsgs = new LinkedHashMap<String, List<HashMap<String, String>>>();
		return offlineMsgs;
	}

	/** 把聊天记录（带时间）写入数据库并加入消息列表 */
	public static void setSqlAndOffLine(Context pContext, String fromName, String date, String body, String isRead,
			String isRoom, String roomName, String toUser) {
		// The caller's date is stored in both tables, and the same date is used for the in-memory
		// entry.
		insertSqliteOffMsgsData(pContext, getTableName(Content.TABLE_NAME_MSG), fromName, date, body, isRead, isRoom,
				roomName, toUser);
		insertSqliteOffMsgsData(pContext, getTableName(Content.TABLE_NAME_CHATITEM), fromName, date, body, isRead,
				isRoom, roomName, toUser);
		addOfflineMsgs(pContext, fromName, date, body, isRead, isRoom, roomName);
	}

	/** 在线同时把聊天记录，写入数据库 */
	public static void setRoomMsgOnLine(Context pContext, String fromName, String body, String isRead, String isRoom,
			String roomName, String toUser) {
		// No date column is written here; the in-memory entry gets the current time because
		// addOfflineMsgs receives a null date.
		insertSqliteMsgsData(pContext, getTableName(Content.TABLE_NAME_MSG), fromName, body, isRead, isRoom, roomName,
				toUser);
		insertSqliteMsgsData(pContext, getTableName(Content.TABLE_NAME_CHATITEM), fromName, body, isRead, isRoom,
				roomName, toUser);
		addOfflineMsgs(pContext, fromName, null, body, isRead, isRoom, roomName);
	}

	/** 拼接用户名与jid */
	public static String getFromJid(String fromName) {
		// Plain concatenation; no separator is added between the name and the jid.
		StringBuffer sb = new StringBuffer();
		sb.append(fromName).append(MyApplicaton.jid);
		return sb.toString();
	}

	/** 拼接表名为当前登录用户名+表名 */
	public static String getTableName(String table) {
		StringBuffer sb = new StringBuffer();
		// The user name comes first, then the table suffix, with nothing between them.
		sb.append(MyApplicaton.UserName).append(table);
		return sb.toString();
	}

	/** 进入聊天页面，若未读消息将状态更新为已读消息:2 */
	public static void setOfflineMsgsFromChatActivity(String pFromName) {
		// Unread entries ("1") for this sender become read ("2"). When the map is non-empty,
		// pFromName must already be a key, because the list is fetched without a containsKey
		// check.
		if (Content.offlineMsgs != null && Content.offlineMsgs.size() > 0) {
			for (int i = 0; i < Content.offlineMsgs.get(pFromName).size(); i++) {
				if("1".equals(Content.offlineMsgs.get(pFromName).get(i).get("isRead"))){
					Content.offlineMsgs.get(pFromName).get(i).put("isRead", "2");	
				}
			}
		}
	}

	/** 取当前系统时间 */
	public static String getNowTime() {
		// Same pattern that getLastMsgTimeVsNowTiem and getOffDate parse, so stored dates can be
		// fed back to them.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String nowTime = (df.format(new Date()));
		return nowTime;
	}
	/** 取当前系统时间（时:分） */
	public static String getNowTimeHM() {
		SimpleDateFormat df = new SimpleDateFormat("HH:mm");
		String nowTime = (df.format(new Date()));
		return nowTime;
	}
	
	/** 登录初始化OfflineMsgs */
	public static void setOfflineMsgs(LinkedHashMap<String, List<HashMap<String, String>>> pOfflineMsgs) {
		// A null argument becomes an empty map, so the containsKey and put calls in addOfflineMsgs
		// have a map to work on.
		if (pOfflineMsgs != null)
			offlineMsgs = pOfflineMsgs;
		else
			offlineMsgs = new LinkedHashMap<String, List<HashMap<String, String>>>();
	}

	/** 加消息(添加，刷新UI) */
	public static void addOfflineMsgs(Context pContext, String fromUser, String date, String body, String isRead,
			String isRoom, String roomName) { // 同一个好友，不同的消息体，都能展示
		System.out.println("Content-->addOfflineMsgs-->fromUser=" + fromUser);
		HashMap<String, String> histrory = new HashMap<String, String>();
		histrory.put("fromUser", fromUser);
		// setRoomMsgOnLine passes a null date, so online messages are stamped here with the
		// current time.
		if(date==null){
			histrory.put("date", getNowTime());
		}else{
			histrory.put("date", date);
		}
		histrory.put("body", body);
		histrory.put("isRead", isRead);
		histrory.put("isRoom", isRoom);
		histrory.put("roomName", roomName);

		// 存储body
		if (body != null) { // 在添加
			if (offlineMsgs.containsKey(fromUser)) { // 以存在的key
				System.out.println("以存在的key,body不为空=" + body);
				offlineMsgs.get(fromUser).add(histrory);
			} else { // 不存在的key添
				System.out.println("key是新的,body不为空=" + body);
				List<HashMap<String, String>> temp = new ArrayList<HashMap<String, String>>();
				temp.add(histrory);
				offlineMsgs.put(fromUser, temp);
			}
		} else { // body为null
			System.out.println("Content-->addOfflineMsgs-->body==空");
			List<HashMap<String, String>> temp = new ArrayList<HashMap<String, String>>();
			temp.add(histrory);
			offlineMsgs.put(fromUser, temp);
		}

		// Rebuilds the order so the sender comes first. fromUser is put first with a null value,
		// because the new map is still empty. When the loop reaches that key again, LinkedHashMap
		// keeps its first position and only swaps in the real list. Example: the old order a, b, c
		// with a message from c becomes c, a, b.
		offlineMsgs_temp = new LinkedHashMap<String, List<HashMap<String, String>>>();
		offlineMsgs_temp.put(fromUser, offlineMsgs_temp.get(fromUser));
		Set<String> keySets = offlineMsgs.keySet();
		Iterator<String> iters = keySets.iterator();
		while (iters.hasNext()) {
			String s = iters.next();
			// Skips only a key spelled exactly "fromUser"; every real user key is copied.
			if (!s.equals("fromUser")) {
				offlineMsgs_temp.put(s, offlineMsgs.get(s));
			}
		}
		offlineMsgs = offlineMsgs_temp; // 收到一条信息，会将这个对象，放在第一个，最新聊天的在上方
		// The adapter reloads from the newly built map, so this must come after the reassignment
		// above.
		ChatMessagesAdapter.getOfflineMsgs();
		ChatMessagesAdapter.initList(pContext);

		// Message code 1 tells MyMessageActivity to refresh; it is sent only while that activity's
		// handler exists.
		if (MyMessageActivity.myHandler != null) {
			MyMessageActivity.myHandler.obtainMessage(1).sendToTarget();
		}
	}
	/*
	 * 聊天记录时间与当前系统时间比较
	 */
	public static String getLastMsgTimeVsNowTiem(String dateTime) {
		System.out.println("dateTime = " + dateTime);
		Date date = new Date();
		long l1 = date.getTime(); // 系统当前时间
		System.out.println("系统当前时间l1=" + l1);
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			date1 = format.parse(dateTime);
			l2 = date1.getTime(); // 最后一个Msg的时间
			System.out.println("最后一个Msg的时间l2=" + l2);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The gap is reported in the largest whole unit, truncated by integer division. For
		// example, 93,600,000 ms (26 hours) gives "1天", 5,400,000 ms (90 minutes) gives "1小时", and
		// 59,000 ms gives "0分钟".
		long lll = l1 - l2; // 两个时间的毫秒数相减得到时间差
		System.out.println("lll=" + lll);
		long x, y, z;
		String str;
		if (lll >= 86400000) {
			x = lll / 86400000;
			System.out.println("x=" + x);
			str = x + "天";
		} else if (lll >= 3600000) {
			y = lll / 3600000;
			System.out.println("y=" + y);
			str = y + "小时";
		} else {
			z = lll / 60000;
			System.out.println("z=" + z);
			str = z + "分钟";
		}
		return str;
	}

	/*
	 * 时间加8小时后重新格式化
	 */
	public static String getOffDate(String qDate) {

		// Parses with the shared pattern, adds 28,800,000 ms (eight hours), and formats again, so
		// "20:30:00" on one day becomes "04:30:00" on the next. A string that does not match the
		// pattern leaves date null, so getTime then throws a NullPointerException.
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = dateFormat.parse(qDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		long l1 = date.getTime();
		l1 = l1 + 28800000;
		date.setTime(l1);
		String time = dateFormat.format(date);
		return time;
	}

	static MultiUserChat muc = null;
	static Map<String, Integer> maps_roomNameCount;
	/**
	 * Replaced with a new MsgSQLiteUtils by every database helper below; it always refers to the
	 * one created by the latest call.
	 */
	static MsgSQLiteUtils mMsgSQLiteUtils;
	/**
	 * Holds the most recently shown dialog so getDialog can return it for dismissal.
	 */
	static Dialog mAlertDialog;
	static View view_alertdialog;

	/** 所有群聊名称及对应记录条数 */
	public static Map<String, Integer> getMapsRoomnameCount() {
		// Null until loginJoinRoomChat has run.
		return maps_roomNameCount;
	}

	/** 所有群聊名称 */
	static List<String> roomName_lists;

	public static List<String> getMapsRoomNameLists() {
		return roomName_lists;
	}

	public static MultiUserChat getMuc(String jid) {
		return maps_muc.get(jid);
	}

	/** 获取所有group老房间 */
	public static void loginJoinRoomChat(Context context) {
		System.out.println("Content-->loginJoinRoomChat");

		// All room state starts over here, including maps_muc, so rooms from an earlier login are
		// dropped.
		roomName_lists = new ArrayList<String>();
		maps_roomNameCount = new HashMap<String, Integer>();
		mMsgSQLiteUtils = new MsgSQLiteUtils(context);
		maps_muc = new HashMap<String, MultiUserChat>();

		JSONArray list_roomName = mMsgSQLiteUtils.querySqliteRoomName(getTableName(TABLE_NAME_CHATITEM));
		System.out.println("删除去获取的原记录聊天室名数据大小=" + list_roomName.length());
		if (list_roomName.length() > 0) {
			for (int i = 0; i < list_roomName.length(); i++) {
				try {
					String jidName = (String) ((JSONObject) list_roomName.get(i)).get("roomName");
					// The contains check keeps one entry per room even though the query returns a
					// row per message, so each room is counted once.
					if (!roomName_lists.contains(jidName)) {
						roomName_lists.add(jidName);

						// 该群聊的记录条数
						int roomNameCount = mMsgSQLiteUtils.queryRoomNameCount(getTableName(TABLE_NAME_CHATITEM),
								"roomName", jidName);
						maps_roomNameCount.put(jidName, roomNameCount);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			// The room rows are deleted from both tables only after the counts are read, so the
			// counts describe the data as it was before deletion. When the query finds no rows,
			// nothing is deleted.
			mMsgSQLiteUtils.deleteRoomChat(getTableName(TABLE_NAME_CHATITEM));
			mMsgSQLiteUtils.deleteRoomChat(getTableName(TABLE_NAME_MSG));
			
		} else {
			System.out.println("getSqliteDataMsg-----------没有数据");
		}

	}

	// 从数据库取ChatItem数据
	public static LinkedHashMap<String, List<HashMap<String, String>>> getSqliteChatItem(Context context) {
		System.out.println("Content-->getSqliteChatItem");
		// Starts from an empty map, then replays each non-room row through addOfflineMsgs. Each
		// replay also refreshes the UI and moves that peer to the front, so rows a, b, a end in
		// the order a, b.
		offlineMsgs = new LinkedHashMap<String, List<HashMap<String, String>>>();

		mMsgSQLiteUtils = new MsgSQLiteUtils(context);
		JSONArray list_chatItem = mMsgSQLiteUtils.queryChatItemNoRoom(getTableName(TABLE_NAME_CHATITEM),
				MyApplicaton.UserName);
		if (list_chatItem.length() > 0) {
			for (int i = 0; i < list_chatItem.length(); i++) {
				try {
					JSONObject jo = (JSONObject) list_chatItem.get(i);
					fromname2 = (String) jo.get("fromname");
					System.out.println("fromname2=" + fromname2);
					// For messages the user sent, the conversation is keyed by the recipient, so
					// both directions of a chat share one entry.
					if(fromname2.equals(MyApplicaton.UserName)){ // 自己发出的消息，取对方用户名
						System.out.println("我是自己，转换toUser="+(String) jo.get("toUser"));
						fromname2 = (String) jo.get("toUser");
					}
					date2 = (String) jo.get("date");
					body2 = (String) jo.get("body");
					System.out.println("body2=" + body2);
					isRead2 = (String) jo.get("isRead");
					isRoom2 = (String) jo.get("isRoom");
					roomName = (String) jo.get("roomName");
					addOfflineMsgs(context, fromname2, date2, body2, isRead2, isRoom2, roomName);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			System.out.println("getSqliteDataMsg-----------没有数据");
			// Returns null when there are no rows, although offlineMsgs has already been reset to
			// an empty map above.
			return null;
		}
		return getOfflineMsgs();
	}
	/** 从数据库取好友分组名称 */
	public static List<String> getSqliteGroupsName(Context context) {
		System.out.println("Content-->getSqliteGroupsName");
		groupName_lists = new ArrayList<String>();

		mMsgSQLiteUtils = new MsgSQLiteUtils(context);
		JSONArray list_groupsName = mMsgSQLiteUtils.queryGroupsName(getTableName(TABLE_NAME_GROUPSNAME));
		// An empty table gives null rather than an empty list, and a row that fails JSON parsing
		// is skipped.
		if (list_groupsName.length() > 0) {
			for (int i = 0; i < list_groupsName.length(); i++) {
				try {
					JSONObject jo = (JSONObject) list_groupsName.get(i);
					String groupName = (String) jo.get("groupName");
					groupName_lists.add(groupName);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			System.out.println("getSqliteDataMsg-----------没有数据");
			return null;
		}
		return groupName_lists;
	}
	/** 从数据表中取好友名称 */
	public static List<String>  getSqliteFriendsName(Context pContext,int group_id) {
		System.out.println("Content-->getSqliteFriendsName");
		friendName_lists = new ArrayList<String>();

		mMsgSQLiteUtils = new MsgSQLiteUtils(pContext);
		// Only friends whose group_id equals the argument are returned; an empty result gives
		// null.
		JSONArray list_friendsName = mMsgSQLiteUtils.queryFriendsName(getTableName(TABLE_NAME_FRIENDSNAME),group_id);
		if (list_friendsName.length() > 0) {
			for (int i = 0; i < list_friendsName.length(); i++) {
				try {
					JSONObject jo = (JSONObject) list_friendsName.get(i);
					String friendName = (String) jo.get("friendName");
					friendName_lists.add(friendName);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			System.out.println("Content-->getSqliteFriendsName-----------没有数据");
			return null;
		}
		return friendName_lists;
	}

	/** 插入聊天记录（不带时间） */
	public static void insertSqliteMsgsData(Context pContext, String table_name, String fromName, String body,
			String isRead, String isRoom, String roomName, String toUser) {
		mMsgSQLiteUtils = new MsgSQLiteUtils(pContext);
		// Same columns as insertSqliteOffMsgsData except date, which is left out of the insert.
		ContentValues values = new ContentValues();
		values.put("fromname", fromName);
		values.put("body", body);
		values.put("isRead", isRead);
		values.put("isRoom", isRoom);
		values.put("roomName", roomName);
		values.put("toUser", toUser);
		mMsgSQLiteUtils.insert(table_name, values);
	}

	/** 插入聊天记录（带时间） */
	public static void insertSqliteOffMsgsData(Context pContext, String table_name, String fromName, String date,
			String body, String isRead, String isRoom, String roomName, String toUser) {
		System.out.println("Content-->insertSqliteOffMsgsData");
		mMsgSQLiteUtils = new MsgSQLiteUtils(pContext);
		ContentValues values = new ContentValues();
		values.put("fromname", fromName);
		values.put("date", date);
		values.put("body", body);
		values.put("isRead", isRead);
		values.put("isRoom", isRoom);
		values.put("roomName", roomName);
		values.put("toUser", toUser);
		mMsgSQLiteUtils.insert(table_name, values);
	}

	/** 删除表数据 */
	public static void delTableData(Context pContext, String table_name) {
		mMsgSQLiteUtils = new MsgSQLiteUtils(pContext);
		mMsgSQLiteUtils.deleteTable(table_name);
	}

	/** 添加数据-->好友组 */
	public static void insertSqliteGroupsNameData(Context pContext, String table_name, String groupName) {
		mMsgSQLiteUtils = new MsgSQLiteUtils(pContext);
		ContentValues values = new ContentValues();
		values.put("groupName", groupName);
		mMsgSQLiteUtils.insert(table_name, values);
	}
	/** 添加数据-->好友名称及所属组 */
	public static void insertSqliteFriendsNameData(Context pContext, String table_name,String friendName,int group_id) {
		mMsgSQLiteUtils = new MsgSQLiteUtils(pContext);
		ContentValues values = new ContentValues();
		values.put("friendName", friendName);
		values.put("group_id", group_id);
		mMsgSQLiteUtils.insert(table_name, values);
	}

	// 显示自定义布局的对话框
	public static View showMyAlertDialog(Context pContext, int layoutId) {
		// The view is inflated with no parent and added to a title-less dialog at wrap_content
		// size. Touching outside closes the dialog, and the view is returned so the caller can
		// find its widgets. Each call replaces the dialog that getDialog returns.
		view_alertdialog = LayoutInflater.from(pContext).inflate(layoutId, null);
		mAlertDialog = new Dialog(pContext);
		mAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mAlertDialog.addContentView(view_alertdialog,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));

		mAlertDialog.setCanceledOnTouchOutside(true);
		mAlertDialog.show();

		return view_alertdialog;
	}
	/** 对话框退出 */
	public static Dialog getDialog(){
		return mAlertDialog;
	}

	
	public static SpannableString getSpannableString(Context mContext, String srcString) {
		// The lists and tempX/tempY must be reset before getStrings runs, because isTrue appends
		// to them and adds each offset to tempY.
		lists_str = new ArrayList<String>();
		lists_x = new ArrayList<Integer>();
		lists_y = new ArrayList<Integer>();
		
		tempX=0;
		tempY=0;

		SpannableString spannableString = new SpannableString(srcString);
		// For "hi/wx;ok/se;" this gives "/wx;" spanning 2 to 6 and "/se;" spanning 8 to 12. Index
		// i in listStrs matches index i in lists_x and lists_y.
		List<String> listStrs = getStrings(srcString);
		System.out.println("一共有几个图标="+listStrs.size());

		
		for (int i = 0; i < listStrs.size(); i++) {
			System.out.println("循环１１１１str="+listStrs.get(i));
			for (int j = 0; j < bitmaps_Str.length; j++) {
				System.out.println("循环2222bitmap="+bitmaps_Str[j]);
				// A marker with no entry in bitmaps_Str stays as plain text; a match decodes the
				// drawable at the same index and stops searching.
				if (listStrs.get(i).equals(bitmaps_Str[j])) {
					System.out.println("if333bitmap="+bitmaps_Str[j]);
					Bitmap bitmap = BitmapFactoryInstrumentation.decodeResource(mContext.getResources(), bitmaps_bq[j]);
					ImageSpan imageSpans = new ImageSpan(mContext, bitmap);
					spannableString.setSpan(imageSpans, lists_x.get(i), lists_y.get(i), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					break;
				}
			}
		}

		return spannableString;
	}
	
	public static SpannableString getBit(Context mContext, String srcString) {
		return null;
	}

	/** 将表情字符串替换为对应图标 */
	public static SpannableString getGridViewSmile(Context mContext, int position, String srcString) {
		// position must be a valid index into bitmaps_bq. The span runs from the first "/" through
		// the first ";", so "/wx;" covers 0 to 4. A string without "/" gives a start of -1, and
		// setSpan then throws.
		SpannableString spannableString = new SpannableString(srcString);

		Bitmap bitmap = BitmapFactoryInstrumentation.decodeResource(mContext.getResources(), bitmaps_bq[position]);
		ImageSpan imageSpan = new ImageSpan(mContext, bitmap);
		int start = srcString.indexOf("/");
		int end = srcString.indexOf(";");
		spannableString.setSpan(imageSpan, start, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}
	
	public static boolean isTrue(String str) {
		System.out.println("isTrue接收的字符串=" + str);
		boolean b;
		String aa = "/", bb = ";";
		// True only when a "/" exists and a ";" appears at or after it.
		if (str.contains(aa) && str.indexOf(bb, str.indexOf(aa)) >= 0) {
			b = true;
		} else {
			b = false;
		}
		if (b == false) {
			System.out.println("b是false");
		} else {
			// x and y are offsets within the current substring. tempX and tempY add the length
			// already consumed, giving offsets in the original string. In "ok/se;" after "hi/wx;"
			// was consumed, x=2 and tempX=8.
			x = str.indexOf("/");
			System.out.println("x="+x);
			tempX=x+tempY;
			lists_x.add(tempX);
			System.out.println("tempX="+tempX);
			
			// y is moved one past the ";" so that substring(x, y) includes the ";" and the next
			// search starts after it.
			y = str.indexOf(";", x);
			y=y+1;
			System.out.println("y="+y);
			tempY=tempY+y;
			lists_y.add(tempY);
			System.out.println("tempy="+tempY);
			
		}
		return b;
	}

	// 递归拆出字符串中形如 /xx; 的表情标记
	public static List<String> getStrings(String str) {
		System.out.println("分解前的字符串=" + str);
		// Each level cuts the string after the marker it found, so the recursion depth equals the
		// number of markers. The text between "/" and ";" is taken as is, so "a/b c;" yields "/b
		// c;".
		if (isTrue(str)) {
			String ssss = str.substring(x,y);
			System.out.println("ssss="+ssss);
			lists_str.add(ssss);
			System.out.println("1111111--lists_str大小="+lists_str.size());
			String temp1 = str.substring(y);
			System.out.println("temp1="+temp1);
			getStrings(temp1);
		}
		System.out.println("22222--lists_str大小="+lists_str.size());
		return lists_str;
	}
	
	
	public static Bitmap getImageThumbnail(String imagePath){
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the size; an outWidth of 0 means the file could not be
        // decoded, and the method returns null.
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactoryInstrumentation.decodeFile(imagePath, options);
        options.inJustDecodeBounds = false;
        if (options.outWidth == 0) {
            return null;
        }
        int beWidth=options.outWidth;
        int beHeight=options.outHeight;
        int width=beWidth,height=beHeight;
        System.out.println("图片宽="+beWidth);
        System.out.println("图片高="+beHeight);
        int x;
        // Each side is divided by 10 until it is at most 100, then multiplied by a common factor x
        // until both reach 100. For 1920x1080: the width goes 1920, 192, 19, and x=6 gives 114;
        // the height goes 10, and 10 times 6 is only 60, so x rises to 10, giving 100x190.
        while(width>100){
        	width=(width/10);
        }
        x=1;
        int t=width;
        while(width<100){
        	x=x+1;
        	width=t*x;
        }
        System.out.println("width="+width);
        System.out.println("x="+x);
        while(height>100){
        	height=(height/10);
        }
        int t1=height;
        height=height*x;
        System.out.println("height="+height);
        if(height<100){
        	while(height<100){
        		x=x+1;
        		height=t1*x;
        	}
        	width=t*x;
        }
        System.out.println("最后x="+x);
        System.out.println("最后width="+width);
        System.out.println("最后height="+height);
        
        // Each original side is divided by its target, and the smaller ratio is used as the sample
        // size, at least 1. For 1920x1080: 1920/190=10 and 1080/100=10, so be=10.
        beWidth = beWidth / width; 
        beHeight = beHeight / height;
        int be = 1;
        if(beWidth < beHeight){
        	be = beWidth;
        }else{
        	be = beHeight;
        }
        if (be <= 0) {
            be = 1;
        }
        options.inSampleSize = be;
        bitmap = BitmapFactoryInstrumentation.decodeFile(imagePath, options);
        // The subsampled bitmap is center-cropped to the target plus 20 on each side, 210x120 in
        // the example above, and the intermediate bitmap is recycled.
        bitmap = ThumbnailUtils.extractThumbnail(bitmap,width+20 ,height+20,ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    public static Bitmap resizeImage2(String path, int newWidth, int newHeight) {
        File f = new File(path);
        // A path that does not exist returns null before any decoding.
        if (!f.exists()) {
            return null;
        }
        Bitmap bitmap = BitmapFactoryInstrumentation.decodeFile(path);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the bounds into options; the decode of pixels happens further down, after the
        // sample size is chosen.
        options.inJustDecodeBounds = true;
        bitmap = BitmapFactoryInstrumentation.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        int bitmapW = options.outWidth;
        int bitmapH = options.outHeight;
        System.out.println("--------------------------");
        System.out.println("outWidth="+bitmapW);
        System.out.println("outHeight="+bitmapH);
        
        options.inDither = false; 
        options.inPreferredConfig = Bitmap.Config.ARGB_8888; 
        options.inSampleSize = 1;
        if(bitmapW != 0 && bitmapH != 0 && newWidth != 0 && newHeight != 0){
            // The sample size is the average of the two integer scale ratios. For 1600x1200 to
            // 200x150 that is (8+8)/2=8. A zero in any dimension leaves the sample size at 1.
            int sampleSize = (bitmapW/newWidth +bitmapH/newHeight)/2;
            System.out.println("sampleSize="+sampleSize);
            options.inSampleSize = sampleSize;
        }
        bitmap = BitmapFactoryInstrumentation.decodeFile(path, options);
        
        // Center-crops to exactly newWidth by newHeight and recycles the decoded bitmap.
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, newWidth, newHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        
        return bitmap;
    }
    
    public static boolean makeDirs(String filePath) {  
        if (filePath == null || filePath.isEmpty()) {  
            return false;  
        }  
        File folder = new File(filePath);  
        // Returns true when the directory already exists or mkdirs creates it. It returns false
        // for null or empty input and when mkdirs fails, for example when the path exists as a
        // plain file.
        return (folder.exists() && folder.isDirectory()) ? true : folder.mkdirs();  
    }  
	public static void saveMyBitmap(Bitmap bitmap,String userName) throws IOException {
	// Same folder layout as userIcon_bmpPath, but rooted at
	// Environment.getExternalStorageDirectory() with the given user name. The folder must exist
	// already (makeDirs can create it), otherwise opening the stream throws.
	File f = new File(Environment.getExternalStorageDirectory()+"/ZhiJieLao/icon/" + userName +"_icon.jpg");
	if(!f.exists()){
        try {
            f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
        
    // Only FileNotFoundException reaches the caller; a failure to create, flush or close the file
    // is printed and ignored.
    FileOutputStream fOut = null;
    try {
        fOut = new FileOutputStream(f);   
    } catch (FileNotFoundException e) {
        e.printStackTrace();
        throw e;
    }
    // Writes JPEG at quality 50 and overwrites any earlier icon for this user.
    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fOut);
    try {
        fOut.flush();
    } catch (IOException e) {
        e.printStackTrace();
    }
    try {
        fOut.close();
    } catch (IOException e) {
            e.printStackTrace();
    }
    
	}
	
}
