/*
 * Shows a search screen for one channel: it fetches the page data once, fills the hint, a flow of
 * hot keywords and a history list, and switches the top-right label between search and cancel as
 * the user types. Data comes from one request in doawd, whose response entries are kept in mlist
 * and read by position (0 for the hint, 1 for hot keywords, 2 for history). Typing, the keyboard
 * search key, the hint button, a hot keyword or a history row each open Search_DetailActivity with
 * the keyword in extra "haha" and the channel_id received in this activity's own Intent.
 */
package appliaction.yll.com.myapplication.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.Hot_search;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.inteface.MyCallBack;
import appliaction.yll.com.myapplication.ui.adapter.Baseadapter;
import appliaction.yll.com.myapplication.ui.base.BaseActivity;
import appliaction.yll.com.myapplication.ui.java.CustomProgressDialog;
import appliaction.yll.com.myapplication.ui.view.FlowLayout;
import appliaction.yll.com.myapplication.utils.JSONUtils;
import appliaction.yll.com.myapplication.utils.Netutil;
import appliaction.yll.com.myapplication.utils.SPUtils;
import appliaction.yll.com.myapplication.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class SearchActivity extends BaseActivity {
    private RelativeLayout iv_left;
    private FlowLayout mFlowLayout;
    /**
     * Response entries appended in response order by doawd; initData and initList index it
     * directly, so they need at least three entries.
     */
    public List<Hot_search.DataEntity> mlist = new ArrayList<Hot_search.DataEntity>();
    private TextView tv_name;
    /** Searches for the hint text; the button holds it while the box is empty. */
    private View.OnClickListener hintSearch;
    boolean flag = false;
    private EditText editText;
    /**
     * Full text of the box, refreshed on each change by the TextWatcher and sent by the keyboard
     * search action; it stays null until the first change.
     */
    private String searchText;
    private ListView listView;
    private LinearLayout linear;
    private ImageView iv_title;
    private TextView tv_his;
    /**
     * Forwarded unchanged with every launch of Search_DetailActivity.
     */
    private String channel_id;
    /**
     * Shown in initview and dismissed by doawd's callback on success or on error.
     */
    private CustomProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        channel_id = getIntent().getStringExtra("channel_id");
        initview();
        tv_name = (TextView) findViewById(R.id.search_bt_right);
        tv_his = (TextView) findViewById(R.id.search_hisroey);
        // Routes to onClick below, whose switch matches only search_iv_left; the block after it
        // and the TextWatcher replace this listener.
        tv_name.setOnClickListener(this);
        // Must follow initview and the tv_name lookup, because the listeners it installs write to
        // editText, iv_title, linear and tv_name.
        initsearch();
        // Compares the label set by the layout; hintSearch is created only when it matches, and
        // the TextWatcher reuses it whenever the box is emptied.
        if (tv_name.getText().toString().equals("搜索")) {
            hintSearch = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SearchActivity.this, Search_DetailActivity.class);
                    // Sends the hint, which after doawd succeeds carries a leading space, e.g.
                    // keyword "milk" gives " milk".
                    intent.putExtra("haha", editText.getHint());
                    intent.putExtra("channel_id", channel_id);
                    Log.d("1111", "====str=====" + searchText);
                    startActivity(intent);
                }
            };
            tv_name.setOnClickListener(hintSearch);

        }
        // The request starts last, so every view its callback touches is already bound.
        doawd();
    }

    public void initview() {
        mFlowLayout = (FlowLayout) findViewById(R.id.search_flowlayout);
        listView = (ListView) findViewById(R.id.lv_search);
        editText = (EditText) findViewById(R.id.search_ed_center);
        linear = (LinearLayout) findViewById(R.id.search_linear);
        iv_title = (ImageView) findViewById(R.id.search_iv_title);
        iv_left = (RelativeLayout) findViewById(R.id.search_iv_left);
        iv_left.setOnClickListener(this);
        dialog = CustomProgressDialog.createDialog(this);
        dialog.setTipsMessage("正在加载中...");
        // Blocks the screen until doawd's request ends.
        dialog.show();

    }

    private void doawd() {
        RequestParams params = Netutil.x_params("https://api.shop.example/V2/SearchPage/rest", MyApplicaton.context);
        // The token falls back to an empty string when none is stored.
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        x.http().get(params, new MyCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Hot_search hot_search = JSONUtils.parseJSON(result, Hot_search.class);
                List<Hot_search.DataEntity> tops = hot_search.getData();
                mlist.addAll(tops);
                // Hint comes from entry 0, item 0; a response without them throws here, before
                // initData, initList or the dismiss run.
                editText.setHint(" " + tops.get(0).getItems().get(0).getKeyword().toString());

                // Only run on success, so after an error the hot flow and history stay empty.
                initData();
                initList();
                dialog.dismiss();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                dialog.dismiss();
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });

    }

    private void initsearch() {
        //监听文本输入框是否有改动
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This reads the whole field, not just the changed span. Clearing the text resets
                // the label and sets a listener that searches for the hint text again.
                searchText = editText.getText().toString();
                // Empty box: label reads 搜索 and taps search the hint. Non-empty: label reads 取消
                // and taps close the screen.
                if (searchText.equals("")) {
                    Log.d("str", "==start1E==;" + s);
                    iv_title.setImageResource(R.drawable.icon_close);
                    linear.setVisibility(View.VISIBLE);
                    tv_name.setText("搜索");
                    tv_name.setOnClickListener(hintSearch);
                } else {
                    tv_name.setText("取消");
                    // A fresh listener is attached on every keystroke while text is present.
                    tv_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                    iv_title.setImageResource(R.drawable.icon_close);
                    iv_title.setEnabled(true);
                    iv_title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            showToast("删除成功");
                            // Clearing fires onTextChanged again with an empty string, so the
                            // label returns to 搜索 and the hint search is re-armed.
                            editText.setText("");
                            iv_title.setImageResource(R.drawable.icon_close);
                            // Stays disabled until the next typed character re-enables it.
                            iv_title.setEnabled(false);
                        }
                    });
                }

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        //监听enter键
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {


            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action launches; returning false leaves the event unconsumed so
                // the editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Intent intent = new Intent(MyApplicaton.context, Search_DetailActivity.class);
                    // Sends searchText as is, which is "" after the box is cleared.
                    intent.putExtra("haha", searchText);
                    intent.putExtra("channel_id", channel_id);
                    startActivity(intent);
                }
                return false;
            }
        });
    }


    //热门搜索数据
    private void initData() {

        // Entry 1 holds the hot keywords, one tag each.
        final List<Hot_search.DataEntity.ItemsEntity> l = mlist.get(1).getItems();
        LayoutInflater mInflater = LayoutInflater.from(this);
        for (int i = 0; i < l.size(); i++) {
            // Inflated with the flow layout as parent for layout params but not attached; addView
            // below attaches it.
            final TextView tv = (TextView) mInflater.inflate(R.layout.search_tv, mFlowLayout, false);
            tv.setText(l.get(i).getKeyword());
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SearchActivity.this, Search_DetailActivity.class);
                    // Reads the tag's own text at click time, so each tag sends its own keyword.
                    intent.putExtra("haha", tv.getText().toString());
                    intent.putExtra("channel_id", channel_id);
                    startActivity(intent);
                }
            });
            mFlowLayout.addView(tv);
        }

    }

    //搜索历史数据

    private void initList() {
        // Entry 2 holds the search history.
        final List<Hot_search.DataEntity.ItemsEntity> l = mlist.get(2).getItems();
        // A null list hides the history label; an empty list keeps the label but sets no adapter.
        if (mlist.get(2).getItems() == null) {
            tv_his.setVisibility(View.GONE);
        }
     if (l != null && l.size()>0){
         listView.setAdapter(new Baseadapter<Hot_search.DataEntity.ItemsEntity>(l, MyApplicaton.context, R.layout.search_list_item) {
             @Override
             public void convert(ViewHolder holder, Hot_search.DataEntity.ItemsEntity itemsEntity) {
                 holder.setText(R.id.seach_tv_01, itemsEntity.getKeyword());
             }
         });
         listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
             @Override
             public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                 Intent intent = new Intent(SearchActivity.this, Search_DetailActivity.class);
                 // The list has no header rows here, so position indexes l directly.
                 intent.putExtra("haha", l.get(position).getKeyword());
                 intent.putExtra("channel_id", channel_id);
                 startActivity(intent);
             }
         });
     }

    }




    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Only the back area is handled; other ids fall through with no action.
            case R.id.search_iv_left:
                finish();
                break;
        }
    }




}
