/*
 * Hosts the main screen: a title text, a search icon and a four-tab bottom bar that swaps
 * fragments into the content container. onCreate binds views, requests storage and camera
 * permissions, may show a one-time notice and a web dialog, then picks the starting fragment from
 * the launching intent. onClick greys every tab through resetTabBtn, highlights the pressed one
 * and creates its fragment on first use, caching it in a field for later switches. Back presses go
 * to exitBy2Click, which needs two presses within 2 seconds and then resets a preference, drops
 * cached tables and ends the process.
 */
package com.example.copytencenlol.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.copytencenlol.App.MyApplication;
import com.example.copytencenlol.FragmentAll.FoundFragment;
import com.example.copytencenlol.FragmentAll.HomeFragement;
import com.example.copytencenlol.FragmentAll.ImFragment;
import com.example.copytencenlol.FragmentAll.PersonFragment;
import com.example.copytencenlol.FragmentAll.TypeFragment;
import com.example.copytencenlol.R;
import com.example.copytencenlol.Util.PerMissonHelper;
import com.example.copytencenlol.Util.Utils;
import com.example.copytencenlol.activity.Home.BaseActivity;
import com.example.copytencenlol.activity.Home.SearchActivity;
import com.example.copytencenlol.entity.Home.ScrollImageInfo;
import com.example.copytencenlol.entity.Home.ZiXunTouTiao;
import com.example.copytencenlol.entity.XiuGai.GongLuoTiao;
import com.example.copytencenlol.entity.XiuGai.HomeTiao;
import com.example.copytencenlol.entity.XiuGai.MacthLuoTiao;
import com.example.copytencenlol.entity.XiuGai.MatchBean;
import com.example.copytencenlol.entity.XiuGai.XianLuoTiao;
import com.example.copytencenlol.view.dialog.AlterDialogwebView;
import com.example.copytencenlol.view.dialog.CustomDialog;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.zhy.autolayout.AutoFrameLayout;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页
 */
public class HomeActivity extends BaseActivity {


    @Bind(R.id.tv_textXin)
    TextView tv_textXin;
    @Bind(R.id.searchimage)
    ImageView searchimage;
    @Bind(R.id.content)
    AutoFrameLayout content;
    @Bind(R.id.MyBottemMainImg)
    ImageView mMyBottemMainImg;
    @Bind(R.id.MyBottemMainTxt)
    TextView mMyBottemMainTxt;
    @Bind(R.id.MyBottemMainBtn)
    LinearLayout MyBottemMainBtn;
    @Bind(R.id.MyBottemRankingImg)
    ImageView mMyBottemRankingImg;
    @Bind(R.id.MyBottemRankingTxt)
    TextView mMyBottemRankingTxt;
    @Bind(R.id.MyBottemRankingBtn)
    LinearLayout MyBottemRankingBtn;
    @Bind(R.id.MyBottemFoundImg)
    ImageView mMyBottemFoundImg;
    @Bind(R.id.MyBottemFoundTxt)
    TextView mMyBottemFoundTxt;
    @Bind(R.id.MyBottemFoundBtn)
    LinearLayout MyBottemFoundBtn;
    @Bind(R.id.MyBottemMyImg)
    ImageView mMyBottemMyImg;
    @Bind(R.id.MyBottemMyTxt)
    TextView mMyBottemMyTxt;
    @Bind(R.id.MyBottemMyBtn)
    LinearLayout MyBottemMyBtn;
    @Bind(R.id.Frame_BottemView)
    LinearLayout FrameBottemView;
    /**
     * Editor for the identifying preferences file, opened only during the final exit step.
     */
    private SharedPreferences.Editor mEditor;
    @Bind(R.id.RalaTime)
    RelativeLayout RalaTime;
    @Bind(R.id.ll)
    LinearLayout ll;

    //碎片的管理器

    private FragmentManager fm;

    /**
     * One cached instance per tab, created on first selection and reused afterwards; homeFragment
     * or imFragment may already exist from onCreate.
     */
    private HomeFragement homeFragment;
    private ImFragment imFragment;
    private PersonFragment personFragment;
    private FoundFragment foundFragment;
    private TypeFragment typeFragment;

    /**
     * The fragment picked by the last tab click, handed to the replace transaction at the end of
     * onClick.
     */
    private Fragment fragment = null;

    /**
     * Opened only on exit, to drop the cached tables.
     */
    private DbUtils dbUtils;
    private SharedPreferences mSp;


    /*
        *退出程式
         *
         */
    private static Boolean isExit = false;
    /**
     * URL from the launching intent, given to the web dialog when utid is 6.
     */
    private String strurl;
    /**
     * Stays 0 unless the intent carries a non-null strurl extra.
     */
    private int utid;
    /**
     * The web dialog, closed and nulled either by its own close button or by the first back press.
     */
    private CustomDialog dialogcond;
    private WebView wv_ImageUrl;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);
        MyApplication.getInstance().addActivity(this);
        // Binding must follow setContentView so the lookups find views in the inflated
        // home_activity layout.
        ButterKnife.bind(this);
        // If any one of the three permissions is missing, all three are requested together.
        if(!PerMissonHelper.isExit(this, Manifest.permission.READ_EXTERNAL_STORAGE) || !PerMissonHelper.isExit(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)|| !PerMissonHelper.isExit(this, Manifest.permission.CAMERA) ){
            PerMissonHelper.getPermissioin(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA);
        }
        // uid acts only as a flag here: 0 means the notice below has not yet been confirmed.
        int uid = MyApplication.getContextObject().getSharedPreferences("logvissonss", MODE_PRIVATE).getInt("userid", 0);
        //碎片的管理器
        fm = getSupportFragmentManager();
        initview();
        // 获得软件版本名称
        String vison = Utils.getAppVersionName(getApplicationContext());
        // The notice appears only when the installed version name is exactly 3.1 and the flag is
        // still 0.
        if (vison.equals("3.1")) {
            Log.d("HomeActivity",vison);
            if (uid == 0) {
                Log.d("HomeActivity","uid:"+uid);
                AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);

                builder.setMessage("亲爱的用户您好!积分兑换QB功能将进入长期维护状态," + "此功能暂时关闭");

                builder.setTitle("提示");
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SharedPreferences mSharedPreferences = MyApplication.getContextObject().getSharedPreferences("logvissonss", MODE_PRIVATE);
                                SharedPreferences.Editor editor = mSharedPreferences.edit();
                                // Writing 1 to the same file and key read above makes later
                                // launches skip the notice, since the check needs 0.
                                editor.putInt("userid", 1);
                                editor.commit();
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }
        }

        //获取相关数据
        Intent intent = getIntent();
        // A value of 4 opens on the "my" tab; any other value, including a missing extra read as
        // 0, opens the news tab.
        int initid = intent.getIntExtra("intiid", 0);
        // utid is read only when strurl is present, so an intent with utid but no strurl leaves
        // utid at 0 and shows no web dialog.
        if (intent.getStringExtra("strurl") != null) {
            utid = intent.getIntExtra("utid", 0);
            strurl = intent.getStringExtra("strurl");
        }

        // For example, an intent with strurl set and utid 6 shows the web dialog over whichever
        // starting fragment is chosen below.
        if (utid == 6) {
            //创建自定义对话框服务
            AlterDialogwebView.Builder customBuilder = new AlterDialogwebView.Builder(HomeActivity.this);
            customBuilder.setNegativeButton("关闭",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                            dialog.cancel();
                            // Nulling dialogcond after closing lets exitBy2Click see that nothing
                            // is left to close.
                            dialogcond.cancel();
                            dialogcond.dismiss();
                            dialogcond = null;
                        }
                    }).setClickUrl(strurl);
            dialogcond = customBuilder.create();
            dialogcond.show();
        }
        //碎片的管理器
        fm = getSupportFragmentManager();
        //判断
        if (initid == 4) {
            // All tabs are greyed first so that only the "my" tab is highlighted once the next
            // lines recolor it.
            resetTabBtn();
            tv_textXin.setText("我的");
            mMyBottemMyImg.setImageResource(R.mipmap.user_hover);
            mMyBottemMyTxt.setTextColor(Color.parseColor("#f25e2a"));
            imFragment = new ImFragment();
            // The imFragment created here is the one a later click on the same tab shows again.
            fm.beginTransaction().replace(R.id.content, imFragment, "HOMEFRAGMENT").commit();
        } else {
            // 第一次进入
            homeFragment = new HomeFragement();
            // The homeFragment cached here is the one the news tab shows on its first click.
            fm.beginTransaction().replace(R.id.content, homeFragment, "HOMEFRAGMENT").commit();
            searchimage.setVisibility(View.VISIBLE);
        }
    }


    private RelativeLayout title_bar;

    /**
     * Runs once from onCreate after binding. It makes the search icon open SearchActivity and
     * looks up title_bar, which onClick shows or hides per tab.
     */
    private void initview() {
        searchimage.setVisibility(View.VISIBLE);
        searchimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 搜索
                startActivity(new Intent(HomeActivity.this, SearchActivity.class));
            }
        });
        // The icon ends up hidden here; onCreate's news-tab path and onClick decide later whether
        // it shows.
        searchimage.setVisibility(View.GONE);
        title_bar = (RelativeLayout) findViewById(R.id.view_title);

    }

    /**
     * Puts all four tabs in their idle state, with plain icons and grey #666666 text; callers then
     * recolor the selected tab with #f25e2a.
     */
    protected void resetTabBtn() {
        mMyBottemMainImg.setImageResource(R.mipmap.zixun);
        mMyBottemFoundImg.setImageResource(R.mipmap.tabbar_match);
        mMyBottemMyImg.setImageResource(R.mipmap.user);
        mMyBottemRankingImg.setImageResource(R.mipmap.quanzi_save);

        mMyBottemMainTxt.setTextColor(Color.parseColor("#666666"));
        mMyBottemFoundTxt.setTextColor(Color.parseColor("#666666"));
        mMyBottemMyTxt.setTextColor(Color.parseColor("#666666"));
        mMyBottemRankingTxt.setTextColor(Color.parseColor("#666666"));
    }

    @OnClick({R.id.MyBottemMainBtn, R.id.MyBottemRankingBtn, R.id.MyBottemFoundBtn, R.id.MyBottemMyBtn})
    void onClick(View view) {
        // For example, tapping the ranking container greys all tabs, hides the search icon and
        // title bar, builds FoundFragment on the first tap only, and highlights that tab.
        resetTabBtn();
        switch (view.getId()) {
            case R.id.MyBottemMainBtn:
                tv_textXin.setText("资讯");
                searchimage.setVisibility(View.VISIBLE);
                title_bar.setVisibility(View.VISIBLE);

                // Creating the fragment only when the field is null means each tab keeps a single
                // fragment instance across switches.
                if (homeFragment == null) {
                    homeFragment = new HomeFragement();
                    searchimage.setVisibility(View.VISIBLE);
                    mMyBottemMainImg.setImageResource(R.mipmap.zixunhover);
                    mMyBottemMainTxt.setTextColor(Color.parseColor("#f25e2a"));
                }
                fragment = homeFragment;
                mMyBottemMainImg.setImageResource(R.mipmap.zixunhover);
                mMyBottemMainTxt.setTextColor(Color.parseColor("#f25e2a"));
                break;
            // The ranking container shows FoundFragment and the found container below shows
            // PersonFragment, so the fragment types do not follow the button names.
            case R.id.MyBottemRankingBtn:
                tv_textXin.setText("圈子");
                searchimage.setVisibility(View.GONE);
                title_bar.setVisibility(View.GONE);

                if (foundFragment == null) {
                    foundFragment = new FoundFragment();
                    mMyBottemRankingImg.setImageResource(R.mipmap.quanzi_save_1);
                    mMyBottemRankingTxt.setTextColor(Color.parseColor("#f25e2a"));

                }
                fragment = foundFragment;
                mMyBottemRankingImg.setImageResource(R.mipmap.quanzi_save_1);
                mMyBottemRankingTxt.setTextColor(Color.parseColor("#f25e2a"));

                break;
            case R.id.MyBottemFoundBtn:
                tv_textXin.setText("比赛");
                searchimage.setVisibility(View.GONE);
                title_bar.setVisibility(View.VISIBLE);

                if (personFragment == null) {
                    personFragment = new PersonFragment();
                    mMyBottemFoundImg.setImageResource(R.mipmap.tabbar_match_selected);
                    mMyBottemFoundTxt.setTextColor(Color.parseColor("#f25e2a"));
                }
                fragment = personFragment;

                mMyBottemFoundImg.setImageResource(R.mipmap.tabbar_match_selected);
                mMyBottemFoundTxt.setTextColor(Color.parseColor("#f25e2a"));

                break;
            case R.id.MyBottemMyBtn:
                tv_textXin.setText("我的");
                searchimage.setVisibility(View.GONE);
                title_bar.setVisibility(View.VISIBLE);

                if (imFragment == null) {
                    imFragment = new ImFragment();
                    mMyBottemMyImg.setImageResource(R.mipmap.user_hover);
                    mMyBottemMyTxt.setTextColor(Color.parseColor("#f25e2a"));
                }
                mMyBottemMyImg.setImageResource(R.mipmap.user_hover);
                mMyBottemMyTxt.setTextColor(Color.parseColor("#f25e2a"));
                fragment = imFragment;
                break;
            default:
                break;
        }
        // replace removes whatever fragment is in the content container and adds the chosen one,
        // with no tag and no back stack entry.
        fm.beginTransaction().replace(R.id.content, fragment).commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下的如果是Back键，则走两次返回退出的逻辑；所有按键都不交给系统处理
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
        }
        // Because super.onKeyDown is never called, the default back handling never starts, so the
        // activity closes only through the second press in exitBy2Click.
        return false;
    }

    /*
     *退出程式
     *
     */
    private void exitBy2Click() {
        // isExit is static, so the armed state is shared by every HomeActivity instance and lasts
        // until the timer clears it.
        if (isExit == false) {
            isExit = true; // 准备退出
            // 判断dialog是否为空

            if (dialogcond != null) {
                dialogcond.cancel();
                dialogcond.dismiss();
                dialogcond = null;
            }
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            // For example, a press at 0 s arms the exit and a press at 1.5 s exits. A press at 2.5
            // s comes after the timer has reset isExit, so it only arms the exit again.
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务

        } else {
            try {
                // isFirst is reset to 0 before any table is dropped, so this write is kept even if
                // a drop fails.
                mSp = getSharedPreferences("identifying", MODE_PRIVATE);
                mEditor = mSp.edit();
                mEditor.putInt("isFirst", 0);
                // commit writes at once, before System.exit below ends the process.
                mEditor.commit();
                // The drops act on the database named here; a different name or version would open
                // a different database.
                DbUtils.DaoConfig config = new DbUtils.DaoConfig(HomeActivity.this);
                config.setDbName("xUtils-demo.db");
                config.setDbVersion(1);

                dbUtils = DbUtils.create(config);
                // The seven cached entity tables are dropped one at a time, and a DbException on
                // any of them skips the rest.
                dbUtils.dropTable(ScrollImageInfo.class);
                dbUtils.dropTable(HomeTiao.class);
                dbUtils.dropTable(MatchBean.class);
                dbUtils.dropTable(ZiXunTouTiao.class);
                dbUtils.dropTable(GongLuoTiao.class);
                dbUtils.dropTable(MacthLuoTiao.class);
                dbUtils.dropTable(XianLuoTiao.class);
            } catch (DbException e) {
                // A failed drop is only logged; the activity still finishes and the process still
                // exits below.
                e.printStackTrace();
            }


            finish();
            // System.exit(0) ends the whole process right after finish, not just this activity.
            System.exit(0);
        }
    }

}
