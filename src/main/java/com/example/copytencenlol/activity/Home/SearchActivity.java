/*
 * Runs a search screen that sends the typed term to a remote search API and shows the parsed
 * article list in a pull-to-refresh list, loading further pages when the user pulls up from the
 * end. Past terms are stored through an xUtils database as SearchEntity rows. They are shown in a
 * separate history list backed by SearchLoad, and that list is reloaded after deleting or
 * clearing. Both the search key and the search button start a fresh query, clear the shared result
 * list and save the term if no stored term already contains it. httpView appends each response to
 * searchtopList, which feeds both SearchAdapter and the item-click dispatch that opens a detail
 * screen by article type.
 */
package com.example.copytencenlol.activity.Home;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.copytencenlol.Adapter.Home.SearchAdapter;
import com.example.copytencenlol.Adapter.Home.SearchLoad;
import com.example.copytencenlol.HttpUrl.OkHttpClientManager;
import com.example.copytencenlol.R;
import com.example.copytencenlol.Util.SystemBarTintManager;
import com.example.copytencenlol.entity.Home.SearchEntity;
import com.example.copytencenlol.entity.searchEntity.SearchInfo;
import com.example.copytencenlol.entity.searchEntity.SearchRoot;
import com.example.copytencenlol.entity.searchEntity.SearchShowitem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the back, delete, search and clear views, its own
 * text watcher for the input, and its own item listener for the result list.
 */
public class SearchActivity extends AppCompatActivity implements View.OnClickListener, TextWatcher
        , AdapterView.OnItemClickListener {

    private SearchView srvview;
    private ImageView iv_itemBack_shearch, search_iv_delete;
    private LinearLayout nullCode, ll_listCode;
    private RelativeLayout re_lod;
    private ProgressBar progresslod;
    private PullToRefreshListView xlv;
    private ListView myListView, listview_search_code;
    private SearchAdapter adapter;
    private EditText search_et_input;
    private Button btn_search;
    Intent intent;
    /**
     * The typed text is appended directly after keywords= to form the first-page request.
     */
    private String urlPath = "http://api.tuwan.com/app/?class=search&appid=9&keywords=";
    /**
     * Holds every result row parsed so far for the current term. Later pages are appended to it,
     * and its size is the paging offset, so each fresh search must clear it first.
     */
    private List<SearchRoot> searchtopList = new ArrayList<>();//集合
    private TextView tv_clear;
    private DbUtils dbUtils;
    /**
     * Last history rows read by DBDate; it stays null until a query returns rows.
     */
    private List<SearchEntity> entity;

    String url = "http://cache.tuwan.com/app/?appid=9";
    /**
     * Adapter for the history list; DBDate hands it the stored terms before attaching it to
     * listview_search_code.
     */
    private SearchLoad load;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        if (Build.VERSION.SDK_INT >= 19) {
            // 透明状态栏
            setTranslucentStatus(true);
            // 创建状态栏的管理实例
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // 激活状态栏设置

            tintManager.setStatusBarTintResource(R.color.bgch);
            tintManager.setStatusBarTintEnabled(true);
            // 激活导航栏设置
            tintManager.setNavigationBarTintEnabled(true);
        }
        //数据库
        DbUtils.DaoConfig config = new DbUtils.DaoConfig(this);
        // Opens or creates a local SQLite file at schema version 1; SearchEntity rows in it hold
        // the saved search terms.
        config.setDbName("xUtils-demo.db");
        config.setDbVersion(1);
        dbUtils = DbUtils.create(config);
        load = new SearchLoad(this);
        // initView must run first because DBDate hides xlv, nullCode and re_lod, and those fields
        // are only assigned inside initView.
        initView();
        DBDate();
    }

    private void initView() {

        search_et_input = ((EditText) findViewById(R.id.search_et_input));
        search_et_input.setFocusableInTouchMode(true);
        search_et_input.addTextChangedListener(this);
        search_et_input.setFocusable(true);
        // Focus goes to the input at start so the user can type a term straight away.
        search_et_input.requestFocus();

        iv_itemBack_shearch = (ImageView) findViewById(R.id.iv_itemBack_shearch);
        search_iv_delete = (ImageView) findViewById(R.id.search_iv_delete);

        progresslod = (ProgressBar) findViewById(R.id.progresslod);
        btn_search = (Button) findViewById(R.id.btn_search);
        nullCode = (LinearLayout) findViewById(R.id.nullCode);
        re_lod = ((RelativeLayout) findViewById(R.id.re_lod));
        listview_search_code = (ListView) findViewById(R.id.listview_search_code);
        // Picking a history entry only fills the input; a search starts only when the user presses
        // the search key or the search button.
        listview_search_code.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The term is read from SearchLoad, whose list is reloaded when a term is deleted.
                String sname = ((SearchEntity) load.getItem((int) id)).getSename();

                search_et_input.setText("");
                search_et_input.setText(sname);

                Log.i("adsfg", sname);

            }
        });

        tv_clear = (TextView) findViewById(R.id.tv_clear);
        ll_listCode = (LinearLayout) findViewById(R.id.ll_listCode);
        tv_clear.setOnClickListener(this);
        search_iv_delete.setOnClickListener(this);
        iv_itemBack_shearch.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        Drawable drawable = getResources().getDrawable(android.R.drawable.ic_menu_search);

        drawable.setBounds(0, 0, 60, 60);
        drawable.setBounds(0, 0, drawable.getMinimumWidth() / 3 * 2, drawable.getMinimumHeight() / 3 * 2);
        search_et_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                    v.requestFocus();
                }
            }
        });
        //搜索事件
        search_et_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {

                // Only the keyboard's search action is handled and consumed here; other editor
                // actions fall through by returning false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ((InputMethodManager) search_et_input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(
                                    getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);//键盘消失


                    if (search_et_input.getText().length() > 0) {
                        // httpView appends to searchtopList, so clearing it here keeps results
                        // from an earlier term out of the new list and restarts paging at offset
                        // 0.
                        searchtopList.clear();
                        httpView(urlPath + search_et_input.getText());

                        // The loading panel and spinner show while the request is pending, and the
                        // result list is hidden until onResponse fills it.
                        re_lod.setVisibility(View.VISIBLE);
                        progresslod.setVisibility(View.VISIBLE);
                        xlv.setVisibility(View.GONE);
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        if (SearchActivity.this != null) {
                            imm.showSoftInput(getWindow().getDecorView(), InputMethodManager.SHOW_FORCED);
                        }
                        //保存数据
                        try {
                            // A term is saved only if no stored term contains it. For example,
                            // with "abcd" already saved, searching "bc" finds a match through %bc%
                            // and stores nothing new, while searching "xyz" saves a new row.
                            List<SearchEntity> matches = dbUtils.findAll(Selector.from(SearchEntity.class).where("Sename", "like", "%" + search_et_input.getText().toString().trim() + "%"));

                            if (matches == null || matches.size() <= 0) {

                                dbUtils.save(new SearchEntity(search_et_input.getText().toString().trim()));
                            }
                        } catch (DbException e) {
                            e.printStackTrace();
                        }


                    } else {
                        Toast.makeText(getApplicationContext(), "搜索内容不能为空", Toast.LENGTH_LONG).show();
                    }


                    return true;
                }
                return false;

            }
        });
        search_et_input.setCompoundDrawables(drawable, null, null, null);
        xlv = (PullToRefreshListView) findViewById(R.id.pull_search);

        // Only pulling up from the end of the list triggers a refresh, and that refresh is used to
        // load the next page.
        xlv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        xlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (refreshView.isShownHeader()) {
                    xlv.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
                    xlv.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                    xlv.getLoadingLayoutProxy().setReleaseLabel("松开即可刷新");
                }
                if (refreshView.isShownFooter()) {
                    xlv.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
                    xlv.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
                    xlv.getLoadingLayoutProxy().setReleaseLabel("释放开始加载");
                    // The offset is the number of rows already held. After a first page of 10
                    // rows, start=10 asks for the next batch, which httpView appends so the
                    // adapter shows 20.
                    String strpath = "http://api.tuwan.com/app/?class=search&appid=9&keyword=" + search_et_input.getText().toString().trim() + "+&keywords=" +
                            search_et_input.getText().toString().trim() + "&start=" + searchtopList.size();
                    httpView(strpath);
                }
            }
        });
        // Result rows are rendered by SearchAdapter inside the pull-to-refresh view's inner
        // ListView, and taps on them go to this activity's onItemClick.
        myListView = xlv.getRefreshableView();

        adapter = new SearchAdapter(this);
        myListView.setAdapter(adapter);
        myListView.setOnItemClickListener(this);
    }

    //透明状态栏设置方法
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        // Sets or clears only the translucent-status bit in the window flags and leaves the other
        // flags as they are. onCreate calls it with true only on API 19 and above.
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public void onClick(View v) {
        // Clicks from the back, delete, search and clear views are dispatched by view id.
        switch (v.getId()) {
            case R.id.iv_itemBack_shearch:

                finish();
                break;
            case R.id.search_iv_delete:
                search_et_input.setFocusable(true);
                search_et_input.setFocusableInTouchMode(true);

                // Removes the results and shows the history again before emptying the input, which
                // in turn hides the delete icon through onTextChanged.
                searchtopList.clear();
                xlv.setVisibility(View.GONE);
                DBDate();
                search_et_input.setText("");
                break;

            case R.id.btn_search:
                if (search_et_input.getText().length() > 0) {
                    // Runs the same steps as the keyboard search action: clear the results,
                    // request the first page, show loading, and save the term if it is new.
                    searchtopList.clear();
                    httpView(urlPath + search_et_input.getText());
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (SearchActivity.this != null) {
                        imm.showSoftInput(getWindow().getDecorView(), InputMethodManager.SHOW_FORCED);
                    }
                    re_lod.setVisibility(View.VISIBLE);
                    progresslod.setVisibility(View.VISIBLE);
                    xlv.setVisibility(View.GONE);
//保存数据
                    try {
                        List<SearchEntity> matches = dbUtils.findAll(Selector.from(SearchEntity.class).where("Sename", "like", "%" + search_et_input.getText().toString().trim() + "%"));

                        if (matches == null || matches.size() <= 0) {

                            dbUtils.save(new SearchEntity(search_et_input.getText().toString().trim()));
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "搜索内容不能为空", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.tv_clear:
                try {
                    // Dropping the table deletes every saved term at once. DBDate then finds no
                    // rows and hides the history panel, since it treats a null or empty result as
                    // having no history.
                    dbUtils.dropTable(SearchEntity.class);
                    DBDate();
                } catch (DbException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Sends an asynchronous GET and handles the result in the callbacks. The response is parsed
     * and appended to searchtopList, and the list or the empty-result view is shown. Fresh
     * searches and next-page loads both use this method, and the two differ only in whether the
     * caller cleared the list first.
     */
    private void httpView(String url) {
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

            // A failed request ends the loading view and the pull, says so, and leaves the result
            // list unchanged.
            @Override
            public void onError(Request request, Exception e) {
                re_lod.setVisibility(View.GONE);
                progresslod.setVisibility(View.GONE);
                xlv.onRefreshComplete();
                Toast.makeText(getApplicationContext(), "请检查网络", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(String response) {

                try {
                    // The body is expected to be a top-level JSON array with one object per
                    // article.
                    JSONArray jsonValue = new JSONArray(response);
                    for (int i = 0; i < jsonValue.length(); i++) {
                        JSONObject top = jsonValue.getJSONObject(i);
                        SearchRoot root = new SearchRoot();

                        // getInt and getString throw JSONException when a key is missing. That
                        // ends the loop and skips the display block below, while rows already
                        // added stay in searchtopList.
                        root.setAid(top.getInt("aid"));
                        root.setTitle(top.getString("title"));
                        root.setLongtitle(top.getString("longtitle"));
                        root.setWriter(top.getString("writer"));
                        root.setClick(top.getString("click"));
                        root.setComment(top.getString("comment"));
                        root.setDescription(top.getString("description"));
                        root.setLitpic(top.getString("litpic"));
                        root.setUrl(top.getString("url"));
                        root.setMurl(top.getString("murl"));
                        root.setHtml5(top.getString("html5"));
                        root.setTimestamp(top.getString("timestamp"));
                        root.setToutiao(top.getString("toutiao"));
                        root.setSource(top.getString("source"));
                        root.setTimer(top.getString("timer"));
                        root.setPubdate(top.getString("pubdate"));
                        root.setType(top.getString("type"));
                        root.setTypechild(top.getString("typechild"));
                        root.setTypename(top.getString("typename"));
                        root.setColor(top.getString("color"));
                        root.setBanner(top.getString("banner"));
                        root.setShowtype(top.getInt("showtype"));

                        // showitem is optional; when present, each entry gives a picture URL and
                        // may carry an info object with width and height.
                        if (top.has("showitem")) {
                            JSONArray picList = top.getJSONArray("showitem");
                            List<SearchShowitem> typeIsPicList = new ArrayList<SearchShowitem>();
                            for (int j = 0; j < picList.length(); j++) {
                                JSONObject itemPic = picList.getJSONObject(j);
                                SearchShowitem typeIsPic = new SearchShowitem();
                                typeIsPic.setPic(itemPic.getString("pic"));
                                // The item is added before its info is set, and the list holds the
                                // same object, so info set afterwards still shows up in the list.
                                typeIsPicList.add(typeIsPic);
                                if (itemPic.has("info")) {


                                    SearchInfo info = new SearchInfo();
                                    JSONObject obj =itemPic.getJSONObject("info");
                                    info.setWidth(obj.getInt("width"));
                                    info.setHeight(obj.getInt("height"));
                                    typeIsPic.setInfo(info);
                                }
                            }
                            root.setShowitem(typeIsPicList);
                        }
                        // Rows are appended rather than replacing the list, which is how a
                        // next-page response extends the current results.
                        searchtopList.add(root);
                    }
                    // A non-empty list hides the loading and history panels and hands the whole
                    // accumulated list to the adapter. With zero rows overall, the empty-result
                    // view is shown instead.
                    if (searchtopList.size() > 0) {
                        re_lod.setVisibility(View.GONE);
                        progresslod.setVisibility(View.GONE);
                        ll_listCode.setVisibility(View.GONE);
                        xlv.setVisibility(View.VISIBLE);
                        nullCode.setVisibility(View.GONE);

                        adapter.setList(searchtopList);
                        adapter.notifyDataSetChanged();
                    } else {
                        xlv.setVisibility(View.GONE);
                        nullCode.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The pull indicator is closed after a one-second delay whether or not parsing
                // succeeded.
                xlv.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        xlv.onRefreshComplete();
                    }
                }, 1000);
            }
        });

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (search_et_input.getText().length() >= 0) {
            search_iv_delete.setVisibility(View.VISIBLE);
        } else if (search_et_input.getText().length() <= 0) {
            search_iv_delete.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Once the input becomes empty, the delete icon is hidden.
        if (search_et_input.getText().length() <= 0) {
            search_iv_delete.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The target screen is chosen by the row's type first ("video", then "pic") and only then
        // by its typename; every other row opens WebViewActivity. In each case the id serves as
        // the index into searchtopList, and the aid is passed as a string.
        if (searchtopList.get((int) id).getType().equals("video")) {

            intent = new Intent(SearchActivity.this, VideoWebView.class);
            intent.putExtra("aid", "" + searchtopList.get((int) id).getAid());
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

        } else if (searchtopList.get((int) id).getType().equals("pic")) {
            // The picture screen is the only target that also receives the row's type.
            intent = new Intent(SearchActivity.this, PicActivity.class);
            intent.putExtra("aid", "" + searchtopList.get((int) id).getAid());
            intent.putExtra("Type", searchtopList.get((int) id).getType());
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } else if (searchtopList.get((int) id).getTypename().equals("推广")) {

            intent = new Intent(SearchActivity.this, TuiWebViewActivity.class);
            intent.putExtra("aid", "" + searchtopList.get((int) id).getAid());
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } else {

            intent = new Intent(SearchActivity.this, WebViewActivity.class);
            intent.putExtra("aid", "" + searchtopList.get((int) id).getAid());
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    /**
     * Reads every saved term. If there is at least one, it attaches the history adapter and shows
     * the history panel; otherwise it hides that panel. In every case, including a database error,
     * it then hides the result list, the empty-result view and the loading panel so that only
     * history can be seen.
     */
    private void DBDate(){
        try {
            entity = dbUtils.findAll(SearchEntity.class);
            if (entity != null && entity.size() > 0) {
                // The rows go to SearchLoad before the adapter is set, so the list draws the
                // current terms; the history item-click reads from this same list.
                load.setEntity(entity);
                for (int i = 0; i < entity.size(); i++) {
                    Log.i("entiDate", entity.get(i).getSename());
                }
                ll_listCode.setVisibility(View.VISIBLE);
                listview_search_code.setAdapter(load);
            } else {
                ll_listCode.setVisibility(View.GONE);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        // These views are hidden after the try block, so they are hidden even when the query
        // throws.
        xlv.setVisibility(View.GONE);
        nullCode.setVisibility(View.GONE);
        re_lod.setVisibility(View.GONE);
    }
}
