/*
 * Builds the rows of a two-sided chat list: messages from the other party use the left layout and
 * the user's own messages use the right layout. The choice comes from getItemViewType, which also
 * stores the current ChatPerson in cp for getView to read. Message text that carries an image
 * marker is mapped to a file under FileUtils.SDPATH and shown as a picture that opens full screen
 * through showImg. When a left-side image is not yet on disk, a download is started, and its
 * progress callback posts to the static MyHandler, which refreshes the list. onTouch lets the same
 * image dialog open from a tapped text row.
 */
package appliaction.yll.com.myapplication.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.ChatPerson;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.im_utils.Content;
import appliaction.yll.com.myapplication.im_utils.XmppTool;
import appliaction.yll.com.myapplication.photoview.EasePhotoView;
import appliaction.yll.com.myapplication.samples.BizServer;
import appliaction.yll.com.myapplication.samples.GetObjectSamples;
import appliaction.yll.com.myapplication.utils.FileUtils;
import appliaction.yll.com.myapplication.utils.Glide;
import appliaction.yll.com.myapplication.utils.SharepreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * The adapter is its own touch listener, so every content TextView shares one onTouch handler and
 * the tv and str fields.
 */
public class SingelChatAdapter extends BaseAdapter implements View.OnTouchListener {
    private List<ChatPerson> data;
    private Context context;
    private LayoutInflater mInflater;
    /**
     * getView shows a row's time only when its date string is not in this list.
     */
    private List<String> date_lists;
    private static final int TYPE_LEFT = 0;
    private static final int TYPE_RIGHT = 1;
    private static final String TAG = "SingelChatAdapter";
    /**
     * Holds the type of the row being built; getView sets it on each call.
     */
    private int currentType;
    /**
     * Set as a side effect of getItemViewType and read by getView right after, so the two must run
     * in that order for the same position.
     */
    private ChatPerson cp;
    private MediaPlayer mPlayer = null;
    private String bmpPath;
    private String nickName;

    /**
     * Reads the screen size into width and height, creates the shared handler, and loads the saved
     * "nickname" preference once, so later changes to that preference are not seen by this
     * adapter.
     */
    public SingelChatAdapter(Context context, List<ChatPerson> data) {
        this.data = data;
        this.context = context;
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;
        // A no-argument Handler binds to the Looper of the thread that constructs the adapter, so
        // message 1 later runs notifyDataSetChanged on that thread; each new adapter replaces the
        // static reference.
        myHandler = new MyHandler();
        date_lists = new ArrayList<String>();
        mInflater = LayoutInflater.from(context);
        nickName = SharepreferenceUtil.getString(MyApplicaton.context, "nickname");
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 决定 展示 左侧和右侧布局
     */
    @Override
    public int getItemViewType(int position) {
        int type;
        // Besides choosing the type, this caches the item in cp, which getView then uses for all
        // its fields.
        cp = data.get(position);
        // A true getIsForm value means the message came from the other side, so it maps to
        // TYPE_LEFT (0); otherwise it maps to TYPE_RIGHT (1).
        boolean isFrom = cp.getIsForm();
        if (isFrom) {
            type =  TYPE_LEFT;
        } else {
            type = TYPE_RIGHT;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two values getItemViewType can return, 0 and 1.
        return 2;
    }

    class LeftViewHolder {
        TextView tv_left_userName;
        ImageView iv_left_image;
        ImageView iv_Left_images;
        RelativeLayout layout;
        TextView tv_left_time;
        TextView tv_left_content;
    }

    class RightViewHolder {
        ImageView iv_right_image;
        ImageView iv_Right_images;
        RelativeLayout layout;
        TextView tv_right_time;
        TextView tv_right_content;
    }

    Bitmap userIcon_bitmap;


    /**
     * Decodes the locally saved icon for user at 43 by 43; if Content.resizeImage2 returns null,
     * it falls back to the bundled nopic drawable, so the result is never the missing file.
     */
    private Bitmap getUserIcon(String user) {
        String bmpPath = Environment.getExternalStorageDirectory() + "/ZhiJieLao/icon/" + user + "_icon.jpg";
        userIcon_bitmap = Content.resizeImage2(bmpPath, 43, 43);
        if (userIcon_bitmap == null) {
            userIcon_bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.nopic); //读取本地资源文件
            return userIcon_bitmap;
        }
        return userIcon_bitmap;
    }

    /**
     * Returns the on-disk icon path for user and also stores it in the bmpPath field; getView
     * passes this path to the xUtils image loader.
     */
    private String getUserIcon1(String user) {
        bmpPath = Environment.getExternalStorageDirectory() + "/ZhiJieLao/icon/" + user + "_icon.jpg";
        return bmpPath;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LeftViewHolder left_Vh;
        RightViewHolder right_Vh;
        String name;
        // This call both chooses the layout and refreshes cp for this position.
        currentType = getItemViewType(position);
        if (currentType == TYPE_LEFT) {
            left_Vh = new LeftViewHolder();
            convertView = mInflater.inflate(R.layout.chat_left_item, null);
            left_Vh.tv_left_userName = (TextView) convertView.findViewById(R.id.tv_Left_chatUserName);
            left_Vh.iv_left_image = (ImageView) convertView.findViewById(R.id.iv_Left_chatImage);
            left_Vh.layout = (RelativeLayout) convertView.findViewById(R.id.linear_Left);
            left_Vh.iv_Left_images = (ImageView) convertView.findViewById(R.id.iv_Left_images);
            left_Vh.tv_left_time = (TextView) convertView.findViewById(R.id.tv_Left_chatDate);
            left_Vh.tv_left_content = (TextView) convertView.findViewById(R.id.tv_Left_chatContent);
            convertView.setTag(left_Vh);
            // When the name contains "z~", the first two characters are dropped; for example,
            // "z~alice" becomes "alice". The saved nickname still takes priority whenever it is
            // not null.
            if (cp.getName().contains("z~")) {
                name = cp.getName().substring(2);
                left_Vh.tv_left_userName.setText((nickName != null) ? nickName : name.toString());//用户名
            } else {
                left_Vh.tv_left_userName.setText((nickName != null) ? nickName : cp.getName());//用户名
            }
            //用户头像
            if(XmppTool.getConnection().isConnected()){
                x.image().bind(left_Vh.iv_left_image, getUserIcon1(cp.getName()),new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.FIT_XY).setSize(200,200).setLoadingDrawableId(R.drawable.bg_nohead).setCircular(true).setIgnoreGif(true).setConfig(Bitmap.Config.RGB_565).build());
            }
            String hourMinute = cp.getDate();
            if (!date_lists.contains(hourMinute)) { //时间，
                left_Vh.tv_left_time.setText(hourMinute);
            }

            if (cp.getContent().toString().contains("img:http://")&&cp.getContent().toString().length()>40) {
                // Keeps everything from the last '/', so content ending in "/b.jpg?width=100"
                // gives "/b.jpg?width=100", which the next branch trims to "/b.jpg" before
                // prefixing SDPATH.
                String url1 = cp.getContent().toString().substring(cp.getContent().toString().lastIndexOf("/")).toString();
                String url;
                if (url1.contains("?width=")) {
                    url = FileUtils.SDPATH + url1.substring(0, url1.lastIndexOf("?width="));
                } else {
                    url = FileUtils.SDPATH + url1;
                }
                Log.d(TAG, "getView: " + url);
                // Keeps the text after the first '@'; with no '@', indexOf returns -1, so the
                // start is 0 and the whole url is used.
                String bmpPath = url.substring(url.indexOf("@") + 1);
                Bitmap resizeBmp = Content.getImageThumbnail(bmpPath);
                // A null thumbnail means the file is not on disk yet, so a placeholder is shown
                // and a download is started.
                if (resizeBmp == null) {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.nopic);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    // The four placeholder characters are fully covered by the ImageSpan, so only
                    // the nopic drawable is visible.
                    SpannableString spannable = new SpannableString("1234");
                    ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                    spannable.setSpan(span, 0, "1234".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    left_Vh.tv_left_content.setText(spannable);

                    Log.d(TAG, "getViewasdsad:" + cp.getContent().toString().substring(4));
                    // substring(4) removes the leading "img:" marker, leaving the remote address.
                    // Both settings go to the BizServer singleton, so they must be set before
                    // execute runs.
                    BizServer.getInstance(context).setDownloadUrl(cp.getContent().toString().substring(4));
                    BizServer.getInstance(context).setSavePath(FileUtils.SDPATH);
                    final GetObjectSamples getObjectSamples = new GetObjectSamples();
                    getObjectSamples.setScrollChanger(new GetObjectSamples.onProgressTexts() {
                        @Override
                        public void onHeader(int h) {
                            Log.d(TAG, "onHeader: " + h);
                            // Only a progress value of exactly 100 triggers message 1, which calls
                            // notifyDataSetChanged so this row is rebuilt and now finds the local
                            // file.
                            if (h == 100) {
                                myHandler.obtainMessage(1).sendToTarget();
                                Log.d(TAG, "onHeader: 222222222222222222222");
                            }
                        }
                    });
                    getObjectSamples.execute(BizServer.getInstance(context));
                } else {
                    // Once the file exists, the text view is hidden and the image layout is shown
                    // in its place.
                    left_Vh.tv_left_content.setVisibility(View.GONE);
                    left_Vh.layout.setVisibility(View.VISIBLE);
                    x.image().bind(left_Vh.iv_Left_images, url, MyApplicaton.options_f);
                    // Captured as a final copy so the click listener can open this row's image.
                    final String u = url;
                    left_Vh.iv_Left_images.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showImg(u);
                        }
                    });
                }
            } else {
                left_Vh.tv_left_content.setText(cp.getContent());
            }
            // The touch listener is attached on every left row, including plain text rows; onTouch
            // itself checks the text for image markers.
            left_Vh.tv_left_content.setOnTouchListener(this);
        } else if (currentType == TYPE_RIGHT) {
            right_Vh = new RightViewHolder();
            convertView = mInflater.inflate(R.layout.chat_right_item, null);
            right_Vh.iv_right_image = (ImageView) convertView.findViewById(R.id.iv_Right_chatImage);
            right_Vh.tv_right_time = (TextView) convertView.findViewById(R.id.tv_Right_chatDate);
            right_Vh.tv_right_content = (TextView) convertView.findViewById(R.id.tv_Right_chatContent);
            right_Vh.layout = (RelativeLayout) convertView.findViewById(R.id.linear_Right);
            right_Vh.iv_Right_images = (ImageView) convertView.findViewById(R.id.iv_Right_images);
            convertView.setTag(right_Vh);
            //用户头像
            if(XmppTool.getConnection().isConnected()) {
                x.image().bind(right_Vh.iv_right_image, getUserIcon1(MyApplicaton.UserName),new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.FIT_XY).setSize(200,200).setLoadingDrawableId(R.drawable.bg_nohead).setCircular(true).setIgnoreGif(true).setConfig(Bitmap.Config.RGB_565).build());
            }
            // Right rows always show their time, unlike left rows, which check date_lists.
            right_Vh.tv_right_time.setText(cp.getDate());
            // Right rows use a 30-character minimum and do not trim a "?width=" suffix, so the
            // local name is everything from the last '/'.
            if (cp.getContent().toString().contains("img:http://")&&cp.getContent().toString().length()>30) {
                String url1 = cp.getContent().toString().substring(cp.getContent().toString().lastIndexOf("/")).toString();
                final String url = FileUtils.SDPATH + url1;
                right_Vh.tv_right_content.setVisibility(View.GONE);
                right_Vh.layout.setVisibility(View.VISIBLE);
                x.image().bind(right_Vh.iv_Right_images, url, MyApplicaton.options_f);
                right_Vh.iv_Right_images.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showImg(url);
                    }
                });
            }
            else if(cp.getContent().toString().contains("icon@/storage/") && cp.getContent().toString().contains("mats/")){
                String url1 = cp.getContent().toString().substring(cp.getContent().toString().indexOf("mats/")).toString();
                final String url = FileUtils.SDPATH + url1.substring(5);
                right_Vh.tv_right_content.setVisibility(View.GONE);
                right_Vh.layout.setVisibility(View.VISIBLE);
                x.image().bind(right_Vh.iv_Right_images, url, MyApplicaton.options_f);
                right_Vh.iv_Right_images.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showImg(url);
                    }
                });
            }else {
                right_Vh.tv_right_content.setText(cp.getContent());
            }
            right_Vh.tv_right_content.setOnTouchListener(this);
        }
        return convertView;
    }
    /**
     * Decodes the resource bmpId and wraps it in an ImageSpan that replaces all 6 characters of
     * "sound@", so the text shows only the picture.
     */
    private SpannableString getSpannableString(int bmpId) {
        //获取Bitmap图片
        Bitmap resizeBmp = BitmapFactory.decodeResource(context.getResources(), bmpId);
        SpannableString spannableString = new SpannableString("sound@");
        //通过Bitmap创建ImageSpan
        ImageSpan imageSpans = new ImageSpan(context, resizeBmp);
        //用这个ImageSpan替换文字
        spannableString.setSpan(imageSpans, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Text of the last touched view, saved by onTouch so that message 4 can write it back.
     */
    CharSequence str;

    public static MyHandler myHandler;

    int width;
    int height;
    /**
     * The last touched TextView; message 4 dereferences it, so that message is only handled
     * correctly after at least one touch has happened.
     */
    TextView tv;
    String soundPath;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the finger-up event is handled, so a single tap opens the image at most once.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            tv = ((TextView) v);
            str = tv.getText();
            String s = str + "";
            Log.d(TAG, "onTouch: " + s);
            if (s.contains("img:http://") || s.contains("icon@")) {
                if (s.contains("img:http://")) {


                    // Uses the same mapping as getView: keep from the last '/', drop any "?width="
                    // suffix, then prefix SDPATH.
                    String url1 = s.substring(s.lastIndexOf("/")).toString();
                    final String url;
                    if (url1.contains("?width=")) {
                        url = FileUtils.SDPATH + url1.substring(0, url1.lastIndexOf("?width="));
                    } else {
                        url = FileUtils.SDPATH + url1;
                    }

                    Log.d(TAG, "onTouch:222222 " + url);
                    showImg(url);
                }

                if(s.contains("icon@") && s.contains("mats/")){
                    String url1 = s.substring(s.indexOf("mats/")).toString();
                    final String url = FileUtils.SDPATH + url1.substring(5);
                    showImg(url);
                    String bmpPath = url.substring(url.indexOf("@") + 1);
                    BitmapFactory.decodeFile(bmpPath);
                    Log.d(TAG, "onTouch:111 " + url);
                }

            }
        }
        // Returning false leaves the event unconsumed, so the view's normal touch handling still
        // runs.
        return false;
    }

    class MyHandler extends Handler {

        public MyHandler() {
        }

        public MyHandler(Looper L) {
            super(L);
        }

        @Override
        public void handleMessage(Message m) {
            // Message 1 comes from a download reaching 100 and reloads the list; message 4
            // restores the saved text into the last touched view. Other codes are ignored.
            switch (m.what) {
                case 1: {
                    notifyDataSetChanged();
                    break;
                }
                case 4: {
                    tv.setText(str);
                    break;
                }
            }
        }
    }

    /**
     * Opens a full-screen dialog showing the file at bitmap through Glide.ImageGif; a tap on
     * either the surrounding area or the image closes it.
     */
    private void showImg(final String bitmap) {
        final Dialog b = new Dialog(context, R.style.MyDialogStyleing);
        b.setContentView(R.layout.matrixview);
        // The translucent status flag lets the dialog content draw under the status bar.
        b.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        EasePhotoView image = (EasePhotoView) b.findViewById(R.id.imageing_m);
        b.findViewById(R.id.ll_viewArea).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                b.dismiss();
            }
        });
        Glide.ImageGif(bitmap, image);
        image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                b.dismiss();
            }
        });
        b.show();
    }
}
