/*
 * Runs the app's main screen: a bottom RadioGroup of five buttons switches five tab fragments
 * inside one container, creating each one lazily under a fixed tag and hiding the others. On
 * creation it opens the local message database and starts the connection service when a member id
 * is stored. It then makes sure a device token exists, fetching one when none is stored, before
 * registering the device for push. A local broadcast receiver, registered in onStart and removed
 * in onDestroy, files incoming chat messages or passes them to the open chat screen. A static
 * Handler reacts to unread counts and to the account being logged in elsewhere, and intent extras
 * read in onResume pick the cart, mine or home tab.
 */
package appliaction.yll.com.myapplication.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.Login_Mode;
import appliaction.yll.com.myapplication.db.MsgSQLiteUtils;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.im_utils.ConnecService;
import appliaction.yll.com.myapplication.im_utils.Content;
import appliaction.yll.com.myapplication.im_utils.XmppTool;
import appliaction.yll.com.myapplication.inteface.MyCallBack;
import appliaction.yll.com.myapplication.ui.base.BaseActivity;
import appliaction.yll.com.myapplication.ui.fragment.CategoryFragment;
import appliaction.yll.com.myapplication.ui.fragment.HeadFragment;
import appliaction.yll.com.myapplication.ui.fragment.LaoFragment;
import appliaction.yll.com.myapplication.ui.fragment.MineFragment;
import appliaction.yll.com.myapplication.ui.fragment.ShoppingCarFragment;
import appliaction.yll.com.myapplication.utils.Constans;
import appliaction.yll.com.myapplication.utils.JSONUtils;
import appliaction.yll.com.myapplication.utils.Netutil;
import appliaction.yll.com.myapplication.utils.SPUtils;
import appliaction.yll.com.myapplication.utils.SharepreferenceUtil;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.InvitationListener;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MainActivity extends BaseActivity {

	// 底部导航的RadioButton
	private RadioButton r1, r2, r3, r4, r5, rb_bottom_shoppingcar;
	/**
	 * Tags under which each tab's fragment is added; hideFragemt finds fragments by these tags, so
	 * they must match the ones showFragment uses when adding.
	 */
	public static final String fragment1Tag = "fragment1";
	public static final String fragment2Tag = "fragment2";
	public static final String fragment3Tag = "fragment3";
	public static final String fragment4Tag = "fragment4";
	public static final String fragment5Tag = "fragment5";
	/**
	 * Last "id" extra read in onResume, where 4 selects the mine tab and 10 the home tab.
	 */
	private int i;
	/**
	 * Transaction most recently begun by showFragment; it has already been committed by the time
	 * showFragment returns.
	 */
	public FragmentTransaction fragmentTransaction;
	private long time;
	private FragmentManager fm;
	private RadioGroup radioGroup;
	/**
	 * Cached tab fragments; hideFragemt reloads them from the FragmentManager by tag before every
	 * switch, so fragments the system restored are picked up even though these fields start null.
	 */
	private Fragment fragment1;
	private Fragment fragment2;
	private Fragment fragment3;
	private Fragment fragment4;
	private Fragment fragment5;
	private BroadcastReceiver receiver;
	/**
	 * Public and static so other code can reach it as MainActivity.myHandler; created in onCreate
	 * with the no-argument constructor, so it handles messages on the main thread.
	 */
	public static MyHandler myHandler;
	public static String path;
	MsgSQLiteUtils mMsgSQLiteUtils;

	/**
	 * Intent-extra flags read in onResume: confirmlogtag 1, gooddetail 2 or orderdetail 3 each
	 * open the shopping-cart tab.
	 */
	private int confirmlogtag;
	private int gooddetail;
	private int orderdetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Views must be bound first, because initview sets fm, which showFragment and onResume
		// rely on.
		initview();
		myHandler = new MyHandler();
		mMsgSQLiteUtils = new MsgSQLiteUtils(this);
		mMsgSQLiteUtils.opendb(this);
		mMsgSQLiteUtils.creadtTable();
		// A stored member id marks a logged-in user; only then is the connection service started.
		if (SharepreferenceUtil.getString(MyApplicaton.context, "member_id") != null) {
			Intent server_intent = new Intent(this, ConnecService.class);
			startService(server_intent);
		}

		//初始化密钥, 再极光推送
		initKey();

		//将第一个fragment放入界面中
		if(savedInstanceState == null){
			//1.拿到Fragment管理器
			FragmentManager fragmentManager = getSupportFragmentManager();
			//2.具体操作并提交
			Fragment fragment = new HeadFragment();
			// Runs only on a fresh start, because after recreation the FragmentManager restores
			// the tagged fragments itself and adding again would stack a second HeadFragment. The
			// fragment1Tag tag lets showFragment(0) find and reuse this instance.
			fragmentManager.beginTransaction().replace(R.id.main_container,fragment,fragment1Tag).commit();
		}

	}

	// The device key that the requests send as "tokens": fetched from V2/InitKey when none is stored.
	private void initKey() {
		// A non-empty stored token skips the network call and goes straight to push registration.
		if (!SPUtils.get(this, "tokens", "").toString().isEmpty()) {
			initJPush();
			return;
		}
		// Asynchronous request. initJPush is called from onFinished, so push registration follows
		// the attempt whether it succeeded or failed, using whatever token is stored by then,
		// which is empty if the fetch failed.
		x.http().post(Netutil.x_params(Constans.ARGUMENT + Constans.INITIALIZE, MyApplicaton.context), new MyCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				Login_Mode login_mode = JSONUtils.parseJSON(result, Login_Mode.class);
				// Only status 200 stores the returned data as the token; any other status leaves
				// it unset, so the next launch asks again.
				if (login_mode.getStatus() == 200) {
					SPUtils.put(MyApplicaton.context, "tokens", login_mode.getData());
				}
			}

			@Override
			public void onFinished() {
				initJPush();
			}
		});
	}

	/**
	 * Posts the stored token, app type "2" and the saved registration id to the push endpoint; the
	 * reply is only logged.
	 */
	private void initJPush() {

		new Thread(new Runnable() {
			@Override
			public void run() {
				RequestParams params = Netutil.x_params("https://api.shop.example/V2/Push/rest", MyApplicaton.context);
				params.addBodyParameter("token",SPUtils.get(MyApplicaton.context,"tokens","").toString());
				params.addBodyParameter("app_type","2");
				params.addBodyParameter("registrationID",SPUtils.get(MainActivity.this,"RegistrationID ","").toString());
				x.http().post(params, new MyCallBack<String>() {
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						Log.d("=====", "====onSuccess: " + result+ SPUtils.get(MainActivity.this,"RegistrationID ","").toString());
					}
					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						super.onError(ex, isOnCallback);
						Log.d("111", "====onError: " + ex);
					}
				});
			}
		}).start();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d("====", "onStart: "+XmppTool.getConnection().isConnected());
		// onStart runs each time the activity comes back to the foreground, so the null check
		// keeps the receiver from being registered twice; it stays registered until onDestroy.
		if (receiver == null) {
			regisBroadcast();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Binds the bottom bar and wires its listener. Because r1 is checked before the listener is
	 * set, no transaction is made for it, and the home tab relies on the HeadFragment added in
	 * onCreate.
	 */
	private void initview() {
		fm = getSupportFragmentManager();
		radioGroup = (RadioGroup) findViewById(R.id.rg_content_bottom);
		r1 = (RadioButton) findViewById(R.id.rb_bottom_home);
		r2 = (RadioButton) findViewById(R.id.rb_bottom_category);
		r3 = (RadioButton) findViewById(R.id.rb_bottom_shoppingcar);
		r5 = (RadioButton) findViewById(R.id.rb_bottom_lao);
		// Same view id as r3, so both fields point to the same button.
		rb_bottom_shoppingcar = (RadioButton) findViewById
				(R.id.rb_bottom_shoppingcar);
		r4 = (RadioButton) findViewById(R.id.rb_bottom_mine);
		// 注册底部radioGroup的监听事件
		r1.setChecked(true);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps each button id to a tab index for showFragment: home 0, category 1, lao 2,
				// shopping car 3, mine 4, which differs from the r3/r4/r5 field numbering.
				switch (checkedId) {
					case R.id.rb_bottom_home:
						showFragment(0);
						break;
					case R.id.rb_bottom_category:
						showFragment(1);
						break;
					case R.id.rb_bottom_lao:
						showFragment(2);
						break;
					case R.id.rb_bottom_shoppingcar:
						showFragment(3);
						break;
					case R.id.rb_bottom_mine:
						showFragment(4);
						break;
					default:
						break;
				}
			}
		});

		LinearLayout main_linear_lao = (LinearLayout) findViewById(R.id.main_linear_lao);
		// A tap on the layout around the lao button checks r5 and clears the other four buttons
		// one by one.
		main_linear_lao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				r5.setChecked(true);
				r1.setChecked(false);
				r4.setChecked(false);
				r3.setChecked(false);
				r2.setChecked(false);
			}
		});
	}

	// 隐藏Fragment
	public void hideFragemt(FragmentTransaction fragmentTransaction) {
		// 解决重叠不见的疑问
		fragment1 = fm.findFragmentByTag(fragment1Tag);
		// Reloading each field by tag before hiding means fragments restored by the system are
		// hidden too, so two tabs are never drawn over each other.
		fragment2 = fm.findFragmentByTag(fragment2Tag);
		fragment3 = fm.findFragmentByTag(fragment3Tag);
		fragment4 = fm.findFragmentByTag(fragment4Tag);
		fragment5 = fm.findFragmentByTag(fragment5Tag);
		if (fragment1 != null) {
			fragmentTransaction.hide(fragment1);
		}
		if (fragment2 != null) {
			fragmentTransaction.hide(fragment2);
		}
		if (fragment3 != null) {
			fragmentTransaction.hide(fragment3);
		}
		if (fragment4 != null) {
			fragmentTransaction.hide(fragment4);
		}
		if (fragment5 != null) {
			fragmentTransaction.hide(fragment5);
		}
	}

	/**
	 * Switches to tab num: hides every tab, then shows the cached fragment or adds a new one under
	 * its tag, all in one transaction. For example, the first showFragment(3) adds a
	 * ShoppingCarFragment tagged fragment4, and later calls only show it. An index outside 0-4
	 * just hides everything.
	 */
	public void showFragment(int num) {
		fragmentTransaction = fm.beginTransaction();
		hideFragemt(fragmentTransaction);
		switch (num) {
			case 0:
				if (fragment1 != null) {
					fragmentTransaction.show(fragment1);
				} else {
					fragment1 = new HeadFragment();
					fragmentTransaction.add(R.id.main_container, fragment1, fragment1Tag);
				}
				break;
			case 1:
				if (fragment2 != null) {
					fragmentTransaction.show(fragment2);
				} else {
					fragment2 = new CategoryFragment();
					fragmentTransaction.add(R.id.main_container, fragment2, fragment2Tag);
				}
				break;
			case 2:
				if (fragment3 != null) {
					fragmentTransaction.show(fragment3);
				} else {
					fragment3 = new LaoFragment();
					fragmentTransaction.add(R.id.main_container, fragment3, fragment3Tag);
				}
				break;
			case 3:
				if (fragment4 != null) {
					fragmentTransaction.show(fragment4);
				} else {
					fragment4 = new ShoppingCarFragment();
					fragmentTransaction.add(R.id.main_container, fragment4, fragment4Tag);
				}
				break;
			case 4:
				if (fragment5 != null) {
					fragmentTransaction.show(fragment5);
				} else {
					fragment5 = new MineFragment();
					fragmentTransaction.add(R.id.main_container, fragment5, fragment5Tag);
				}
				break;
			default:
				break;
		}

		// commit is asynchronous, so the change is applied on a later pass of the main thread.
		fragmentTransaction.commit();

	}

	// 横竖屏切换的时候调用（在onCreate之后）
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Each child of the radio group is cast to RadioButton, and the fragment whose tag equals
		// that button's view tag is hidden unless the button is checked. One transaction is
		// committed per child, even when it holds no change.
		super.onRestoreInstanceState(savedInstanceState);
		// 得到所有的RadioButton的Tag
		for (int i = 0; i < radioGroup.getChildCount(); i++) {
			RadioButton mTab = (RadioButton) radioGroup.getChildAt(i);
			// 找到他的Fragment
			FragmentManager fm = getSupportFragmentManager();
			Fragment fragment = fm.findFragmentByTag((String) mTab.getTag());
			FragmentTransaction ft = fm.beginTransaction();
			if (fragment != null) {
				if (!mTab.isChecked()) {
					// 隐藏
					ft.hide(fragment);
				}
			}
			// 提交事务
			ft.commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("hhh", "onResume: ");
		// getIntent returns the same Intent on every resume, so the extras are removed after use;
		// otherwise every return to this activity would switch tabs again.
		Intent intent = getIntent();
		confirmlogtag = intent.getIntExtra("confirmlogtag", 0);
		gooddetail = intent.getIntExtra("gooddetail", 0);
		orderdetail = intent.getIntExtra("orderdetail", 0);
		// For example, a start with gooddetail=2 checks the cart button and shows tab 3.
		if (confirmlogtag == 1||gooddetail==2||orderdetail==3) {
			rb_bottom_shoppingcar.setChecked(true);
			showFragment(3);
			intent.removeExtra("gooddetail");
			intent.removeExtra("confirmlogtag");
			intent.removeExtra("orderdetail");
		}

		i = intent.getIntExtra("id", 0);
		// Any other id leaves the current tab as it is.
		if (i == 4) {
			showFragment(4);
			r4.setChecked(true);
			intent.removeExtra("id");
		} else if (i == 10) {
			showFragment(0);
			r1.setChecked(true);
			intent.removeExtra("id");
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes the new extras visible to onResume, which runs after onNewIntent and
		// switches tabs from them.
		setIntent(intent);
		int id = getIntent().getIntExtra("confirmlogtag", 0);
		int id2 = getIntent().getIntExtra("gooddetail", 0);
		Log.d("intent", "onNewIntent: intent");
		if (id == 1||id2==2) {
			Log.d("intent", "onNewIntent: intent1");
			rb_bottom_shoppingcar.setChecked(true);
			fragmentTransaction.show(new ShoppingCarFragment());
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters from the same LocalBroadcastManager that regisBroadcast registered with.
		if (receiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed by returning true, so the activity stays open. Confirming the dialog
		// finishes it and ends the process with System.exit(0); cancelling only dismisses the
		// dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			new android.support.v7.app.AlertDialog.Builder(this)
					.setTitle("提示").setMessage("确定退出直接捞么？").setNegativeButton("取消", null)
					.setIcon(R.mipmap.ic_launcher)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									MainActivity.this.finish();
									System.exit(0);
								}
							}
					).show();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Registers for the local actions msg_receiver and file_receiver, although BroadcastReceivers
	 * acts only on msg_receiver.
	 */
	private void regisBroadcast() {
		if (receiver == null) {
			Log.d("====", "====regisBroadcast: ");
			receiver = new BroadcastReceivers();
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("msg_receiver");
		filter.addAction("file_receiver");
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
	}

	public void addRoomLister() {
		XmppTool.getInstance();
		// The listener keeps the part before '@' in the inviter and room strings, so inviter
		// "bob@host" gives "bob". If there is no '@', indexOf returns -1 and substring throws.
		MultiUserChat.addInvitationListener(XmppTool.getConnection(),
				new InvitationListener() {
					@Override
					public void invitationReceived(Connection conn, String room, String inviter, String reason, String password, Message message) {
						System.out.println("-------接收到聊天室的邀请!!!-------");
						String toUser = inviter.substring(0, inviter.indexOf("@"));
						String roomName_ago = room.substring(0, room.indexOf
								("@"));
						MyApplicaton.FromName = roomName_ago;
						android.os.Message msg = new android.os.Message();
						// Message 7 carries room, toUser and reason in its data Bundle and is
						// posted to myHandler.
						msg.what = 7;
						Bundle bundle = new Bundle();
						bundle.putString("room", room);
						bundle.putString("toUser", toUser);
						bundle.putString("reason", reason);
						msg.setData(bundle);
						myHandler.sendMessage(msg);
					}
				}
		);
	}

	/**
	 * Handles msg_receiver broadcasts carrying fromName and msg extras. When the chat screen is
	 * open and the sender is the current conversation, the message is stored with type "2" and
	 * also shown in the chat view; otherwise it is stored with "1".
	 */
	class BroadcastReceivers extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			System.out.println("MainActivity-->onReceive");
			if ("msg_receiver".equals(intent.getAction()) && intent.getExtras()
					!= null) {
				String fromUser = intent.getExtras().getString("fromName");
				String body = intent.getExtras().getString("msg");
				if (Content.isChatActivity) {
					Log.d("11111", "onReceive:" + body);
					if(fromUser.equals(MyApplicaton.FromName)){
						Content.setRoomMsgOnLine(context, fromUser, body, "2", "1", "空", MyApplicaton.UserName);
						if (body.contains("img:http://") && body.length() > 40) {
							if (body.contains("?width=")) {
								ChatActivity.setData2Bitmap(context, fromUser, null, body.substring(0, body.lastIndexOf("?width=")));
							} else {
								ChatActivity.setData2Bitmap(context, fromUser, null, body);
							}
						} else {
							ChatActivity.setData(fromUser, null, body);
						}
					}else{
						Content.setRoomMsgOnLine(context, fromUser, body, "1", "1", "空", MyApplicaton.UserName);
						System.out.println("当前是chatActivity,但不是当前聊天对象");
					}
				} else {
					// Away from the chat screen, image bodies are stored with the size suffix
					// removed in the same way.
					if (body.contains("img:http://")) {
						if (body.contains("?width=")) {
							Content.setRoomMsgOnLine(
									context, fromUser, body.substring(0, body.lastIndexOf("?width=")),
									"1", "1", "空", MyApplicaton.UserName);
						} else {
							Content.setRoomMsgOnLine(context, fromUser, body, "1", "1", "空", MyApplicaton.UserName);
						}
					} else {
						Content.setRoomMsgOnLine(context, fromUser, body, "1", "1", "空", MyApplicaton.UserName);
					}
				}
			}
		}
	}

	/**
	 * Handles messages on the looper of the thread that created it, which is the main thread for
	 * the instance built in onCreate, so Toasts and activity starts here are allowed.
	 */
	public class MyHandler extends Handler {
		public MyHandler() {
		}

		public MyHandler(Looper looper) {
			super(looper);
		}

		//handleMessage为处理消息的方法
		@Override
		public void handleMessage(android.os.Message msg) {
			//msg.what是发送消息标识
			switch (msg.what) {
				// Message 1: a non-negative arg1 becomes the global count MyApplicaton.NO and is
				// sent again as a local broadcast with extra "NO" as a string; negative values are
				// ignored.
				case 1:
					//msg.arg1是发送消息的int参数
					if (msg.arg1 >= 0) {
						MyApplicaton.NO = msg.arg1;

						Intent intent = new Intent("com.zj.zjlao");
						intent.putExtra("NO", "" + msg.arg1);
						LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(intent);
					}
					break;
				case 4:
					// 账号在别处登录：跳转登录页并退出当前登录
					Toast.makeText(MainActivity.this, "账号在异地登录，你以被T下线", Toast.LENGTH_SHORT).show();
					// Message 4: the login screen opens first, then the logout is reported to the
					// server. Only a status 200 reply closes the XMPP connection on a new thread,
					// clears member_id, name, pass and phone, and resets the count to 0; on error
					// the stored credentials stay.
					Intent intent = new Intent(MainActivity.this, LoginActivity.class);
					startActivity(intent);
					RequestParams params = Netutil.x_params("https://api.shop.example/V2/LoginOut/rest", MyApplicaton.context);
					params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
					params.addBodyParameter("member_id", SharepreferenceUtil.getString(MainActivity.this, "member_id"));
					x.http().post(params, new MyCallBack<String>() {
						@Override
						public void onSuccess(String result) {
							super.onSuccess(result);
							Log.d("=====", "====onSuccess: " + result);
							Login_Mode login_mode = JSONUtils.parseJSON(result, Login_Mode.class);

							if (login_mode.getStatus() == 200) {

								new Thread(new Runnable() {
									@Override
									public void run() {
										XmppTool.getInstance();
										XmppTool.closeConnection();
									}
								}).start();

								SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
								SharedPreferences.Editor editor = sharedPreferences.edit();
								editor.remove("member_id");
								editor.remove("name");
								editor.remove("pass");
								// commit writes synchronously before the phone entry is checked.
								editor.commit();
								if (SPUtils.contains(MainActivity.this, "phone")) {
									SPUtils.remove(MainActivity.this, "phone");
								}

								MyApplicaton.NO = 0;
							}
						}

						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
							super.onError(ex, isOnCallback);
							Log.d("111", "====onError: " + ex);
						}

					});

					break;
			}
		}
	}

}
