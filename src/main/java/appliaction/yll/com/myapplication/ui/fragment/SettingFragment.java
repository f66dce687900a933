/*
 * Runs the settings screen. It covers an alarm-volume toggle stored as the "max" preference key, a
 * network-mode label, cache size and clearing, a push-registration request, logout and app
 * self-update. getview builds the view and both dialogs before initview and onResume use them. For
 * an update, rel_check shows dialog1 and version() fetches the server version. If it differs from
 * MyApplicaton.loadversion and the user agrees, dowaAPK downloads the APK on a background thread
 * into app_update.apk on external storage. down() then hops back through m_mainHandler to clear
 * stored preferences, launch the installer and finish the activity. Logout posts to the server
 * and, on status 200, closes the XMPP connection, removes login keys and finishes the activity.
 */
package appliaction.yll.com.myapplication.ui.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.Login_Mode;
import appliaction.yll.com.myapplication.bean.Version;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.im_utils.XmppTool;
import appliaction.yll.com.myapplication.inteface.MyCallBack;
import appliaction.yll.com.myapplication.ui.activity.Factory_SellActivity;
import appliaction.yll.com.myapplication.ui.base.BaseFragment;
import appliaction.yll.com.myapplication.ui.java.CustomProgressDialog;
import appliaction.yll.com.myapplication.utils.DataCleanManager;
import appliaction.yll.com.myapplication.utils.JSONUtils;
import appliaction.yll.com.myapplication.utils.Netutil;
import appliaction.yll.com.myapplication.utils.SPUtils;
import appliaction.yll.com.myapplication.utils.SharepreferenceUtil;

import com.blueware.agent.android.instrumentation.HttpInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.xutils.common.util.IOUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/*
* 设置界面
* */
public class SettingFragment extends BaseFragment {
    private static final String TAG = "SettingFragment";
    private View view;
    /**
     * Overwritten by every call to the factory below, so it only refers to the most recently
     * created instance.
     */
    private static SettingFragment settingFragment = null;
    private CustomProgressDialog dialog1;
    private TextView textView;
    private TextView textView1;
    private ProgressDialog m_progressDlg;                    // 更新进度条
    String m_appNameStr;
    /**
     * Created when the fragment is constructed, bound to that thread's Looper; down and downFailed
     * post to it so dialog and activity work leaves the download thread.
     */
    private Handler m_mainHandler = new Handler();
    /**
     * Each call creates a new instance rather than reusing the stored one.
     */
    public static SettingFragment settingFragment() {
        settingFragment = new SettingFragment();
        return settingFragment;
    }
    @Override
    public View getview() {
        view = View.inflate(MyApplicaton.context, R.layout.fragment_setting, null);
        // Both dialogs are created with getActivity(), so getview needs an attached activity;
        // m_progressDlg is reused for every download.
        dialog1 = CustomProgressDialog.createDialog(getActivity());
        dialog1.setTipsMessage("检测中...");
        m_progressDlg = new ProgressDialog(getActivity());                    // 实例化进度条对话框
        m_progressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);    // 设置进度条样式
        m_progressDlg.setIndeterminate(false);                                // 设置模式
        // The same file name is used by the download writer and by the installer intent in
        // update(), so both point at one file on external storage.
        m_appNameStr = ("app_update.apk");
        return view;
    }

    @Override
    public void initview() {
        super.initview();
        final AudioManager mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        Button btn = (Button) view.findViewById(R.id.set_bn);
        btn.setOnClickListener(this);
        ToggleButton aSwitch = (ToggleButton) view.findViewById(R.id.set_voice);
        // The toggle's initial state depends only on whether the "max" key exists, not on its
        // stored value.
        if (!SPUtils.contains(getActivity(), "max")) {
            aSwitch.setChecked(false);
        } else {
            aSwitch.setChecked(true);
        }
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking stores the alarm stream's maximum volume under "max"; unchecking
                // deletes the key, so initview shows the toggle off next time.
                if (isChecked) {
                    int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
                    SPUtils.put(getActivity(), "max", max);
                } else {
                    int min = mAudioManager.getStreamVolume(AudioManager.STREAM_ALARM);
                    SPUtils.remove(getActivity(), "max");
                }
            }
        });


        // The logout button is hidden when no member_id is stored.
        if (SharepreferenceUtil.getString(MyApplicaton.context, "member_id") == null) {
            btn.setVisibility(View.GONE);
        }


        view.findViewById(R.id.set_rat_wifi).setOnClickListener(this);
        view.findViewById(R.id.rel_check).setOnClickListener(this);
        textView = (TextView) view.findViewById(R.id.set_tv_intrent);

        view.findViewById(R.id.set_iv_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        textView1 = (TextView) view.findViewById(R.id.set_clean_cahe);
        textView1.setOnClickListener(this);
        // Posts a fixed devicetoken string to the push endpoint; the reply or error is only
        // logged.
        view.findViewById(R.id.tuisong).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestParams params = Netutil.x_params("https://api.shop.example/V2/Push/rest", MyApplicaton.context);
                params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
                params.addBodyParameter("devicetoken", "11111111111111111111111222");
                x.http().post(params, new MyCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        Log.d("=====", "====onSuccess: " + result);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        Log.d("111", "====onError: " + ex);
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // "wifi" maps null to 智能模式, "1" to 普通模式 and "0" to WIFI模式; any other value leaves the
        // label unchanged. Running this in onResume refreshes it after returning from the screen
        // opened with id 20.
        if (SharepreferenceUtil.getString(getActivity(), "wifi") == null) {
            textView.setText("智能模式");
        } else if (SharepreferenceUtil.getString(getActivity(), "wifi").equals("1")) {
            textView.setText("普通模式");
        } else if (SharepreferenceUtil.getString(getActivity(), "wifi").equals("0")) {
            textView.setText("WIFI模式");
        }

        try {
            // The cache size is recomputed on every resume; if that throws, the trace is printed
            // and the label keeps its previous text.
            String cacheSize = DataCleanManager.getTotalCacheSize(getActivity());
            textView1.setText(cacheSize);  // 获取指定目录下的所有文件大小
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = null;
        switch (v.getId()) {
            case R.id.set_rat_wifi:
                intent = new Intent(getActivity(), Factory_SellActivity.class);
                intent.putExtra("id", 20);
                startActivity(intent);
                break;
            case R.id.set_clean_cahe:
                DataCleanManager.clearAllCache(MyApplicaton.context);
                // After clearing, the label is set to a fixed "0.0MB" rather than measured again.
                textView1.setText("0.0MB");
                showToast("清除缓存成功");
                break;
            case R.id.rel_check:
                // dialog1 is shown before the request, and every outcome of version() dismisses
                // it: a newer version, the same version, or an error.
                dialog1.show();
                version();
                break;
            case R.id.set_bn:
                RequestParams params = Netutil.x_params("https://api.shop.example/V2/LoginOut/rest", MyApplicaton.context);
                params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
                params.addBodyParameter("member_id", SharepreferenceUtil.getString(getActivity(), "member_id"));
                x.http().post(params, new MyCallBack<String>() {

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        Log.d("=====", "====onSuccess: " + result);
                        Login_Mode login_mode = JSONUtils.parseJSON(result, Login_Mode.class);
                        // Logout state is cleared only on status 200; any other status shows the
                        // server's msg, and nothing local changes.
                        if (login_mode.getStatus() == 200) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // The XMPP connection is closed on a separate thread, so the
                                    // rest of this callback does not wait for it.
                                    XmppTool.getInstance();
                                    XmppTool.closeConnection();
                                    Log.d(TAG, "=========run: 退出等路了吗额");
                                }
                            }).start();
                            SharedPreferences sharedPreferences = MyApplicaton.context.
                                    getSharedPreferences("config", Context.MODE_PRIVATE);
                            // Removes the login keys from the "config" preferences; commit()
                            // writes them synchronously before the activity finishes.
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.remove("member_id");
                            editor.remove("name");
                            editor.remove("pass");
                            editor.commit();
                            Log.d("=======", "=====onClick: " + SPUtils.get(MyApplicaton.context, "phone", ""));
                            if (SPUtils.contains(MyApplicaton.context, "phone")) {
                                SPUtils.remove(MyApplicaton.context, "phone");
                            }
                            // Reset to 0 together with the other logout state.
                            MyApplicaton.NO = 0;
                            // The reply can arrive after the fragment is detached, when
                            // getActivity() returns null.
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        } else {
                            showToast(login_mode.getMsg());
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


    //==============================  版本更新  =================================

    public void version() {
        Log.d(TAG, "=======onSuccess:+++++ " + MyApplicaton.loadversion);
        RequestParams params = Netutil.x_params("https://api.shop.example/V2/InitVersion/rest", MyApplicaton.context);
        Log.d(TAG, "version: https://api.shop.example/V2/InitVersion/rest");
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        x.http().get(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.d(TAG, "=======onSuccess: " + result);
                final Version version = JSONUtils.parseJSON(result, Version.class);
                // Plain string inequality, so any difference triggers the prompt, even an older
                // server version; for example, local "1.2" against server "1.2" shows the
                // up-to-date toast, while "1.3" shows the dialog.
                if (!MyApplicaton.loadversion.equals(version.getData().getVersion_code())) {
                    dialog1.dismiss();
                    // The negative button, labelled 确定, starts the download; the positive one,
                    // labelled 取消, has no listener and only closes the dialog.
                    new AlertDialog.Builder(getActivity()).setTitle("新版本提示").setMessage("是否更新").setNegativeButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dowaAPK(version.getData().getApk_url());
                                    dialog.dismiss();
                                }
                            }).setPositiveButton("取消", null).show();
                } else {
                    dialog1.dismiss();
                    showToast("您当前版本为最新版本");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Log.d(TAG, "onError: " + ex);
                dialog1.dismiss();
            }
        });
    }

    /**
     * Shows the progress dialog as non-cancelable, then downloads on a new thread so the network
     * and file I/O stay off the calling thread.
     */
    private void dowaAPK(final String url_01) {
        Log.d(TAG, "dowaAPK: " + url_01);
        m_progressDlg.setTitle("正在下载");
        m_progressDlg.setMessage("请稍候...");

        m_progressDlg.setCancelable(false);
        m_progressDlg.show();                                    // 显示更新对话框
        //启动线程下载文件
        new Thread() {
            public void run() {
                HttpURLConnection conn = null;
                InputStream is = null;
                FileOutputStream fileOutputStream = null;
                try {
                    URL url = new URL(url_01);                        // 创建URL
                    conn = (HttpURLConnection) HttpInstrumentation.openConnection(url.openConnection());
                    conn.setRequestMethod("GET");
                    // getContentLength() returns -1 when the server sends no length; the max is
                    // still set, but the length > 0 check below then skips progress updates.
                    final int length = conn.getContentLength();        // 获得文件长度

                    m_progressDlg.setMax(length);                    // 设置进度条最大值
                    is = conn.getInputStream();
                    if (is != null) {
                        File file = new File(
                                Environment.getExternalStorageDirectory(),
                                m_appNameStr);                    // 创建文件
                        fileOutputStream = new FileOutputStream(file);
                        byte[] buf = new byte[1024];                // 存储下载数据
                        int count = 0;
                        int ch = -1;
                        // Each read fills up to 1024 bytes, and exactly ch bytes are written; for
                        // example, a 3000-byte file reads 1024, 1024 and 952, so progress goes
                        // 1024, 2048, 3000, which equals the max.
                        while ((ch = is.read(buf)) != -1) {            // 循环读取数据
                            fileOutputStream.write(buf, 0, ch);
                            count += ch;
                            if (length > 0) {                        // 如果文件长度不为零
                                m_progressDlg.setProgress(count);// 更新进度条
                            }
                        }
                    }
                    fileOutputStream.flush();
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                    // down() is only reached after the copy loop and close; both exception types
                    // go to downFailed() instead.
                    down();                                // 下载完成
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    downFailed();
                } catch (IOException e) {
                    e.printStackTrace();
                    downFailed();
                } finally {
                    // The stream may already be closed above; closeQuietly ignores errors, and
                    // disconnect releases the connection on every path.
                    IOUtil.closeQuietly(fileOutputStream);
                    IOUtil.closeQuietly(is);
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }

        }.start();
    }

    /**
     * Failure only dismisses the dialog on the handler's thread; no message is shown.
     */
    private void downFailed() {
        m_mainHandler.post(new Runnable() {
            public void run() {
                m_progressDlg.dismiss();
            }
        });
    }

    /**
     * Clears both SPUtils storage and the "config" preferences before starting the installer, so
     * the user's stored login is gone after an update. getActivity() must still be attached when
     * this runnable runs.
     */
    private void down() {
        m_mainHandler.post(new Runnable() {
            public void run() {
                m_progressDlg.cancel();                                // 取消对话框
                // 清空SharedPreferences 并且关闭应用程序
                SPUtils.clear(MyApplicaton.context);
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.clear();
                editor.commit();
                update();                                            // 安装文件
                getActivity().finish();
            }
        });
    }

    @SuppressWarnings("deprecation")
    void update() {
        // Opens the downloaded file with ACTION_VIEW and the APK MIME type so the system installer
        // handles it; FLAG_ACTIVITY_NEW_TASK starts it in its own task.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(
                Uri.fromFile(new File(Environment.getExternalStorageDirectory(), m_appNameStr)),
                "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
