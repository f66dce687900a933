/*
 * Shows a dialog where the user picks one option for each specification type of a product and a
 * quantity, then adds the item to the cart or buys it at once. On create it fetches the product's
 * spec data over HTTP, fills the type list through the inner adapter, and rewrites the local
 * greenDAO table with the product's goodsDeatil rows. Each row render re-queries that table to
 * count stock per option, given the options chosen in the other types, and rebuilds checklist and
 * specselected from each option's defaultSelect flag. The row matching the full selection supplies
 * subid, stock, price and image, and subid is sent as spec by the cart and buy-now requests.
 * Callers receive the final selection through OnClickSpecListener when the dialog is closed,
 * backed out of, or adds to the cart.
 */
package appliaction.yll.com.myapplication.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.Car;
import appliaction.yll.com.myapplication.bean.ConfirmBean;
import appliaction.yll.com.myapplication.bean.SpecificationsBean;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.inteface.MyCallBack;
import appliaction.yll.com.myapplication.ui.activity.ConfirmOrderActivity;
import appliaction.yll.com.myapplication.ui.activity.Factory_SellActivity;
import appliaction.yll.com.myapplication.ui.activity.LoginActivity;
import appliaction.yll.com.myapplication.utils.CommonUtils;
import appliaction.yll.com.myapplication.utils.ImageUtils;
import appliaction.yll.com.myapplication.utils.JSONUtils;
import appliaction.yll.com.myapplication.utils.Netutil;
import appliaction.yll.com.myapplication.utils.SPUtils;
import appliaction.yll.com.myapplication.utils.SharepreferenceUtil;
import appliaction.yll.com.myapplication.utils.ToastUtil;
import appliaction.yll.com.myapplication.varyview.VaryViewHelper;

import com.blueware.agent.android.instrumentation.SQLiteInstrumentation;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

import spec.greenDAO.bean.Entity;
import spec.greenDAO.dao.EntityDao;

public class MyDialog extends Dialog implements View.OnClickListener{
    private static final String TAG ="MyDialog" ;
    /**
     * Static, so all MyDialog instances share it: the id-taking constructors overwrite it, and
     * initdata, addCar and buynow send whichever goods id was set last.
     */
    private static String goodid;
    private Button bt_addcar_detail;
    private Button bt_buynow_detail;
    private ImageView iv_goodimage_detail;
    private TextView tv_goodname2_detail;
    private TextView tv_goodprice_detail;
    /**
     * Sub id of the row matching the full selection, set only when getCheckedsql(checklist) finds
     * a row; sent as the spec parameter of the cart and buy-now requests.
     */
    private String subid;
    private String msgoodid;
    private String carID;
    private int num;
    /**
     * Price times num as a BigDecimal, computed in processdata and passed as the amount extra to
     * ConfirmOrderActivity.
     */
    private BigDecimal total;
    /**
     * Default theme used by the one-argument constructor.
     */
    private static int mtheme= R.style.MyDialogStyles;
    private Context mcontext;
    private OnClickSpecListener specListener=null;
    private OnAddSuccessListener onAddSuccessListener=null;
    /**
     * True once checklist holds at least as many entries as mlist has types; only onSpecSelected
     * sets it, during row rendering, and it gates add-to-cart and buy-now.
     */
    private boolean specselected=false;
    /**
     * Spec types of the product; the adapter holds this same list object, so processdata refills
     * it in place with clear and addAll rather than replacing it.
     */
    public List<SpecificationsBean.SpecDataBean.SpecBean> mlist = new ArrayList<>();

    private TextView spec_tv_reserced;
    /**
     * Stock as a string: first the product total from the spec response, then the reserced value
     * of the row for the current selection; the + button parses it as an int and caps the quantity
     * at it.
     */
    private String store;
    private ImageView spec_add;
    private TextView spec_num;
    private ImageView spec_delete;
    /**
     * Quantity last written to spec_num by the +/- buttons; the requests read spec_num's text, not
     * this field.
     */
    public int newnum ;
    private LinearLayout ll_3;
    private LinearLayout dialog_native_linear;
    private boolean isHave;

    /**
     * Copy of the response's goodsDeatil rows, used only to insert them into the table through
     * dao.
     */
    private List<Entity> entityList = new ArrayList<>();
    public EntityDao dao = MyApplicaton.getEntityDao();
    /**
     * Chosen options, rebuilt by onSpecSelected as rows render; each entry carries its type's
     * typename so the SQL builders can turn it into a column condition.
     */
    public ArrayList<SpecificationsBean.SpecDataBean.SpecBean.TypeDetailBean> checklist = new ArrayList<>();
    public ArrayList<String> checksl= new ArrayList<>();
    private dialogadapter myAdapter;
    //显示模式：1显示ll_3，其他显示dialog_native_linear
    private int viewMode;

    private static MyDialog dialog;
    /**
     * Uses the static default theme; viewMode stays 0, so initview shows dialog_native_linear, and
     * goodid keeps whatever value was set last.
     */
    public MyDialog(Context context) {
        super(context, mtheme);
        this.mcontext = context;
    }

    public MyDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mcontext = context;
    }

    /**
     * Sets the shared static goodid; viewMode 1 shows ll_3 and any other value shows
     * dialog_native_linear.
     */
    public MyDialog(Context context,String id,OnClickSpecListener specListener,
                    int themeResId,int viewMode) {
        super(context, themeResId);
        this.mcontext = context;
        goodid=id;
        this.specListener=specListener;
        this.viewMode=viewMode;
    }

    /**
     * Same as the previous constructor, plus a listener that is told when the cart request
     * succeeds.
     */
    public MyDialog(Context context,String id,OnClickSpecListener specListener,
                    int themeResId,int viewMode,OnAddSuccessListener onAddSuccessListener) {
        super(context, themeResId);
        this.mcontext = context;
        goodid=id;
        this.specListener=specListener;
        this.viewMode=viewMode;
        this.onAddSuccessListener=onAddSuccessListener;
    }

    public MyDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mcontext = context;
    }
    /**
     * Receives whether every type has a selection, plus the chosen options; called on close, on
     * back, after a successful add to cart, and when buy-now opens ConfirmOrderActivity.
     */
    public  interface  OnClickSpecListener{
        //选择规格后回调接口
        void refreshActivity(boolean spec,ArrayList<SpecificationsBean.SpecDataBean.SpecBean.TypeDetailBean> checklist);
    };
    private VaryViewHelper mVaryViewHelper;
    private VaryViewHelper.Builder mVaryViewHelperBuiler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(mcontext, R.layout.view_specification, null);
        setContentView(view);  //view制作dialog
        // Lets the dialog window draw under a translucent status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // Must run first: it builds mVaryViewHelper, which the next line and both network
        // callbacks use.
        hold(view,R.id.ll_scrll);//加载状态切换控件
        mVaryViewHelper.showLoadingView();
        // Views and myAdapter must exist before initdata, since its success path writes into them
        // through processdata.
        initview();//控件初始化
        initdata();//获取数据在解析显示
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart: dddddddd");
    }

    private void initview(){
        MyListView listview = (MyListView) findViewById(R.id.lv_spec_detail);
        ImageButton closebutton = (ImageButton) findViewById(R.id.ib_close);
        bt_addcar_detail = (Button) findViewById(R.id.bt_addcar_detail);//加入购物车
        bt_buynow_detail = (Button) findViewById(R.id.bt_buynow_detail);//立即购买
        iv_goodimage_detail = (ImageView) findViewById(R.id.iv_goodimage_detail);
        tv_goodname2_detail = (TextView) findViewById(R.id.tv_goodname2_detail);
        tv_goodprice_detail = (TextView) findViewById(R.id.tv_goodprice_detail);
        spec_tv_reserced = (TextView) findViewById(R.id.spec_tv_reserced);
        spec_add = (ImageView) findViewById(R.id.spec_add);
        spec_num = (TextView) findViewById(R.id.spec_num);
        spec_delete = (ImageView) findViewById(R.id.spec_delete);
        findViewById(R.id.dialog_native_bn).setOnClickListener(this);

        closebutton.setOnClickListener(this);
        bt_addcar_detail.setOnClickListener(this);
        bt_buynow_detail.setOnClickListener(this);
        spec_add.setOnClickListener(this);
        spec_delete.setOnClickListener(this);

        // The adapter wraps mlist by reference and inflates rows with the application context,
        // while getView reads colors through mcontext.
        myAdapter = new dialogadapter(mlist,MyApplicaton.context, R.layout.item_spec);
        listview.setAdapter(myAdapter);
        ll_3= (LinearLayout) findViewById(R.id.ll_3);
        dialog_native_linear= (LinearLayout) findViewById(R.id.dialog_native_linear);
        dialog_native_linear.setOnClickListener(this);
        if(viewMode==1) {
            //判断传入的显示模式
            ll_3.setVisibility(View.VISIBLE);
        }else{
            dialog_native_linear.setVisibility(View.VISIBLE);
        }

    }

    //将列名作为SQL标识符引用
    private static String quoteColumn(String name) {
        // Column names cannot be bound as ? parameters, so they are wrapped in backticks with
        // inner backticks doubled, e.g. a`b becomes `a``b`; a null name becomes `null` through
        // String.valueOf.
        return "`" + String.valueOf(name).replace("`", "``") + "`";
    }

    /**
     * For each option of each type, counts the stock available if that option were combined with
     * the options chosen in the other types, and stores it with setReserced; getView greys out
     * options whose count is 0. It issues one query per option and runs once for every rendered
     * row.
     */
    private void querydata(ArrayList<SpecificationsBean.SpecDataBean.SpecBean.TypeDetailBean> checklist) {
        //拿到不同分类下返回tablenname数据库中满足每个规格下库存的数量
        for (int x = 0; x < mlist.size(); x++) {
            for (int y =0;y<mlist.get(x).getTypeDetail().size();y++){
                SpecificationsBean.SpecDataBean.SpecBean.TypeDetailBean  info=mlist.get(x).getTypeDetail().get(y);
                // Args come from getCheckedArgs, which uses the same filter and order as
                // getCheckedsql, so values line up with placeholders; the option's own value is
                // appended last to match the clause added on the next line.
                List<String> args = getCheckedArgs(x, checklist);
                args.add(String.valueOf(info.getQuality()));
                // Example: with size L chosen while type color is scanned, option red yields "...
                // where 1=1 and `size` =?  and `color` = ?" bound to L and red.
                String s = getCheckedsql(x,checklist)+" and " + quoteColumn(mlist.get(x).getTypename()) + " = ?";
                Log.d(TAG, "querydata: "+s);
                List<Entity> qrlist = getEntities(s, args.toArray(new String[args.size()]));
                // Rows with a null reserced are skipped and no match leaves 0; a single row gives
                // its own value and several rows are summed, e.g. rows with 3 and 5 give 8.
                // Integer.valueOf throws NumberFormatException on a non-numeric value.
                int recount = 0;
                if (qrlist.size() != 0) {
                    for (int i=0;i<qrlist.size();i++){
                        Log.d(TAG, "querydata: " + qrlist.size() + String.valueOf(qrlist.get(i)));
                        if (qrlist.get(i).getReserced() != null) {
                            if (qrlist.size() == 1) {
                                recount = Integer.valueOf(qrlist.get(0).getReserced());
                            } else if (qrlist.size() > 1) {
                                recount += Integer.valueOf(qrlist.get(i).getReserced());
                            }
                        }
                    }
                }
                info.setReserced(recount);
            }
        }
    }

    @NonNull
    public List<Entity> getEntities(String s) {
        return getEntities(s, null);
    }

    @NonNull
    private List<Entity> getEntities(String s, String[] args) {
        SQLiteDatabase database = dao.getDatabase();

        Cursor result = null;
        if (!(database instanceof SQLiteDatabase)) {

            result = database.rawQuery(s, args);

        }else {

            // Queries on a SQLiteDatabase go through the SQLiteInstrumentation wrapper with the
            // same SQL and args.
            result = SQLiteInstrumentation.rawQuery((SQLiteDatabase) database, s, args);

        }
        List<Entity> qrlist = new ArrayList<>();//每次循环内都新建这个集合
        while (result.moveToNext()) {
            //通过分析查询 每个列down的结果指定
            Entity entity = new Entity();
            entity.setSpec1(result.getString(1));
            entity.setSpec2(result.getString(2));
            entity.setSpec3(result.getString(3));
            entity.setSpec4(result.getString(4));
            entity.setSpec5(result.getString(5));
            entity.setSub_id(result.getString(6));
            entity.setReserced(result.getString(7));
            entity.setPrice(result.getString(8));
            entity.setImage(result.getString(9));

            Log.d(TAG, "getEntities: "+s+"rawQuery...."+result.getCount()+"..."+entity.toString());
            //每次点击将查询的代购物原数据放入集合，如果该集合已包含当前循环的数据，则不添加
            if (!qrlist.contains(entity)) {
                qrlist.add(entity);
            }
        }
        // The cursor is closed only after every row has been read.
        result.close();
        return qrlist;
    }

    /**
     * Adds one column condition for each chosen option whose typename is a different reference
     * from type x's; onSpecSelected copies that same string object from mlist into each checked
     * entry, so type x's own entry is left out. Each condition ends in a ? bound by
     * getCheckedArgs.
     */
    private String getCheckedsql(int x,ArrayList<SpecificationsBean.SpecDataBean.SpecBean.TypeDetailBean> checklist){
        String sql = "select * from " + dao.getTablename() + " where 1=1 ";
        checksl=new ArrayList<>();
        for (int i=0;i<checklist.size();i++){
            if (checklist.get(i).getTypename() != mlist.get(x).getTypename()){
                sql +="and "+quoteColumn(checklist.get(i).getTypename())+" =? ";
            }
        }
        return sql;
    }

    /**
     * Collects chosen values with the same test and in the same order as getCheckedsql(int, ...),
     * so each value binds to its own placeholder.
     */
    private List<String> getCheckedArgs(int x,ArrayList<SpecificationsBean.SpecDataBean.SpecBean.TypeDetailBean> checklist){
        List<String> args = new ArrayList<>();
        for (int i=0;i<checklist.size();i++){
            if (checklist.get(i).getTypename() != mlist.get(x).getTypename()){
                args.add(String.valueOf(checklist.get(i).getQuality()));
            }
        }
        return args;
    }

    /**
     * Queries the row for the whole current selection and, when any match, shows its stock, image
     * and formatted price and stores its sub id; the first row wins if several match. With nothing
     * chosen the query has no conditions and the table's first row is used. Returns an empty list
     * rather than null when nothing matches.
     */
    public List<Entity> getCheckedsql(ArrayList<SpecificationsBean.SpecDataBean.SpecBean.TypeDetailBean> checklist){
        //数据库查询显示的是被选择的规格后查询到的单个规格数据
        String s = "select * from " + dao.getTablename() + " where 1=1 " ;

        List<String> args = new ArrayList<>();
        for (int i=0;i<checklist.size();i++){
            s +="and "+quoteColumn(checklist.get(i).getTypename())+" =? ";
            args.add(String.valueOf(checklist.get(i).getQuality()));
        }
        List<Entity> list=getEntities(s, args.toArray(new String[args.size()]));

        if(list.size()!=0) {

            // From here store follows the chosen combination, so the + button caps at this row's
            // stock.
            store = list.get(0).getReserced();
            spec_tv_reserced.setText(store);
            ImageUtils.setImageOptions(iv_goodimage_detail,list.get(0).getImage(),100,100); //加载图片
            subid = list.get(0).getSub_id(); //查询的subid是加入购物车的唯一标识
            tv_goodprice_detail.setText("￥"+ CommonUtils.getPricef(list.get(0).getPrice()));//查询的货价

        }
        return list;
    }
    private void initdata() {
        // Fetches spec data for goodid with the saved token; success shows the data view and
        // parses the reply, any error shows the error view.
        RequestParams params = Netutil.x_params("https://api.mall.example/V2/SelectSpec/rest", MyApplicaton.context);
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        params.addBodyParameter("goods_id", goodid);

        x.http().get(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.d("DETAIL_SPEC", "onSuccess: " + result);
                mVaryViewHelper.showDataView();
                processdata(result);
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mVaryViewHelper.showErrorView();
            }

        });
    }

    private void processdata(String result) {
        SpecificationsBean bean = JSONUtils.parseJSON(result, SpecificationsBean.class);//解析
        // Status -400 swaps to the empty view and leaves mlist and the table untouched.
        if (bean.getStatus() == -400) {
            mVaryViewHelper.showEmptyView();
        } else {
            SpecificationsBean.SpecDataBean datainfo = bean.getData();
            store=datainfo.getStore();
            // The image path from the response is appended to the image host.
            x.image().bind(iv_goodimage_detail, "https://img.mall.example/"+datainfo.getImage()); //加载图片
            tv_goodname2_detail.setText(datainfo.getShort_name());
            // getCheckedsql later overwrites this text with the formatted price of the chosen row.
            tv_goodprice_detail.setText("价格："+String.valueOf(datainfo.getPrice()));
            spec_tv_reserced.setText("库存："+store);
            total =new BigDecimal(datainfo.getPrice()).multiply(new BigDecimal(num));

            List<SpecificationsBean.SpecDataBean.SpecBean> specBeanList = bean.getData().getSpec();
            // Refilled in place because the adapter holds this list object.
            mlist.clear();
            mlist.addAll(specBeanList);
            myAdapter.notifyDataSetChanged();
            Log.d(TAG, "processdata:----- "+mlist.size());
            List<Entity> eList = bean.getData().getGoodsDeatil();
            entityList.clear();
            entityList.addAll(eList);
            //保存到数据库
            Log.d(TAG, "processdata: entityList"+entityList.size()+"==="+dao.getTablename()+dao.getDatabase());
                // Rows of earlier loads are removed, then this product's rows are inserted.
                dao.deleteAll();
                // querydata and getCheckedsql query the whole table with no goods filter, so the
                // table must hold only this product's rows.
                for (Entity entity : entityList) {
                    Log.d(TAG, "processdata:----- "+entity.toString());
                    dao.insert(entity);
                }

        }
    }

    /**
     * Wraps the view with the given id inside view with separately inflated loading, empty and
     * error layouts; must run before any show call.
     */
    public void hold(View view,int id) {
        mVaryViewHelper = new VaryViewHelper.Builder()
                .setDataView(view.findViewById(id))  //数据view
                .setLoadingView(View.inflate(mcontext,R.layout.layout_loadingview,null))
                .setEmptyView(View.inflate(mcontext,R.layout.layout_requesterrorview,null))
                .setErrorView(View.inflate(mcontext,R.layout.layout_errorview,null)).build();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_addcar_detail:
            case R.id.dialog_native_bn:
                // A missing member_id means no login: LoginActivity opens and nothing is sent.
                // FLAG_ACTIVITY_NEW_TASK allows starting it from a context that is not an
                // Activity.
                if(SharepreferenceUtil.getString(MyApplicaton.context, "member_id")==null){
                    Intent intent=new Intent(MyApplicaton.context,LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                    break;
                } else if (specselected == false){
                    ToastUtil.showShortToast(mcontext, "还有规格未选择");
                    break;
                }else{
                    // getCheckedsql refreshes subid for the current selection before addCar sends
                    // it; bt_addcar_detail stays unclickable until addCar's callbacks re-enable
                    // it.
                    if(getCheckedsql(checklist)!=null&&specselected){
                        //选够了规格加入购物车之后不可使用
                        bt_addcar_detail.setClickable(false);
                        //开始请求加入购物车接口
                        addCar();
                    }
                }
                break;
            case R.id.bt_buynow_detail:
                if(SharepreferenceUtil.getString(MyApplicaton.context, "member_id")==null){
                    Intent intent=new Intent(MyApplicaton.context,LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                    break;
                }

                //立即购买
                if (specselected == false){
                    ToastUtil.showShortToast(mcontext, "还有规格未选择");
                    break;
                }else{
                    // Besides the check, this call refreshes subid for buynow.
                    if(getCheckedsql(checklist)==null){
                       ToastUtil.showShortToast(MyApplicaton.context, "查询到的集合为空");
                    }
                    if(specselected){
                        // Re-enabled by buynow's callbacks on each failure path and after the
                        // confirm step.
                        bt_buynow_detail.setClickable(false);
                        buynow();
                    }
                }
                break;
            case R.id.ib_close://关闭弹窗
                // Reports the selection before dismissing.
                if(specListener!=null) {
                    specListener.refreshActivity(specselected,checklist);
                }
                this.dismiss();
                break;
            case R.id.spec_delete:
                //购买数量点击-号
                if (Integer.parseInt(spec_num.getText().toString()) >1) { //数量大于1时减1
                    newnum = Integer.parseInt(spec_num.getText().toString()) - 1;

                } else {
                    // 最少为1
                    newnum = 1;
                }
                spec_num.setText(String.valueOf(newnum));
                break;
            case R.id.spec_add://购买数量点击+号
                Log.d(TAG, "onClick: "+store);
                // Below store the quantity rises by 1, otherwise it is set to store, e.g. with
                // store 5, a shown 5 stays 5 and a shown 7 drops to 5. store must parse as an int
                // or parseInt throws.
                if ((Integer.parseInt(spec_num.getText().toString())) < (Integer.parseInt(store))) {
                    //库存充足时加1
                    newnum=(Integer.parseInt(spec_num.getText().toString()) + 1);

                } else {
                    // 库存不够时取库存数
                    newnum = (Integer.parseInt(store));
                }
                spec_num.setText(String.valueOf(newnum));

                break;
        }
    }
    public void buynow(){
        // Two chained requests: a cart POST with now=1 returns cart_id, then ConfirmOrder is
        // fetched with that id and decides where to navigate.
        RequestParams params = Netutil.x_params("https://api.mall.example/V2/ShopCart/rest", MyApplicaton.context);
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        params.addBodyParameter("member_id", SharepreferenceUtil.getString(mcontext, "member_id"));
        params.addBodyParameter("goods_id", goodid);
        Log.d(TAG, "============onClick: "+goodid);
        params.addBodyParameter("spec", subid);
        params.addBodyParameter("num", spec_num.getText().toString());
        params.addBodyParameter("now", "1");
        x.http().post(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.d(TAG, "======onSuccess: "+result);
                try {
                    JSONObject object = new JSONObject(result);
                    // Only status 200 goes on to the confirm request; another status toasts the
                    // server message and malformed JSON is logged, and both re-enable the button.
                    if (object.getInt("status") == 200) {
                        JSONObject jsonObject = object.getJSONObject("data");
                        carID = jsonObject.getString("cart_id");

                    }else{
                        ToastUtil.showShortToast(MyApplicaton.context,object.getString("msg"));
                        bt_buynow_detail.setClickable(true);
                        return;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    bt_buynow_detail.setClickable(true);
                    return;
                }

                RequestParams params = Netutil.x_params("https://api.mall.example/V2/ConfirmOrder/rest", MyApplicaton.context);
                params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
                params.addBodyParameter("member_id", SharepreferenceUtil.getString(mcontext, "member_id"));
                // Wraps carID in brackets and double quotes to form a one-element JSON array; the
                // same text is passed on as caridlist.
                params.addBodyParameter("select_id","[\"" + carID + "\"]");
                Log.d("aaaaaaaaaaa", "transgood: " + "[\"" + carID + "\"]");
                x.http().get(params, new MyCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        Log.d("new Gson().toJson", "transgood: " + result);
                        //解析json 确认订单
                        ConfirmBean bean = JSONUtils.parseJSON(result, ConfirmBean.class);//解析
                        // -400, -204 and -203 show the server message and re-enable the button;
                        // any other status is treated as success and reads the first data entry.
                        switch (bean.getStatus()) {
                            case -400:
                                ToastUtil.showShortToast(mcontext, bean.getMsg());
                                bt_buynow_detail.setClickable(true);
                                break;
                            case -204:
                                ToastUtil.showShortToast(mcontext, bean.getMsg());
                                bt_buynow_detail.setClickable(true);
                                break;
                            case -203:
                                ToastUtil.showShortToast(mcontext, bean.getMsg());
                                bt_buynow_detail.setClickable(true);
                                break;
                            default:
                                //根据Items的长度是否为0来确定是否有收货地址。
                                List<ConfirmBean.ConfirmDataBean.ConfirmItemsBean> addresslist = bean.getData().get(0).getItems();
                                // A non-empty items list opens ConfirmOrderActivity with total and
                                // the cart id array and notifies the listener; otherwise a prompt
                                // offers the address screen.
                                if (addresslist != null && (addresslist.size() != 0)) {

                                    Intent intent = new Intent(mcontext, ConfirmOrderActivity.class);
                                    intent.putExtra("amount", total);
                                    intent.putExtra("caridlist", "[\"" + carID + "\"]");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mcontext.startActivity(intent);
                                    if (specListener != null) {
                                        specListener.refreshActivity(specselected,checklist);
                                    }
                                } else {
                                    new AlertDialog.Builder(mcontext).setTitle("系统提示")
                                            .setMessage("您还没有添加收货地址，请先添加收货地址")
                                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    //去我的地址
                                                    Intent intent = new Intent(MyApplicaton.context, Factory_SellActivity.class);
                                                    intent.putExtra("id", 16);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    mcontext.startActivity(intent);
                                                    onFinished();

                                                }
                                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            onFinished();
                                            return;
                                        }
                                    }).show();
                                }
                                // Re-enabled after both branches, so buy-now can be tapped again
                                // while the dialog stays open.
                                bt_buynow_detail.setClickable(true);
                                break;
                        }




                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        Log.d("ex", "=====onError: "+ex);
                        // A network failure on the confirm request also re-enables the button.
                        bt_buynow_detail.setClickable(true);
                    }
                });
            }
        });
    }
    /**修改商品数量**/
    public static void postdata(String url, String goodid, String num) {
        // Static and independent of any dialog: sends a new quantity for a goods id, with PUT
        // carried as the _method body field of a POST. The parsed Car result is not used and
        // errors are ignored.
        RequestParams params = Netutil.x_params(url, MyApplicaton.context);
        Log.d("mmmmmmmmmmmmmmm", "postdata: ddd" + goodid + "ddd" + num);
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        params.addBodyParameter("member_id", SharepreferenceUtil.getString(MyApplicaton.context, "member_id"));
        params.addBodyParameter("goods_id", goodid);
        params.addBodyParameter("_method", "put");
        params.addBodyParameter("number", num);
        x.http().post(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                //解析json数据
                Gson gson = new Gson();
                Car car = gson.fromJson(result,Car.class);
                car.getMsg();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }
        });
    }
    /**购物车加入**/
    public void addCar(){
        // Adds goodid with the chosen subid and the quantity shown in spec_num to the cart; for
        // any parsable reply the server message is toasted and the button is re-enabled at once.
        RequestParams params = Netutil.x_params("https://api.mall.example/V2/ShopCart/rest", MyApplicaton.context);
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        params.addBodyParameter("member_id", SharepreferenceUtil.getString(mcontext, "member_id"));
        params.addBodyParameter("goods_id", goodid);
        params.addBodyParameter("spec", subid);
        params.addBodyParameter("num", spec_num.getText().toString());
        x.http().post(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    Log.d(TAG, "onSuccess: "+result);
                    JSONObject object = new JSONObject(result);
                    ToastUtil.showShortToast(MyApplicaton.context,object.getString("msg"));//Toast显示返回的信息
                    bt_addcar_detail.setClickable(true);
                    // Only status 200 notifies the listeners and closes the dialog; otherwise the
                    // dialog stays open for another try.
                    if (object.getInt("status") != 200) {
                        return;
                    }
                    if(onAddSuccessListener!=null) {
                        onAddSuccessListener.onCarSuccess(true);//加入购物车成功的回调
                    }
                    if (specListener != null) {
                        specListener.refreshActivity(specselected, checklist);//加入购物车成功的回调通知来刷新显示
                    }
                    dismiss();

                } catch (JSONException e) {
                    e.printStackTrace();
                    bt_addcar_detail.setClickable(true);
                }




            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A network failure also re-enables the button.
                bt_addcar_detail.setClickable(true);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super cancels the dialog when it is cancelable; the listener then gets the selection, as
        // on close.
        super.onBackPressed();
            if(specListener!=null) {
                specListener.refreshActivity(specselected,checklist);
            }

    }
    //商品加入成功接口回调
    public interface OnAddSuccessListener{
        void onCarSuccess(boolean issuccess);
    }
    /**
     * Holds mlist by reference; getView inflates a fresh row each time without using convertView
     * and rebuilds every option view for that type.
     */
    private class dialogadapter extends BaseAdapter {
        List list;
        Context context;
        int layout_id;


        public dialogadapter(List list, Context context, int layout_id) {
            this.list = list;
            this.context = context;
            this.layout_id = layout_id;
        }

        @Override
        public int getCount() {
            Log.d(TAG, "getCount: list.size()"+list.size());
            return list.size();
        }

        @Override
        public SpecificationsBean.SpecDataBean.SpecBean getItem(int position) {
            // The cast holds because the list passed in is mlist.
            return (SpecificationsBean.SpecDataBean.SpecBean) list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Log.d(TAG, "getView: textview");
                View view = View.inflate(context, layout_id, null);
                final MyflowLayout fl = (MyflowLayout) view.findViewById(R.id.spec_flowlayout);
            TextView spec_name = (TextView) view.findViewById(R.id.sepc_name);
            spec_name.setText(getItem(position).getType());
            spec_name.setTextColor(mcontext.getResources().getColor(R.color.car_text_black2));
            fl.setVerticalSpacing((int) MyApplicaton.getDimension(R.dimen.px44));
            fl.setHorizontalSpacing((int) MyApplicaton.getDimension(R.dimen.px40));
            int padding = (int) MyApplicaton.getDimension(R.dimen.px30);
            fl.setPadding(padding,padding,padding,padding);
            // Recounts reserced for every option of every type from the current checklist before
            // this row's options are drawn, so stock reflects the latest selection.
            querydata(checklist); //查询到单个分类下不同规格对应的多个商品

            if (getItem(position).getTypeDetail() != null) {
                for (int j = 0; j < getItem(position).getTypeDetail().size(); j++) {
                    TextView textview = new TextView(context);
                    textview.setTag(j);
                    SpecificationsBean.SpecDataBean.SpecBean.TypeDetailBean  info=getItem(position).getTypeDetail().get(j);
                    textview.setText(info.getQuality());
                    textview.setGravity(Gravity.CENTER);

                    if (info.getReserced()==0){
                        //要先判断这个规格是不是没选中，没库存，默认都是不被选中的
                        textview.setClickable(false);
                        textview.setTextColor(Color.parseColor("#d0d0d0"));
                        textview.setBackgroundResource(R.color.bacground);
                    } else {
                        textview.setClickable(true);
                        if (info.getDefaultSelect() == 1) {
                            textview.setTextColor(mcontext.getResources().getColor(R.color.white));
                            textview.setBackgroundResource(R.color.orange);
                        }else {
                            textview.setTextColor(mcontext.getResources().getColor(R.color.car_text_black2));
                            textview.setBackgroundResource(R.color.bacground);
                        }
                    }
                    Log.d(TAG, "getView1: "+info.getQuality()+"000---"+info.getReserced()+textview.isClickable());
                    // Adds or removes this option in checklist based on its defaultSelect flag and
                    // recomputes specselected.
                    onSpecSelected(position, info);
                    // Refreshes the header stock, image, price and subid from the selection built
                    // so far, once for each option drawn.
                    getCheckedsql(checklist);
                    //以检查字符串的数据库请求规格选择
                    textview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // setOnClickListener makes a view clickable again even after
                            // setClickable(false), so this check is what ignores taps on
                            // out-of-stock options.
                            if (mlist.get(position).getTypeDetail().get((Integer) v.getTag()).getReserced() == 0) {
                                return;
                            }
                            // Any change of option resets the quantity to 1.
                            spec_num.setText(String.valueOf(1));
                            // Within this type the tapped option toggles and all others are
                            // cleared, so tapping the chosen option again deselects it.
                            for (int j = 0; j < mlist.get(position).getTypeDetail().size(); j++) {
                                SpecificationsBean.SpecDataBean.SpecBean.TypeDetailBean  info=mlist.get(position).getTypeDetail().get(j);
                                if ((Integer) v.getTag() != j) {
                                    info.isChecked = false;
                                }
                                else {
                                    if (info.getReserced() == 0) {
                                        return;
                                    } else {
                                        info.isChecked = !info.isChecked;
                                    }

                                }

                                // defaultSelect mirrors isChecked, and it is what getView and
                                // onSpecSelected read on the next render.
                                info.setDefaultSelect(info.isChecked ? 1 : 0);
                            }
                            Log.d(TAG, "ontextviewclick: "+checklist.size()+"-----------"+mlist.size());
                            // Re-renders every row, which rebuilds checklist, recounts stock and
                            // refreshes the header.
                            notifyDataSetChanged();
                        }
                    });
                    fl.addView(textview);

                }
            }
                return view;
            }

        private void onSpecSelected(int position, SpecificationsBean.SpecDataBean.SpecBean.TypeDetailBean  info) {

            // The type's typename is copied onto the entry so the SQL builders can use it as a
            // column name; contains and remove compare with TypeDetailBean's equals.
            if (info.getDefaultSelect() == 1) {
                mlist.get(position).isCheck = true;
                if (!checklist.contains(info)) {
                    info.setTypename(mlist.get(position).getTypename());
                    checklist.add(info);

                }
            } else {
                if (checklist.contains(info)) {
                    checklist.remove(info);
                }
            }
            // Compares counts only, e.g. 2 chosen options across 3 types leaves specselected
            // false.
            if (checklist.size() < mlist.size()){
                specselected = false;
            }else{
                specselected = true;
            }
        }
    }
}
