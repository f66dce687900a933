package appliaction.yll.com.myapplication.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Message;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.im_utils.ConnecMethod;
import appliaction.yll.com.myapplication.im_utils.Content;
import appliaction.yll.com.myapplication.im_utils.XmppTool;
import appliaction.yll.com.myapplication.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jivesoftware.smack.XMPPException;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
* 消息ListView适配器
*/
public class ChatMessagesAdapter extends BaseAdapter {
	private static Map<String, List<HashMap<String, String>>> mOfflineMsgs = null;//保存着离线消息
	private Context mContext;
	
	static List<String> names_List;//存储名字的
	static List<List<HashMap<String, String>>> msgAll_lists;//存储每条消息的
	static List<HashMap<String, String>> msg_lists;//每条消息
	static List<HashMap<String, String>> nick_lists;//存储User和User对应的昵称的
	static List<Integer> noReadCount_lists=null;//存储需要更新的未读消息数量
	static Set<String> keys;
	static int noReadCount=0;
	int msgsAllCount=0;
	
	private String bmpPath;
	public ChatMessagesAdapter(Context context,Map<String, List<HashMap<String, String>>> offlineMsgs) {
		this.mContext = context;
		this.mOfflineMsgs = offlineMsgs;
		initList(context);
	}
	public static Map<String, List<HashMap<String, String>>> getOfflineMsgs() {
		mOfflineMsgs=Content.getOfflineMsgs();
		return mOfflineMsgs;
	}
	public static void initList(Context context) {
		names_List=new ArrayList<String>();
		nick_lists=new ArrayList<HashMap<String,String>>();
		noReadCount_lists=new ArrayList<Integer>();
		msgAll_lists=new ArrayList<List<HashMap<String,String>>>(); 
		Content.msgNoReadAllCount=0;
		if(mOfflineMsgs!=null && mOfflineMsgs.size()>0){
	    	keys=mOfflineMsgs.keySet();
	    	Iterator<String> offIt=keys.iterator();
			String key="";
			while (offIt.hasNext()) {
				noReadCount=0;
				key = offIt.next();
				if(!names_List.contains(key)){
					//将user保存到 names_List
					names_List.add(key);
					//将user对应的昵称保存到 nick_lists
					HashMap<String,String> map=new HashMap<String, String>();
					try {
						map.put(key, ConnecMethod.getUserVCard2UserName(key).getNickName());
					} catch (XMPPException e) {
						e.printStackTrace();
					}
					nick_lists.add(map);
				}
				//保存每条消息
				msg_lists=mOfflineMsgs.get(key);
				msgAll_lists.add(msg_lists);
				 
				//保存每条消息对应的并要随着消息一起增加的未读数量
				for(int i=0;i<msg_lists.size();i++){
					String isRead=msg_lists.get(i).get("isRead");
			   		if("1".equals(isRead)){
			   			Content.msgNoReadAllCount++;//消息未读总数加一
			   			noReadCount++;
			   		}
				}
				noReadCount_lists.add(noReadCount);
			}
	    	sendMsgNoReadAllCount(Content.msgNoReadAllCount);
	    }
	}
	 
	public static List<String> getNameLists(){
		return names_List;
	}
	public static void addNameLists(String roomName){
		if(!names_List.contains(roomName)){
			names_List.add(roomName);
		}
	}
	public static void sendMsgNoReadAllCount(int msgsNoReadAllCount) {
		//通过handler发送全部没有阅读过的未读总数，通知到mainactivity去
		Message msg=new Message();
		msg.arg1=msgsNoReadAllCount;
		msg.what=1;
		if(MainActivity.myHandler!=null){
			MainActivity.myHandler.sendMessage(msg);
		}
	}
	public String getFormUserName(int position){
		if(msgAll_lists!=null&&msgAll_lists.size()>0){
			return msgAll_lists.get(position).get(0).get("fromUser");
		}else{
			return null;
		}
	}
	public String getIsRoom(int position) {
		if(msgAll_lists!=null&&msgAll_lists.size()>0){
			return msgAll_lists.get(position).get(0).get("isRoom");
		}else{
			return null;
		}
	}
	public String getRoomName(int position) {
		if(msgAll_lists!=null&&msgAll_lists.size()>0){
			return msgAll_lists.get(position).get(0).get("roomName");
		}else{
			return null;
		}
	}
	public List<Integer> getNoReadCountList(){
		if(noReadCount_lists!=null){
			return noReadCount_lists;
		}else{
			return null;
		}
	}
	public void setNoReadCountListsI(int position){
		getNoReadCountList().set(position, 0);
	}
	@Override
	public int getCount() {
		if(mOfflineMsgs!=null && mOfflineMsgs.size()>0){
			return mOfflineMsgs.size();
		}else{
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return mOfflineMsgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	private String getUserIcon1(String user) {
        try {
            ConnecMethod.getUserVCard2UserName(user);
            //头像的本地路径
            bmpPath= Environment.getExternalStorageDirectory()+"/ZhiJieLao/icon/"+user+"_icon.jpg";
        } catch (XMPPException e) {
            e.printStackTrace();
        }
        return bmpPath;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if(convertView==null){
			vh=new ViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.chatmessages_item, null);
			vh.iv_chatMessages_chatImage=(ImageView)convertView.findViewById(R.id.iv_chatMessages_chatImage);//头像
			vh.tv_chatMessages_chatUserName=(TextView)convertView.findViewById(R.id.tv_chatMessages_chatUserName);//聊天对象的昵称
			vh.tv_chatMessages_lastChat=(TextView)convertView.findViewById(R.id.tv_chatMessages_lastChat);//最后一条消息
			vh.tv_chatMessages_time=(TextView)convertView.findViewById(R.id.tv_chatMessages_time);//时间
			vh.tv_chatmessages_redCircle=(TextView)convertView.findViewById(R.id.tv_chatmessages_redCircle);//未读消息
			convertView.setTag(vh);
		}else{
			vh=(ViewHolder) convertView.getTag();
		}
		if(mOfflineMsgs!=null&&mOfflineMsgs.size()>0){
			if(names_List.size()>position){
				Log.d("nick_lists", "getView: "+nick_lists.get(position).get(names_List.get(position))+"dddd"+nick_lists.get(position).get(names_List.get(position)));
				String name=names_List.get(position);
				if(name.contains("z~")){
					//没有昵称时，去掉前两个字符作为显示的名字
					vh.tv_chatMessages_chatUserName.setText((nick_lists.get(position).get(names_List.get(position))==null)?(name.substring(2)):nick_lists.get(position).get(names_List.get(position)));
					Log.d("========", "getView: "+name.substring(2));
				}else{
					if(nick_lists.get(position).get(names_List.get(position))!=null){
						name=nick_lists.get(position).get(names_List.get(position));
					}
					vh.tv_chatMessages_chatUserName.setText(name);
				}
			}

			if(msgAll_lists.size()>position){
				String isRoomNum=msgAll_lists.get(position).get(msgAll_lists.get(position).size()-1).get("isRoom");
				if("2".equals(isRoomNum)){
					vh.iv_chatMessages_chatImage.setImageResource(R.drawable.ic_launcher);
				}else{
					if(XmppTool.getConnection().isConnected()){

						ImageOptions imageOptions = new ImageOptions.Builder()
								.setImageScaleType(ImageView.ScaleType.FIT_XY)
								.setSize(300, 300)
								.setLoadingDrawableId(R.drawable.bg_nohead)
								.setCircular(true)
								.setIgnoreGif(true)
								.setConfig(Bitmap.Config.RGB_565)
								.build();
						x.image().bind(vh.iv_chatMessages_chatImage,getUserIcon1(getFormUserName(position)),imageOptions);
					}
				}
				String s=msgAll_lists.get(position).get(msgAll_lists.get(position).size()-1).get("body");
				if (s.contains("icon@") || s.contains("img:http")){
					vh.tv_chatMessages_lastChat.setText("[图片]");
				}else if (s.contains("sound@")){
					vh.tv_chatMessages_lastChat.setText("[语音]");
				}else {
					SpannableString spannableString=Content.getSpannableString(mContext, s);
					vh.tv_chatMessages_lastChat.setText(spannableString);

				}

				String lastDate=Content.getLastMsgTimeVsNowTiem(msgAll_lists.get(position).get(msgAll_lists.get(position).size()-1).get("date"));
				vh.tv_chatMessages_time.setText(lastDate+" 之前");
			}
			if(noReadCount_lists.size()>position){
				if(noReadCount_lists.get(position)>0){
					vh.tv_chatmessages_redCircle.setVisibility(View.VISIBLE);
					vh.tv_chatmessages_redCircle.setText(""+String.valueOf(noReadCount_lists.get(position)));
				}else{
					vh.tv_chatmessages_redCircle.setVisibility(View.INVISIBLE);
				}
			}
		}
		return convertView;
	}
	class ViewHolder{
		ImageView iv_chatMessages_chatImage;//头像
		TextView tv_chatMessages_chatUserName;//聊天对象
		TextView tv_chatMessages_lastChat;//最后一条消息
		TextView tv_chatMessages_time;//时间
		TextView tv_chatmessages_redCircle;
	}
}
