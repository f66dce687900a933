/*
 * Handles each group-chat packet that Smack delivers. It splits the sender address into room,
 * nickname and the part before '@', rewrites image and voice bodies to local paths on external
 * storage, and stores the message through Content with two string flags. Packets whose XML carries
 * a stamp attribute take the offline branch, which reads the timestamp and decrements per-room
 * counters in Content's shared map. All other packets take the online branch, which checks
 * Content.isChatActivity and MyApplicaton.roomName and may push text straight into ChatActivity.
 * Own messages are recognised by comparing the nickname with MyApplicaton.UserName.
 */
package appliaction.yll.com.myapplication.im_utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.ui.activity.ChatActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

public class ChatPacketListener implements PacketListener {
    /**
     * Passed unchanged to every Content call that stores a message.
     */
    Context mContext;
    /**
     * These are fields rather than locals, so each keeps the path built from the last body that
     * carried its marker. A later packet without that marker does not clear it.
     */
    String localImageFilePath;
    String localSoundFilePath;

    public ChatPacketListener(Context context) {
        mContext = context;
    }

    @Override
    public void processPacket(Packet packet) {
        System.out.println("\u63a5\u6536\u5230\u6765\u81ea\u804a\u5929\u5ba4\u7684\u4fe1\u606f");
        // The count map comes from Content and is changed in place, so decrements persist across
        // packets. It must hold an entry for every name in roomName_lists, because the get calls
        // below unbox the value.
        Map<String, Integer> maps_roomNameCount = Content
                .getMapsRoomnameCount();
        Map<String, Integer> maps_offRoomNameCount = new HashMap<String, Integer>();
        List<String> roomName_lists = Content.getMapsRoomNameLists();
        Message message = (Message) packet;     //这个跟聊天的有关系的噢。
        String roomNameXml = message.getFrom();
        // Example: a sender of "lobby@rooms/alice" gives roomName "lobby@rooms", CurrUser "alice"
        // and ME_UserName "lobby". With no slash, roomName and CurrUser are both the whole
        // address, since indexOf returns -1 and substring(0) keeps everything.
        String roomName = roomNameXml.indexOf("/") < 0 ? roomNameXml
                : roomNameXml.substring(0, roomNameXml.indexOf("/"));
        System.out.println("\u804a\u5929\u5ba4\u7684\u4fe1\u606froomName="+roomName);
        System.out.println("\u804a\u5929\u5ba4\u7684\u4fe1\u606fDemoApplication.roomName="+ MyApplicaton.roomName);
        // CurrUser 是 "/" 后面的发送者名称
        String CurrUser = roomNameXml
                .substring(roomNameXml.indexOf("/") + 1);
        // The sender address must contain '@'. Otherwise indexOf returns -1 and substring throws
        // StringIndexOutOfBoundsException.
        String ME_UserName = roomNameXml.substring(0,
                roomNameXml.indexOf("@"));
        String body = message.getBody();//至少数据是从这边取到的。
        // Packets with no body stop here, before any counter change or storage.
        if (body == null) {
            return;
        }

        System.out.println("\u63a5\u6536\u5230\u4f20\u8fc7\u6765\u7684body="+body);
        if (body.contains("icon@")) {
            // Keeps the marker and only the file name after the last slash. For example,
            // "icon@x/y/pic.JPEG" becomes "icon@" followed by the image folder on external storage
            // and "pic.JPEG".
            localImageFilePath="icon@"+Environment.getExternalStorageDirectory()+ "/ZhiJieLao/image/"+ body.substring(body.lastIndexOf("/") + 1);
            System.out.println("\u63a5\u6536\u5230\u4f20\u8fc7\u6765\u7684body\u5206\u89e3\u4e3a\u81ea\u5df2\u7684sd\u5361\u76ee\u5f55="+localImageFilePath);
        }
        // Same rewrite for voice, into the music folder. A body holding both markers sets both
        // paths, but the store calls below test icon@ first.
        if (body.contains("sound@")) {
            localSoundFilePath = "sound@" + Environment.getExternalStorageDirectory()
                    + "/ZhiJieLao/music/"
                    + body.substring(body.lastIndexOf("/") + 1);
            System.out.println("\u63a5\u6536\u5230\u4f20\u8fc7\u6765\u7684body\u5206\u89e3\u4e3a\u81ea\u5df2\u7684sd\u5361\u76ee\u5f55="+localSoundFilePath);
        }
        // The offline test is a plain text search of the serialised XML, so a stamp=" attribute
        // anywhere in the message selects this branch.
        String MessageXML = message.toXML();
        // 包含 stamp 标签的是离线消息，从 xml 中解析出发送时间
        if (MessageXML.contains("stamp=\"")) {
            // 离线情况下的消息接收
            System.out.println("\u79bb\u7ebf\u7fa4\u804a\u4fe1\u606f\u63a5\u6536\u4e2d");
            // Takes the 19 characters after stamp=" (the literal is 7 characters long, hence +7
            // and +26). XML that ends before that point makes substring throw.
            String stampXml = MessageXML.substring(
                    MessageXML.indexOf("stamp=\"") + 7,
                    (MessageXML.indexOf("stamp=\"") + 26));
            // String.replace swaps every "T" for a space. Content.getOffDate's return value
            // becomes the stored message date.
            String tranByString = stampXml.replace("T", " ");
            String dateString = Content.getOffDate(tranByString);
            if (!CurrUser.equals(MyApplicaton.UserName)) {
                //(接收距当前用户不同的)
                if (body != null) {
                    // 防止收取自己发送的消息

                    if (roomName_lists.contains(roomName)) {
                        // Decrements the room's counter once per matching list entry, so a room
                        // listed twice loses 2 per message.
                        for (int i = 0; i < roomName_lists.size(); i++) {
                            if (roomName.equals(roomName_lists.get(i))) {
                                int countTemp = maps_roomNameCount.get(roomName);
                                maps_roomNameCount.put(roomName, countTemp - 1);
                            }
                        }
                        // Trace: a counter starting at 2 drops to 1 and then 0 for the first two
                        // stamped messages, which are stored with flag "2". The third drops to -1,
                        // and it and every later message get flag "1".
                        if(maps_roomNameCount.get(roomName)<=-1) {
                            System.out.println("\u79bb\u7ebf\u63a5\u6536\uff0c\u672a\u8bfb\u7684\u7fa4\u804a\u4fe1\u606f");
                            if (body.contains("icon@")) {
                                // Image and voice messages are stored with the rewritten local
                                // path, plain text with the body itself. The second flag is "2" in
                                // every store call in this method.
                                Content.setSqlAndOffLine(mContext, ME_UserName,
                                        dateString, localImageFilePath, "1", "2",
                                        roomName,CurrUser);
                            } else if (body.contains("sound@")) {
                                Content.setSqlAndOffLine(mContext, ME_UserName,
                                        dateString, localSoundFilePath, "1", "2",
                                        roomName, CurrUser);
                            } else {
                                Content.setSqlAndOffLine(mContext, ME_UserName,
                                        dateString, body, "1", "2", roomName,
                                        CurrUser);
                            }
                        }else{
                            System.out.println("\u79bb\u7ebf\u63a5\u6536\uff0c\u5df2\u8bfb\u7684\u7fa4\u804a\u4fe1\u606f");
                            if (body.contains("icon@")) {
                                Content.setSqlAndOffLine(mContext,
                                        ME_UserName, dateString,
                                        localImageFilePath, "2", "2", roomName,
                                        CurrUser);
                            } else if (body.contains("sound@")) {
                                Content.setSqlAndOffLine(mContext,
                                        ME_UserName, dateString,
                                        localSoundFilePath, "2", "2",
                                        roomName, CurrUser);
                            } else {
                                Content.setSqlAndOffLine(mContext, ME_UserName,
                                        dateString, body, "2", "2", roomName,
                                        CurrUser);
                            }
                        }

                    } else {
                        // Rooms missing from roomName_lists skip the counters entirely and always
                        // get flag "1".
                        System.out.println("\u79bb\u7ebf\u63a5\u6536\uff0c\u8fd9\u662f\u5565\u65f6\u5019\u7684\u4fe1\u606f\uff1f\uff1f\uff1f");
                        if (body.contains("icon@")) {
                            Content.setSqlAndOffLine(mContext, ME_UserName,
                                    dateString, localImageFilePath, "1", "2",
                                    roomName, CurrUser);

                        } else if (body.contains("sound@")) {
                            Content.setSqlAndOffLine(mContext, ME_UserName,
                                    dateString, localSoundFilePath, "1", "2",
                                    roomName, CurrUser);

                        } else {
                            Content.setSqlAndOffLine(mContext, ME_UserName,
                                    dateString, body, "1", "2", roomName,
                                    CurrUser);
                        }

                    }
                }
            } else {
                System.out.println("\u79bb\u7ebf\u63a5\u6536,\u81ea\u5df1\u53d1\u7684\u7fa4\u804a\u4fe1\u606f!");

                // Own offline messages still consume the room's counter. They are stored with flag
                // "2" and the raw body, even for image and voice, with no local path.
                if (roomName_lists.contains(roomName)) {
                    for (int i = 0; i < roomName_lists.size(); i++) {
                        if (roomName.equals(roomName_lists.get(i))) {
                            int countTemp = maps_roomNameCount.get(roomName);
                            maps_roomNameCount.put(roomName, countTemp - 1);
                        }
                    }
                }

                Content.setSqlAndOffLine(mContext, ME_UserName,
                        dateString, body, "2",
                        "2", roomName, CurrUser);
            }

            // 在线情况下的消息接收
        } else {
            System.out.println("\u6211\u662f\u5728\u7ebf\u7fa4\u804a\u4fe1\u606f\u63a5\u6536\u4e2d....");
            if (!CurrUser.equals(MyApplicaton.UserName)) {
                if (body != null) {
                    // 防止收取自己发送的消息

                    if (Content.isChatActivity) {
                        if(roomName.equals(MyApplicaton.roomName)) {

                            System.out.println("\u5728\u7ebf\u7fa4\u804a\u662f\u5f53\u524d\u7fa4\u804a\u5ba4\uff0c\u76f4\u63a5\u663e\u793a\u5728\u804a\u5929\u5bf9\u8bdd\u6846");
                            // This case tests for ".JPEG" instead of the icon@ marker and stores
                            // whatever localImageFilePath currently holds. Voice bodies without
                            // ".JPEG" go to the text path.
                            if (body.contains(".JPEG")) {

                                System.out.println("\u7fa4\u804a\u63a5\u6536\u56fe\u7247\u4fe1\u606f");
                                Content.setRoomMsgOnLine(mContext, ME_UserName,
                                        localImageFilePath, "2", "2", roomName,
                                        CurrUser);
                                Log.d("===========", "processPacket: " + body);
                            } else {
                                Content.setRoomMsgOnLine(mContext, ME_UserName,
                                        body, "2", "2", roomName, CurrUser);

                                // Only text from other users in the open room is pushed straight
                                // into ChatActivity, through its static setData with the sender
                                // nickname and the body.
                                ChatActivity.setData( CurrUser,null ,body );

                            }
                        }else {
                            System.out.println("\u5728\u7ebf\u7fa4\u804a\u5f53\u524d\u662fchatActivity,\u4f46\u4e0d\u662f\u5f53\u524d\u7fa4\u804a\u5ba4");

                            if (body.contains("icon@")) {
                                Content.setRoomMsgOnLine(mContext, ME_UserName,
                                        localImageFilePath, "1", "2", roomName,
                                        CurrUser);
                            } else if (body.contains("sound@")) {
                                Content.setRoomMsgOnLine(mContext, ME_UserName,
                                        localSoundFilePath, "1", "2", roomName,
                                        CurrUser);

                            } else {
                                Content.setRoomMsgOnLine(mContext, ME_UserName,
                                        body, "1", "2", roomName, CurrUser);
                            }
                        }
                    } else {
                        // Outside ChatActivity, every message from others is stored with flag "1",
                        // whatever its room.
                        System.out.println("\u5728\u7ebf\u7fa4\u804a\u4e0d\u662fchatActivity,\u63a5\u6536\u5230\u7fa4\u804a\u4fe1\u606f");
                        System.out.println("\u672a\u8bfb\u7684\u7fa4\u804a\u4fe1\u606f");

                        if (body.contains("icon@")) {
                            Content.setRoomMsgOnLine(mContext, ME_UserName,
                                    localImageFilePath, "1", "2", roomName,
                                    CurrUser);
                        } else if (body.contains("sound@")) {
                            Content.setRoomMsgOnLine(mContext, ME_UserName,
                                    localSoundFilePath, "1", "2", roomName,
                                    CurrUser);

                        } else {
                            Content.setRoomMsgOnLine(mContext, ME_UserName,
                                    body, "1", "2", roomName, CurrUser);
                        }
                    }
                }
            } else {
                System.out.println("\u5728\u7ebf\u7fa4\u804a\u63a5\u6536\u53d6\u81ea\u5df1\u53d1\u7684\u7fa4\u804a\u4fe1\u606f!");
                // Own online messages are stored only while ChatActivity shows their room; in any
                // other state nothing is stored. They keep the raw body, not a local path.
                if (Content.isChatActivity) {
                    if (roomName.equals(MyApplicaton.roomName)){
                        Content.setRoomMsgOnLine(mContext, ME_UserName,
                                body, "2", "2", roomName, CurrUser);
                        // Image and voice only log here. Plain text is echoed back through
                        // ChatActivity.getToData.
                        if (body.contains("icon@")) {
                            System.out.println("\u81ea\u5df1\u53d1\u7684\u56fe\u7247\u4ee5\u663e\u793a,\u56fe\u7247\u5c5e\u6027\u6587\u4ef6\u63a5\u6536\uff0c\u6240\u4ee5\u5728\u6587\u4ef6\u5e7f\u64ad\u90a3\u91cc\u6709getToData\u64cd\u4f5c");
                        } else if (body.contains("sound@")) {
                            System.out.println("\u81ea\u5df1\u53d1\u7684\u8bed\u97f3\u4fe1\u606f");
                        } else {
                            ChatActivity.getToData(null, body);
                        }
                    }
                }
            }
        }

    }
}
