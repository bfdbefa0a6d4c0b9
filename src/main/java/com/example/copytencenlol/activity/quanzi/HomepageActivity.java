/*
 * Shows one user's forum profile: avatar and name from the launching intent, four counts fetched
 * from the forum API, a follow toggle, and a four-page pager of that user's threads, replies,
 * follows and fans. Whether the shown user is followed is read from a local xUtils SQLite table of
 * author ids, and that table is updated only after the follow or unfollow request answers.
 * onCreate must run in its order: database, intent extras and button first, then initdate finds
 * the count views before starting requests, then initView binds tabs and builds the pager.
 * EventBus events from other screens, and the toggle itself, trigger a refresh of the two follow
 * counts.
 */
package com.example.copytencenlol.activity.quanzi;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.copytencenlol.AES.MyMD5;
import com.example.copytencenlol.Adapter.XQAdapter;
import com.example.copytencenlol.App.MyApplication;
import com.example.copytencenlol.FragmentAll.quanzi.FansFragment;
import com.example.copytencenlol.FragmentAll.quanzi.FollowFragment;
import com.example.copytencenlol.FragmentAll.quanzi.PublishFragment;
import com.example.copytencenlol.FragmentAll.quanzi.ReplyFragment;
import com.example.copytencenlol.HttpUrl.OkHttpClientManager;
import com.example.copytencenlol.R;
import com.example.copytencenlol.Util.SystemBarTintManager;
import com.example.copytencenlol.entity.FirstEvent;
import com.example.copytencenlol.entity.UserHome.ResultEntity;
import com.example.copytencenlol.entity.competitionEntity.DBFanEntity;
import com.example.copytencenlol.entity.competitionEntity.FirstEventlist;
import com.example.copytencenlol.entity.user.UserLogEntity;
import com.example.copytencenlol.view.DelCardListenerDate;
import com.example.copytencenlol.view.NoPreloadViewPager;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.squareup.okhttp.Request;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe:个人首页
 */
public class HomepageActivity extends AppCompatActivity implements View.OnClickListener,DelCardListenerDate {

    private RelativeLayout ll_id,ll_id1,ll_id2,ll_id3;


    private LinearLayout ll_comQ,ll_com_onQ,ll_com_twoQ,ll_com_srQ;
    private FragmentManager fm;
    private NoPreloadViewPager typeViewpager;
    private List<ResultEntity> resultEntities=new ArrayList<>();
    private List<ResultEntity> resultEntitiess=new ArrayList<>();
    private List<Fragment> list=new ArrayList<>();
    private String litpic;
    private ImageView user_lging;
    private TextView tv_pingNum_lz,Publish,Reply_id,follow_id,Fans_id;
    private String id,userid,username,fansnums,post_nums,thread_nums,authoridnum;
    private ImageView iv_itemBack_lz;
    private  XQAdapter xqAdapter;
    private Button button;
    private int LogAll;
    private TextView name_title;
    private String User_name;
    private DbUtils dbUtils;
    private String Token;
    String urlPath = "http://bbs.tuwan.com/plugin.php?id=api:index&module=bbs&class=focus&type=del";
    /**
     * Follow endpoint; the click handler appends uid, token and the viewed authorid as query
     * parameters.
     */
    String urlDate = "http://bbs.tuwan.com/plugin.php?id=api:index&module=bbs&class=focus&type=add";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage);
        // Registered here and unregistered in onDestroy, so helloEventBus only receives events
        // while this screen exists.
        EventBus.getDefault().register(this);
        // FLAG_TRANSLUCENT_STATUS exists from API 19, so older devices keep the default status bar
        // and skip the tint.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);  // 创建状态栏的管理实例
            tintManager.setStatusBarTintEnabled(true);  // 激活状态栏设置
            tintManager.setStatusBarTintResource(R.color.colorPrimary);
         }
        // The click handler reads both the follow table and the stored login rows from this
        // database, so it must point at the same file those rows are written to.
        DbUtils.DaoConfig config = new DbUtils.DaoConfig(this);
        config.setDbName("xUtils-demo.db");
        config.setDbVersion(1);
        dbUtils = DbUtils.create(config);
        try {
            // Runs before the findFirst below so a first launch queries an empty table rather than
            // a missing one.
            dbUtils.createTableIfNotExist(DBFanEntity.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        // The extras are the page index (id), the viewed user's id, name and avatar URL, a load
        // flag and the title text; userid is reused by every request and by the follow table
        // lookup.
        Intent intent=getIntent();
        id=intent.getStringExtra("id");
        userid=intent.getStringExtra("userid");
        username=intent.getStringExtra("username");
        litpic=intent.getStringExtra("litpic");
        String load=intent.getStringExtra("load");
        String name=intent.getStringExtra("name");
        user_lging=(ImageView)findViewById(R.id.user_lging);
        tv_pingNum_lz=(TextView)findViewById(R.id.tv_pingNum_lz);
        iv_itemBack_lz=(ImageView)findViewById(R.id.iv_itemBack_lz);
        button=(Button)findViewById(R.id.button);
        try {
            // A row whose authorid equals the viewed userid means this user is followed; on a
            // DbException the button keeps its layout default text.
            DBFanEntity followed = dbUtils.findFirst(Selector.from(DBFanEntity.class).where("authorid", "=", userid));
            if (followed!=null){
                button.setText("已关注");
                button.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_text_lod_adapter8));
            }else {
                button.setText("+ 关注");
                button.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_text_lod_adapter7));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        name_title=(TextView)findViewById(R.id.name);
        name_title.setText(name);
        // A load value of 5 hides the follow button; load must be present in the intent, because
        // equals is called on it.
        if (load.equals("5")){
            button.setVisibility(View.GONE);
        }else {
            button.setVisibility(View.VISIBLE);
        }
        iv_itemBack_lz.setOnClickListener(this);
        fm = getSupportFragmentManager();
        // initdate must run before initView only in that initView needs none of its views; the
        // counts arrive asynchronously and fill whichever TextViews initdate found.
        initdate();
        initView();

    }
    private void initView() {
        ll_comQ=(LinearLayout)findViewById(R.id.ll_comQ);
        ll_com_onQ=(LinearLayout)findViewById(R.id.ll_com_onQ);
        ll_com_twoQ=(LinearLayout)findViewById(R.id.ll_com_twoQ);
        ll_com_srQ=(LinearLayout)findViewById(R.id.ll_com_srQ);

        ll_id3=(RelativeLayout)findViewById(R.id.ll_id3);
        ll_id2=(RelativeLayout)findViewById(R.id.ll_id2);
        ll_id1=(RelativeLayout)findViewById(R.id.ll_id1);
        ll_id=(RelativeLayout)findViewById(R.id.ll_id);

        ll_id.setOnClickListener(this);
        ll_id1.setOnClickListener(this);
        ll_id2.setOnClickListener(this);
        ll_id3.setOnClickListener(this);
        // button was found in onCreate, so it must be assigned before initView runs or this call
        // would fail.
        button.setOnClickListener(this);
         typeViewpager =(NoPreloadViewPager)findViewById(R.id.typeViewpager);
        // RGB_565 uses 2 bytes per pixel instead of 4, so the 200 by 200 avatar takes 80,000
        // bytes; NO_CACHE skips the disk cache so a changed avatar is fetched again.
        Picasso.with(this)
                .load(litpic)
                .config(Bitmap.Config.RGB_565)
                .resize(200, 200)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .into(user_lging);
        tv_pingNum_lz.setText(username);
        // Called last because initFrgement uses typeViewpager and the four indicator layouts found
        // above.
        initFrgement();
    }
    private void initdate() {
        Publish=(TextView)findViewById(R.id.Publish);
        Reply_id=(TextView)findViewById(R.id.Reply_id);
        follow_id=(TextView)findViewById(R.id.follow_id);
        Fans_id=(TextView)findViewById(R.id.Fans_id);

        String url3="http://bbs.tuwan.com/plugin.php?id=api:index&module=bbs&class=mythread&authorid=";
        String url4 = "http://bbs.tuwan.com/plugin.php?id=api:index&module=bbs&class=myreply&authorid=";
        // The myreply request fills Publish with its thread_nums field; each response must hold a
        // result object, otherwise the JSONException is printed and the count stays unchanged.
        OkHttpClientManager.postAsyn(url4 + userid, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    JSONObject data = obj.getJSONObject("result");
                    thread_nums=data.getString("thread_nums");
                    Publish.setText(thread_nums);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // The mythread request fills Reply_id with its post_nums field; onError is empty, so a
        // failed request leaves the text untouched.
        OkHttpClientManager.postAsyn(url3+userid, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {

            }
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    JSONObject data = obj.getJSONObject("result");
                    post_nums=data.getString("post_nums");
                    Reply_id.setText(post_nums);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
       fans();
       dateFollowhttp();
    }

    /**
     * The focus type=get count is written to follow_id; called again after every follow change and
     * on matching bus events.
     */
    private void fans() {
        String url2 = "http://bbs.tuwan.com/plugin.php?id=api:index&module=bbs&class=focus&type=get&authorid=";
        OkHttpClientManager.postAsyn(url2+userid, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    JSONObject data = obj.getJSONObject("result");
                    fansnums=data.getString("nums");
                    follow_id.setText(fansnums);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
      }
    /**
     * Runs on the main thread, so the count refresh may touch views; both tags lead to the same
     * refresh and any other tag is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void helloEventBus(FirstEvent message) {
        if (message.getTag().equals("myTag")){
             fans();
            dateFollowhttp();
        }else  if (message.getTag().equals("myTagHome")){
            fans();
            dateFollowhttp();
        }
    }

    /**
     * The focus type=getfans count is written to Fans_id; paired with fans() wherever the follow
     * state may have changed.
     */
    private void dateFollowhttp() {
        String url1 = "http://bbs.tuwan.com/plugin.php?id=api:index&module=bbs&class=focus&type=getfans&authorid=";
        OkHttpClientManager.postAsyn(url1+userid, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    JSONObject data = obj.getJSONObject("result");
                    authoridnum=data.getString("nums");
                    Fans_id.setText(authoridnum);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onClick(View v) {
     switch (v.getId()){
         //返回
         case R.id.iv_itemBack_lz:
             // Closes through the application's finishActivity, then plays a slide-to-the-right
             // exit.
             MyApplication.getInstance().finishActivity(this);
             overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
             break;
         //关注
         case R.id.button:
         // Defaults used when no login row is stored: uid 0 and a null name, which string
         // concatenation turns into the text null.
         int Liuserid = 0;
             String urluser_name = null;

             String urlPathlist = " http://bbs.tuwan.com/plugin.php?id=api:index&module=bbs&class=focus&type=del";
             try {
                 List<UserLogEntity.DataBean> dataBeen = dbUtils.findAll(UserLogEntity.DataBean.class);
                 if (dataBeen != null) {
                     // Every stored login row is visited and the last one wins; with one row this
                     // is simply the logged-in user.
                     for (UserLogEntity.DataBean da : dataBeen) {
                         Liuserid = da.getUserid();
                         urluser_name = da.getUsername();
                     }
                 }
                 // The same authorid lookup as in onCreate decides the direction: a stored row
                 // means the tap unfollows, none means it follows.
                 DBFanEntity followed = dbUtils.findFirst(Selector.from(DBFanEntity.class).where("authorid", "=", userid));
                 if (followed != null) {
                     // The token passed is MyMD5.getMD5 of uid, username and a fixed suffix joined
                     // by the bar character; the unfollow URL is type=del.
                     OkHttpClientManager.postAsyn(urlPathlist +"&uid="+Liuserid+"&token="+ MyMD5.getMD5(Liuserid+"|"+urluser_name+"|TOKEN_SALT_PLACEHOLDER") +"&authorid="+userid, new OkHttpClientManager.ResultCallback<String>() {
                         @Override
                         public void onError(Request request, Exception e) {

                         }
                         @Override
                         public void onResponse(String response) {
                             try {
                                 // The local row is deleted before the button changes, so if
                                 // delete throws the button, toast, event and counts all stay as
                                 // they were.
                                 dbUtils.delete(DBFanEntity.class, WhereBuilder.b("authorid", "=", userid));
                                 button.setText("+ 关注");
                                 button.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_text_lod_adapter7));
                                 Toast.makeText(HomepageActivity.this.getApplicationContext(), "取消关注成功", Toast.LENGTH_LONG).show();
                                 EventBus.getDefault().post(new FirstEventlist("更新", "myHome"));
                                 fans();
                                 dateFollowhttp();
                             } catch (DbException e) {
                                 e.printStackTrace();

                             }
                         }
                     });
                 } else {
                     // Follow request to the type=add endpoint with the same uid and token scheme
                     // as the unfollow branch.
                     OkHttpClientManager.postAsyn(urlDate +"&uid="+Liuserid+"&token="+ MyMD5.getMD5(Liuserid+"|"+urluser_name+"|TOKEN_SALT_PLACEHOLDER") +"&authorid="+userid, new OkHttpClientManager.ResultCallback<String>() {

                         @Override
                         public void onError(Request request, Exception e) {

                         }

                         @Override
                         public void onResponse(String response) {
                             try {
                                 // Here the button flips before save, so a failing save leaves the
                                 // followed label with no stored row, no toast and no refresh.
                                 button.setText("已关注");
                                 button.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_text_lod_adapter8));
                                 dbUtils.save(new DBFanEntity(userid));
                                 Toast.makeText(HomepageActivity.this.getApplicationContext(), "关注成功", Toast.LENGTH_LONG).show();
                                 fans();
                                 dateFollowhttp();
                                 // Tells other subscribers the follow list changed; the unfollow
                                 // branch posts the same event before refreshing.
                                 EventBus.getDefault().post(new FirstEventlist("更新", "myHome"));
                             } catch (DbException e) {
                                 e.printStackTrace();
                             }
                         }
                     });
                 }
             } catch (DbException e) {
                 e.printStackTrace();
             }
             break;
         //主题
         case R.id.ll_id:
             // Each tab hides all indicators first, then shows its own and selects the matching
             // page, so exactly one indicator stays visible.
             res();
             ll_comQ.setVisibility(View.VISIBLE);
             typeViewpager.setCurrentItem(0);
             break;
         //回复
         case R.id.ll_id1:
             res();
             ll_com_onQ.setVisibility(View.VISIBLE);
             typeViewpager.setCurrentItem(1);
             break;
         //关注
         case R.id.ll_id2:
             res();
             ll_com_twoQ.setVisibility(View.VISIBLE);
             typeViewpager.setCurrentItem(2);
             break;
         //粉丝
         case R.id.ll_id3:
             res();
             ll_com_srQ.setVisibility(View.VISIBLE);
             typeViewpager.setCurrentItem(3);
             break;
     }
    }
    /**
     * Page order in list fixes the index meaning used everywhere: 0 threads, 1 replies, 2 follows,
     * 3 fans.
     */
    private void initFrgement() {
        PublishFragment publishFragment=new PublishFragment();
        publishFragment.setUserid(userid);
        ReplyFragment replyFragment=new ReplyFragment();
        replyFragment.setUserid(userid);
        FollowFragment followFragment=new FollowFragment();
        followFragment.setUserid(userid);
        followFragment.setUsername(username);
        FansFragment fansFragment=new FansFragment();
        fansFragment.setUserid(userid);
        fansFragment.setUsername(username);
        list.add(publishFragment);
        list.add(replyFragment);
        list.add(followFragment);
        list.add(fansFragment);
        xqAdapter=new XQAdapter(getSupportFragmentManager(),list);
        typeViewpager.setAdapter(xqAdapter);
        // id must be a decimal string or parseInt throws. For id "2": all indicators are hidden,
        // ll_com_twoQ is shown and page 2 is selected.
        if (Integer.parseInt(id) == 0) {
            res();
            ll_comQ.setVisibility(View.VISIBLE);
            typeViewpager.setCurrentItem(Integer.parseInt(id));
        } else if (Integer.parseInt(id) == 1) {
            res();
            ll_com_onQ.setVisibility(View.VISIBLE);
            typeViewpager.setCurrentItem(Integer.parseInt(id));
        } else if (Integer.parseInt(id) == 2) {
            res();
            ll_com_twoQ.setVisibility(View.VISIBLE);
            typeViewpager.setCurrentItem(Integer.parseInt(id));
        } else if (Integer.parseInt(id) == 3) {
            res();
            ll_com_srQ.setVisibility(View.VISIBLE);
            typeViewpager.setCurrentItem(Integer.parseInt(id));
        }
        // Runs for every id, so a value outside 0 to 3 still selects a page but leaves the
        // indicators at their layout defaults.
        typeViewpager.setCurrentItem(Integer.parseInt(id));
        typeViewpager.setOnPageChangeListener(new NoPreloadViewPager.OnPageChangeListener() {
            private int currentIndex;
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // Keeps the indicator in step when the user swipes, since the tab click handlers
                // only run on taps.
                res();
                switch (position) {
                    case 0:
                        ll_comQ.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        ll_com_onQ.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        ll_com_twoQ.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        ll_com_srQ.setVisibility(View.VISIBLE);
                        break;
                }
                currentIndex = position;
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }
    /**
     * Hides all four indicator bars; callers show exactly one afterwards.
     */
    private void res() {
        ll_comQ.setVisibility(View.GONE);
        ll_com_onQ.setVisibility(View.GONE);
        ll_com_twoQ.setVisibility(View.GONE);
        ll_com_srQ.setVisibility(View.GONE);
    }

    /**
     * Required by DelCardListenerDate; this screen takes no action for it.
     */
    @Override
    public void delItemCard(View view, int cardId, Object adapter, String rid) {

    }

    /**
     * Sets or clears only the translucent-status bit: with flags 0x1 and on true the bit is ORed
     * in, and with on false it is masked out, leaving 0x1 unchanged.
     */
    @TargetApi(16)
    private void setTranslucentStatus(boolean on) {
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
    private void inithttp() {
    }
}
