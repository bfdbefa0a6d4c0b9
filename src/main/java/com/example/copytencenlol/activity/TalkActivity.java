/*
 * Shows the comment thread for one article, posts new comments and pages through older ones. The
 * article id and title arrive as Intent extras; onCreate wires the input panel and fires the first
 * fetch, and getDataByAsync parses each JSON reply into TalkEntity objects appended to the shared
 * talkList that backs the adapter. Pull-to-refresh clears talkList and resets page before
 * refetching, while load-more asks for the next page and appends. A successful commitTalk shows
 * the new comment right away, then resets and reloads the thread from the server.
 */
package com.example.copytencenlol.activity;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.copytencenlol.Adapter.Home.TalkAdapter;
import com.example.copytencenlol.App.MyApplication;
import com.example.copytencenlol.HttpUrl.OkHttpClientManager;
import com.example.copytencenlol.HttpUrl.OnAsyncListenerTalk;
import com.example.copytencenlol.R;
import com.example.copytencenlol.Util.Utils;
import com.example.copytencenlol.activity.Home.BaseActivity;
import com.example.copytencenlol.entity.Home.TalkEntity;
import com.example.copytencenlol.entity.user.UserLogEntity;
import com.example.copytencenlol.view.dialog.XListView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.squareup.okhttp.Request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TalkActivity extends BaseActivity implements OnAsyncListenerTalk, XListView.IXListViewListener {
    /**
     * Single list shared by every fetch, post and refresh callback; it is only appended to or
     * cleared, never replaced, so the adapter is always handed this same instance.
     */
    List<TalkEntity> talkList = new ArrayList<TalkEntity>();
    TalkAdapter talkAdapter;
    String aid;
    String title;
    EditText et_talk;
    Button btn_iTalk;
    LinearLayout ll_web_bottom;
    /**
     * Page of the last request; getPage pre-increments it, and refresh or a successful post set it
     * back to 1.
     */
    int page = 1;
    RelativeLayout rl_newTalk, rl_Italk;
    TextView tv_noTalk;
    ImageView itemBack, iv_comment;
    String talkContent;
    private int userid;
    private String UserName;
    private XListView xlv;
    private ListView myListView;
    private Handler mHandler;
    private static int refreshCnt = 0;
    private DbUtils dbUtils;
    private int position;
    /**
     * Base listing query with perpage=10; every request appends the article id as param2 and, for
     * load-more, a page parameter.
     */
    String url = "http://app.tuwan.com/comment2/api/newdata.ashx?format=json&perpage=10&appid=9&param1=lol.tuwan.com";
    String urlFa = "http://app.tuwan.com/comment2/api/commentadd.ashx?channel=1&commenttype=0&domain=lol.tuwan.com&format=txt&qtype=0&rid=0";
    String wait = "未发帖";
    AlertDialog dlg = null;
    private int start = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(TalkActivity.this);
        setContentView(R.layout.activity_talk);
        Utils.init(this);
        DbUtils.DaoConfig config = new DbUtils.DaoConfig(this);
        config.setDbName("xUtils-demo.db");
        config.setDbVersion(1);
        dbUtils = DbUtils.create(config);
        aid = getIntent().getStringExtra("aid");
        title = getIntent().getStringExtra("title");
        urlFa = getIntent().getStringExtra("urlFa");
        talkList.clear();
        initView();
        mHandler = new Handler();

        // Submitting spawns a post in a background thread, then swaps the input panel back to the
        // bottom bar at once, whatever the outcome.
        btn_iTalk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                talkContent = et_talk.getText().toString();
                try {
                    // Stored login records decide the author; when the lookup returns null the
                    // comment is posted anonymously.
                    List<UserLogEntity.DataBean> dataBeen = dbUtils.findAll(UserLogEntity.DataBean.class);
                    if (dataBeen != null) {
                        // One background post is started per stored record, each carrying that
                        // record's id and name.
                        for (UserLogEntity.DataBean da : dataBeen) {
                            userid = da.getUserid();
                            UserName = da.getUsername();
                            new Thread() {
                                @Override
                                public void run() {
                                    commitTalk(talkContent, aid, title, userid, UserName);
                                    super.run();
                                }
                            }.start();
                        }
                    } else
                        new Thread() {
                            @Override
                            public void run() {
                                // Anonymous posts use user id 0 and a fixed guest name.
                                commitTalk(talkContent, aid, title, 0, "兔玩手机网友");
                                super.run();
                            }
                        }.start();

                } catch (DbException e) {
                    e.printStackTrace();
                }
                // Also reached after a DbException, in which case nothing was posted but the panel
                // still closes.
                rl_Italk.setVisibility(View.GONE);
                ll_web_bottom.setVisibility(View.VISIBLE);
            }
        });

        et_talk.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus hides the keyboard and restores the bottom bar; the decor view can
                // be null before the window is attached, so the token is only read when it exists.
                if (!hasFocus) {
                    View view = getWindow().peekDecorView();
                    if (view != null) {
                        InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    rl_Italk.setVisibility(View.GONE);
                    ll_web_bottom.setVisibility(View.VISIBLE);
                }
            }
        });
        // With no aid extra, string concatenation sends the literal text null as param2.
        String urlTrue = url + "&param2=" + aid;
        Log.i("sdfgh", urlTrue);

        getDataByAsync(urlTrue);

        itemBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        iv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is made focusable before requestFocus, and the keyboard is forced
                // open, so typing can start without a second tap; the panels are swapped to match.
                et_talk.setFocusableInTouchMode(true);
                et_talk.setFocusable(true);
                et_talk.requestFocus();
                InputMethodManager inputManager =
                        (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
//自动弹出
                inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
                rl_Italk.setVisibility(View.VISIBLE);
                ll_web_bottom.setVisibility(View.GONE);
            }
        });
    }

    public void newText() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;     // 屏幕宽度（像素）
        int height = metric.heightPixels;   // 屏幕高度（像素）
        float density = metric.density;      // 屏幕密度（0.75 / 1.0 / 1.5）
        int densityDpi = metric.densityDpi;  // 屏幕密度DPI（120 / 160 / 240）

        // Builds a bottom-anchored dialog from activity_i_talk that spans the full width and is a
        // fixed 880 pixels tall.
        dlg = new AlertDialog.Builder(TalkActivity.this).create();
        View localView = getLayoutInflater().inflate(R.layout.activity_i_talk, null);
        localView.setAnimation(AnimationUtils.loadAnimation(TalkActivity.this, R.anim.activity_cool));
        Window window = dlg.getWindow();
        window.getAttributes();
        // Content is set only after show(), because show() first creates the dialog's own layout,
        // which would otherwise replace localView.
        dlg.show();
        window.setContentView(localView);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.FILL_PARENT, 880);
    }

    private void initView() {
        iv_comment = (ImageView) findViewById(R.id.iv_comment);
        itemBack = (ImageView) findViewById(R.id.iv_itemBack);
        tv_noTalk = (TextView) findViewById(R.id.tv_noTalk);
        rl_newTalk = (RelativeLayout) findViewById(R.id.newTalk);

        xlv = (XListView) findViewById(R.id.xlv_talkXlv);
        rl_Italk = (RelativeLayout) findViewById(R.id.rl_Italk);
        btn_iTalk = (Button) findViewById(R.id.btn_iTalk);
        et_talk = (EditText) findViewById(R.id.et_talk);
        ll_web_bottom = (LinearLayout) findViewById(R.id.web_bottom);

        // Registers this activity for pull events so onRefresh and onLoadMore fire; the adapter is
        // attached empty and filled by later fetches.
        xlv.setXListViewListener(this);
        talkAdapter = new TalkAdapter(TalkActivity.this);
        xlv.setAdapter(talkAdapter);
    }

    @Override
    public void asyncListener(List<TalkEntity> mCourseList) {
        // Results from the listener callback are appended to what is already shown; a null
        // talkList is simply replaced by the incoming list.
        if (talkList == null) {
            talkList = mCourseList;
        } else {
            talkList.addAll(mCourseList);
        }
        talkAdapter.setList(talkList);
        talkAdapter.notifyDataSetChanged();
    }

    @Override
    public void asyncImgListener(Bitmap bitmap) {

    }

    /**
     * Increments before returning, so the first load-more after a reset requests page 2, the next
     * page 3, and so on.
     */
    public int getPage() {
        page++;
        return page;
    }

    // Encodes a value for use as a query parameter
    private static String encodeParam(String value) {
        // String.valueOf turns a null value into the text null before it is encoded, so no null
        // reaches the encoder.
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Fallback keeps the raw text if UTF-8 is unavailable.
            return String.valueOf(value);
        }
    }

    //提交评论
    public void commitTalk(final String content, final String newId, final String title, int userid, final String userName) {
        // Content, user name and title are URL-encoded; newId and userid are inserted as they are.
        String commitUrl = "http://app.tuwan.com/comment2/api/commentadd.ashx?channel=1&commenttype=0&content=" + encodeParam(content) + "&domain=lol.tuwan.com" +
                "&format=txt&newsid=" + newId + "&newsurl=http://fb.tuwan.com/" + newId + "/&qtype=0&rid=0&userid=" + userid + "&user=" + encodeParam(userName) + "&title=" + encodeParam(title);
        Log.i("timeUrl", commitUrl);
        OkHttpClientManager.getAsyn(commitUrl, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                // Utils.commitTalk reduces the reply to a flag, and only the exact string true
                // counts as success.
                if (Utils.commitTalk(response).equals("true")) {
                    Toast.makeText(TalkActivity.this, "发帖成功！", Toast.LENGTH_SHORT).show();
                    // A local placeholder comment with fixed author, time, location and avatar is
                    // appended so the post appears at once.
                    TalkEntity talkUserInfo = new TalkEntity();
                    talkUserInfo.setAuthor("兔玩网友");
                    talkUserInfo.setExt10("刚刚");
                    talkUserInfo.setExt1("中国");
                    talkUserInfo.setLitpic("http://uc.tuwan.com/images/noavatar_small.gif");
                    talkUserInfo.setExt2("0");
                    talkUserInfo.setBody(talkContent);
                    talkList.add(talkUserInfo);
                    talkAdapter.setList(talkList);
                    talkAdapter.notifyDataSetChanged();
                    // The placeholder lasts only until this reload returns: talkList is cleared
                    // right after it is added, and the refetched page 1 replaces it.
                    String urlTrue = url + "&param2=" + aid;
                    page = 1;
                    talkList.clear();
                    getDataByAsync(urlTrue);
                    wait="发帖成功";
                } else Toast.makeText(TalkActivity.this, "发帖失败！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getDataByAsync(String url) {
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                // The JSON is parsed inside one try; a missing key throws partway through, items
                // already appended stay in talkList, and the adapter is still refreshed after the
                // catch.
                try {
                    TalkEntity talkUserInfo;
                    JSONObject jsonObject = new JSONObject(response);
                    int count = jsonObject.getInt("count");
                    // A count of zero or less shows the empty-thread text and hides the list
                    // instead.
                    if (count > 0) {
                        tv_noTalk.setVisibility(View.GONE);
                        xlv.setVisibility(View.VISIBLE);
                        JSONArray jsonArray = jsonObject.getJSONArray("items");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject item = jsonArray.getJSONObject(i);
                            talkUserInfo = new TalkEntity();
                            talkUserInfo.setId(item.getInt("id"));
                            talkUserInfo.setTitle(item.getString("title"));
                            talkUserInfo.setShorttitle(item.getString("shorttitle"));
                            talkUserInfo.setTypename(item.getString("typename"));
                            talkUserInfo.setKeyword(item.getString("keyword"));
                            talkUserInfo.setDescription(item.getString("description"));
                            talkUserInfo.setLitpic(item.getString("litpic"));
                            talkUserInfo.setItemurl(item.getString("itemurl"));
                            talkUserInfo.setTypeurl(item.getString("typeurl"));
                            talkUserInfo.setBody(item.getString("body"));
                            talkUserInfo.setAuthor(item.getString("author"));
                            talkUserInfo.setCreatetime(item.getString("createtime"));
                            talkUserInfo.setUpdatetime(item.getString("updatetime"));
                            talkUserInfo.setExt1(item.getString("ext1"));
                            talkUserInfo.setExt2(item.getString("ext2"));
                            talkUserInfo.setExt3(item.getString("ext3"));
                            talkUserInfo.setExt4(item.getString("ext4"));
                            talkUserInfo.setExt5(item.getString("ext5"));
                            talkUserInfo.setExt6(item.getString("ext6"));
                            talkUserInfo.setExt7(item.getString("ext7"));
                            talkUserInfo.setExt8(item.getString("ext8"));
                            talkUserInfo.setExt9(item.getString("ext9"));
                            // Only ext10 is converted through Utils.getTimeInfo before it is
                            // stored; the other fields are copied as given.
                            talkUserInfo.setExt10(Utils.getTimeInfo(item.getString("ext10")));
                            talkUserInfo.setExt11(item.getString("ext11"));
                            talkUserInfo.setExt12(item.getString("ext12"));
                            // ext13 is read as an int, so a non-numeric value throws and stops
                            // parsing at this item.
                            talkUserInfo.setExt13(item.getInt("ext13"));
                            talkList.add(talkUserInfo);
                        }
                    } else {
                        tv_noTalk.setVisibility(View.VISIBLE);
                        xlv.setVisibility(View.GONE);
                    }
                    // Load-more is enabled only when more than five comments are held: a full
                    // first page of 10 turns it on, while a 3-comment thread leaves only
                    // pull-to-refresh.
                    if (talkList.size() > 5) {
                        xlv.setPullRefreshEnable(true);
                        xlv.setPullLoadEnable(true);
                    } else {
                        xlv.setPullRefreshEnable(true);
                        xlv.setPullLoadEnable(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                talkAdapter.setList(talkList);
                talkAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Ends both pull states and stamps the refresh time; called just after a request is sent, not
     * when its reply arrives.
     */
    private void onLoad() {
        xlv.stopRefresh();
        xlv.stopLoadMore();
        xlv.setRefreshTime("刚刚");
    }

    @Override
    public void onRefresh() {
        // Runs after a 2000 ms delay; start takes the static counter, which is shared by every
        // instance of this activity.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                start = ++refreshCnt;
                // Reset page and list before refetching so the reloaded first page is not appended
                // after stale entries.
                page = 1;
                talkList.clear();
                getDataByAsync(url + "&param2=" + aid);
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        // Same 2000 ms delay; the new page is appended to talkList because the list is not cleared
        // here.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getDataByAsync(url + "&param2=" + aid + "&page=" + getPage());
                onLoad();
            }
        }, 2000);
    }
}
