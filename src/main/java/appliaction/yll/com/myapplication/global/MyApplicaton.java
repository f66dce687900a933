/*
 * Sets up process-wide libraries and shared state. onCreate configures analytics, multidex,
 * xUtils, Fresco, push and share libraries, then opens the greenDAO database, builds four xUtils
 * image option sets, reads the package version name and records the screen size. Results go into
 * public static fields so any class can read them without a reference to the instance, and they
 * hold null or 0 until onCreate has run. The static string fields at the end hold chat-server and
 * session settings that the group-chat packet listener compares incoming messages against.
 */
package appliaction.yll.com.myapplication.global;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.factory.GlobalException;
import appliaction.yll.com.myapplication.inteface.GlobalParams;
import appliaction.yll.com.myapplication.utils.LanguageSettingUtil;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.umeng.analytics.MobclickAgent;

import org.xutils.image.ImageOptions;
import org.xutils.x;

import spec.greenDAO.dao.DaoMaster;
import spec.greenDAO.dao.DaoSession;
import spec.greenDAO.dao.EntityDao;

public class MyApplicaton extends Application {

    /**
     * Static so that getDaoSession and getEntityDao work without the instance. It stays null until
     * setupDatabase runs in onCreate, so calling getEntityDao before then throws a
     * NullPointerException.
     */
    public static DaoSession daoSession;
    public DaoMaster daoMaster;
    public SQLiteDatabase db;
    public DaoMaster.DevOpenHelper helper;
    /**
     * Holds the application instance, which lives as long as the process. getDimension reads
     * resources through it.
     */
    public   static Context context;
    /**
     * Created in onCreate, which runs on the main thread, so the handler is bound to the main
     * looper and anything posted to it runs there.
     */
    public static Handler mHandler;
    public static LanguageSettingUtil languageSetting;

    public static ImageOptions options ;//圆形头像
    public static ImageOptions options_f ;//正常照片处理
    public static ImageOptions options_c ;//矩形照片处理
    public static ImageOptions options_S ;

    public static String loadversion;
    public static int windowHeight = 0; // 屏幕高度
    public static int windowWidth = 0;  // 屏幕宽度

    public static int b_height;
    public static int b_width;
    public static int NO;
    @Override
    public void onCreate() {
        super.onCreate();
        MobclickAgent.setScenarioType(getApplicationContext(), MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.setCatchUncaughtExceptions(true); // 启用 应用程序错误收集
        MobclickAgent.setSessionContinueMillis(50000); // session 续接间隔 50 秒
        MultiDex.install(this);
        GlobalException.getInstance();
        x.Ext.init(this);
        x.Ext.setDebug(false);
        Fresco.initialize(this);
        // Publishes this instance through GlobalParams so other classes can reach the Application
        // object.
        GlobalParams.app=this;
        // 设置开启日志,发布时请关闭日志
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        context = this;
        //初始化分享模块
        ShareSDK.initSDK(this);
        mHandler=new Handler();
        // Database, image options, version name and screen size are filled last. None of the
        // static fields or getters below initialises lazily, so readers depend on this sequence
        // having finished.
        setupDatabase();
        initoptions();
        upgrade();
        initWindow();
    }

    /**
     * Reads the default display's pixel size once. Nothing in this class writes windowHeight or
     * windowWidth again, so they keep the orientation the app started in.
     */
    private void initWindow() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        windowHeight = dm.heightPixels;
        windowWidth = dm.widthPixels;
    }

    /**
     * Stores the installed package's versionName in loadversion. If the lookup throws, the
     * exception is only printed and loadversion stays null.
     */
    private void upgrade(){
        PackageManager nPackageManager = getPackageManager();
        PackageInfo nPackageInfo;
        try {
            nPackageInfo = nPackageManager.getPackageInfo(getPackageName(),PackageManager.GET_CONFIGURATIONS);
            loadversion = nPackageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Opens or creates the database named "spec" and keeps one writable connection and one session
     * for the whole process. The session is the handle that the static getters return.
     */
    private void setupDatabase(){
        helper = new DaoMaster.DevOpenHelper(this, "spec", null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
    }
    public static DaoSession getDaoSession() {
        return daoSession;
    }

    public SQLiteDatabase getDb() {
        return db;
    }
    public static EntityDao getEntityDao() {
        return getDaoSession().getEntityDao();
    }



    /**
     * Builds each shared option set only while it is still null, so a repeated call keeps the
     * existing objects. Every set decodes to RGB_565, which uses two bytes per pixel against four
     * for ARGB_8888. Every set also skips GIF animation and shows nopic while loading.
     */
    private void initoptions(){
        if(options==null) {
            // Circular crop at 200 by 200. Unlike the other three sets, it has no failure
            // drawable.
            options = new ImageOptions.Builder()
                    .setImageScaleType(ImageView.ScaleType.FIT_XY).setSize(200, 200)
                    .setLoadingDrawableId(R.drawable.nopic)
                    .setCircular(true)
                    .setIgnoreGif(true)
                    .setConfig(Bitmap.Config.RGB_565).build();
        }
        if(options_f==null){
            options_f=new ImageOptions.Builder()
                    .setImageScaleType(ImageView.ScaleType.FIT_XY).setSize(600, 600)
                    .setLoadingDrawableId(R.drawable.nopic)
                    .setIgnoreGif(true)
                    .setFailureDrawableId(R.drawable.nopic)//加载失败图片
                    .setConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        // Target size of 600 by 300, half the height of options_f.
        if(options_c==null){
            options_c=new ImageOptions.Builder()
                    .setImageScaleType(ImageView.ScaleType.FIT_XY).setSize(600, 300)
                    .setLoadingDrawableId(R.drawable.nopic)
            .setIgnoreGif(true)
            .setFailureDrawableId(R.drawable.nopic)//加载失败图片
                    .setConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        // Target size of 500 by 500, with corners rounded by a radius of 8.
        if(options_S==null){
            options_S=new ImageOptions.Builder()
                    .setImageScaleType(ImageView.ScaleType.FIT_XY).setSize(500, 500)
                    .setLoadingDrawableId(R.drawable.nopic)
                    .setIgnoreGif(true)
                    .setFailureDrawableId(R.drawable.nopic)//加载失败图片
                    .setConfig(Bitmap.Config.RGB_565)
                    .setRadius(8)
                    .build();
        }

    }
    /**
     * Returns the dimension resource in pixels for the current display density. It goes through
     * the static context, so it only works after onCreate has assigned it.
     */
    public static float getDimension(int ID){
        return context.getResources().getDimension(ID);
    }

    public static String openfireAddress = "im.example";
    public static int openfirePort = 5222;
    /**
     * ChatPacketListener compares UserName with the sender nickname after the slash to spot the
     * user's own messages. It compares roomName with the address before the slash to tell whether
     * a message belongs to the room open in ChatActivity.
     */
    public static String UserName = "";
    public static String FromName = "";
    public static String NickName = "";
    public static String jid = "@im-user.example";
    //创建的房间名称
    public static String  roomName = "";
    public static String  serverRoom = "@conference."
            +"server.example";
    public static String  serverName = "server.example";
    public static String url = "";
}
