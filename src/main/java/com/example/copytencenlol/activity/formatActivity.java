/*
 * Shows one match's detail screen: a header with team names, logos, score, series length and
 * state, above a four-page ViewPager whose tab strip and swipes stay in sync. The match fields
 * come either from Intent extras or, when an id extra is given, from an asynchronous JSON request
 * whose handler fills the same fields. Either way those fields must be set before initVIew runs,
 * because it picks each fragment's content from State and the video and report values. It then
 * calls initDate for the header and initFrgement to attach the adapter. res clears the four tab
 * indicators so that a tab change can then show just one.
 */
package com.example.copytencenlol.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.copytencenlol.Adapter.XQAdapter;
import com.example.copytencenlol.FragmentAll.XQFragement.XQFragmentOn;
import com.example.copytencenlol.FragmentAll.XQFragement.XQFragmentfor;
import com.example.copytencenlol.FragmentAll.XQFragement.XQFragmentsr;
import com.example.copytencenlol.FragmentAll.XQFragement.XQFragmenttwo;
import com.example.copytencenlol.HttpUrl.OkHttpClientManager;
import com.example.copytencenlol.R;
import com.example.copytencenlol.Util.Utils;
import com.example.copytencenlol.activity.Home.BaseActivity;
import com.example.copytencenlol.entity.SaiShiEntity.SaishiEntity;
import com.squareup.okhttp.Request;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class formatActivity extends BaseActivity implements View.OnClickListener {


    private TextView tv_pingNum_lz;
    private ImageView iv_itemBack_lz;
    private FragmentManager fm;
    /**
     * Fragments in page order; index 0 to 3 is the position used by onClick, onPageSelected and
     * setCurrentItem.
     */
    private List<Fragment> list = new ArrayList<Fragment>();

    /**
     * Collects one entity per match parsed in httpView; the screen itself is drawn from the scalar
     * fields below.
     */
    private List<SaishiEntity> comDateBeen = new ArrayList<SaishiEntity>();
    private TextView timestr_setlod;
    private TextView teamscore_lod_str;
    private TextView boid_str_lod;
    private TextView state_lpl_str_lod;


    private TextView teamname_one_str_lod;
    private TextView teamname_two_str_lod;


    private ImageView teamname_one_img_lod;
    private ImageView teamscore_two_img_lod;
    private ViewPager typeViewpager;


    private LinearLayout ll_comQ;
    private LinearLayout ll_com_onQ;
    private LinearLayout ll_com_twoQ;
    private LinearLayout ll_com_srQ;
    private TextView tv_comQ;
    private TextView tv_com_onQ;
    private TextView tv_com_twoQ;
    private TextView tv_com_srQ;

    /**
     * Match fields shared by both data paths: team logo URLs, then the values handed to the
     * fragments (prediction, replay videos, report, live and highlight videos).
     */
    private String Litpic1;
    private String Litpic2;
    private String prediction;
    private String intvideos;
    private String report;
    private String livevideo;
    private String elitevideo;


    /**
     * Start date and team names; on the network path Starttime holds the timestamp formatted with
     * the pattern MM-dd.
     */
    private String Starttime;
    private String Teamname1;
    private String Teamname2;

    private XQAdapter xqAdapter;
    private String aid;
    private String Title;
    private String Boid;

    /**
     * Score, display time and state; State is compared against "on", "end" and "start" to choose
     * labels, fragment content and the opening page.
     */
    private String Teamscore1;
    private String Teamscore2;
    private String timestr;
    private String State;
    private String uaid;
    private String Type;
    private XQFragmentOn xqFragmentOn;
    private XQFragmenttwo xqFragmenttwo;
    private XQFragmentsr xqFragmentsr;
    private XQFragmentfor xqFragmentfor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_format);
        fm = getSupportFragmentManager();

        Intent intent = getIntent();
        // The Andaid extra selects the data source; on the network path no view is bound until the
        // response has been parsed.
        uaid = getIntent().getStringExtra("Andaid");
        Type = getIntent().getStringExtra("Type");
        if (uaid != "" && uaid != null) {

            httpView();

        } else {
            // Without an id, every match field is read from extras, and most are logged under the
            // tag pdfo as they are read.
            Title = intent.getStringExtra("Title");
            Log.i("pdfo", Title);
            Litpic1 = intent.getStringExtra("Litpic1");
            Log.i("pdfo", Litpic1);
            Teamname1 = intent.getStringExtra("Teamname1");
            Log.i("pdfo", Teamname1);
            Litpic2 = intent.getStringExtra("Litpic2");
            Log.i("pdfo", Litpic1);
            Teamname2 = intent.getStringExtra("Teamname2");
            Log.i("pdfo", Teamname2);
            State = intent.getStringExtra("State");
            Log.i("pdfo", State);
            Boid = intent.getStringExtra("Boid");

            Log.i("pdfo", Boid);
            Teamscore1 = intent.getStringExtra("Teamscore1");
            Log.i("pdfo", Teamscore1);
            Teamscore2 = intent.getStringExtra("Teamscore2");
            Log.i("pdfo", Teamscore2);
            timestr = intent.getStringExtra("timestr");
            Log.i("pdfo", timestr);
            Starttime = intent.getStringExtra("Starttime");

            Log.i("pdfo", Starttime);
            report = intent.getStringExtra("report");

            prediction = intent.getStringExtra("prediction");

            intvideos = intent.getStringExtra("intvideos");

            // This value is read under the key getElitevideo, not elitevideo, so callers must put
            // it under that key.
            elitevideo = intent.getStringExtra("getElitevideo");

            livevideo = intent.getStringExtra("livevideo");


            // initVIew reads State and the other fields, so it must run after all extras are
            // stored.
            initVIew();
            // "start" opens the live or replay page (1), "end" opens the report page (2), and both
            // show the ll_com_onQ indicator. Any other state stays on page 0 with the indicators
            // as the layout sets them.
            if (State.equals("start")) {
                res();
                ll_com_onQ.setVisibility(View.VISIBLE);
                typeViewpager.setCurrentItem(1);
            } else if (State.equals("end")) {
                res();
                ll_com_onQ.setVisibility(View.VISIBLE);
                typeViewpager.setCurrentItem(2);
            }

        }

    }





    /**
     * Expects State to be set. For an ended match it also expects prediction, report and
     * elitevideo, because equals is called on them.
     */
    private void initVIew() {
        tv_pingNum_lz = (TextView) findViewById(R.id.tv_pingNum_lz);
        iv_itemBack_lz = (ImageView) findViewById(R.id.iv_itemBack_lz);
        timestr_setlod = (TextView) findViewById(R.id.timestr_setlod);

        teamscore_lod_str = (TextView) findViewById(R.id.teamscore_lod_str);
        boid_str_lod = (TextView) findViewById(R.id.boid_str_lod);
        state_lpl_str_lod = (TextView) findViewById(R.id.state_lpl_str_lod);
        teamname_one_str_lod = (TextView) findViewById(R.id.teamname_one_str_lod);
        teamname_two_str_lod = (TextView) findViewById(R.id.teamname_two_str_lod);
        teamname_one_img_lod = (ImageView) findViewById(R.id.teamname_one_img_lod);
        teamscore_two_img_lod = (ImageView) findViewById(R.id.teamscore_two_img_lod);
        typeViewpager = (ViewPager) findViewById(R.id.typeViewpager);

        ll_comQ = (LinearLayout) findViewById(R.id.ll_comQ);
        ll_com_onQ = (LinearLayout) findViewById(R.id.ll_com_onQ);
        ll_com_twoQ = (LinearLayout) findViewById(R.id.ll_com_twoQ);
        ll_com_srQ = (LinearLayout) findViewById(R.id.ll_com_srQ);
        tv_comQ = (TextView) findViewById(R.id.tv_comQ);
        tv_com_onQ = (TextView) findViewById(R.id.tv_com_onQ);
        tv_com_twoQ = (TextView) findViewById(R.id.tv_com_twoQ);
        tv_com_srQ = (TextView) findViewById(R.id.tv_com_srQ);
        // The four tab labels and the back arrow share this activity as click listener, and
        // onClick tells them apart by view id.
        tv_comQ.setOnClickListener(this);
        tv_com_onQ.setOnClickListener(this);
        tv_com_twoQ.setOnClickListener(this);
        tv_com_srQ.setOnClickListener(this);

        iv_itemBack_lz.setOnClickListener(this);//返回

        // Page 0 gets the prediction value. For an ended match a "0" is passed on as "2", so State
        // "end" with prediction "0" gives setAid("2"), while State "on" with prediction "0" gives
        // setAid("0").
        if (State.equals("on")) {
        xqFragmentOn = new XQFragmentOn();
            xqFragmentOn.setAid(prediction);//预测
        } else if (State.equals("end")) {
            if (prediction.equals("0")) {
            xqFragmentOn = new XQFragmentOn();
            xqFragmentOn.setAid("2");
            } else {
                xqFragmentOn = new XQFragmentOn();
                xqFragmentOn.setAid(prediction);//预测
            }
        } else {
                xqFragmentOn = new XQFragmentOn();
                xqFragmentOn.setAid(prediction);//预测
        }

        // Page 1 is the live page with livevideo for "on" and for any state other than "end",
        // including "start". For "end" it becomes the recording page with intvideos. The tab text
        // and the fragment's setOn label change to match.
        if (State.equals("on")) {
            tv_com_onQ.setText("直播");
            xqFragmenttwo = new XQFragmenttwo();
            xqFragmenttwo.setAid(livevideo);//直播
            xqFragmenttwo.setOn("直播");
        } else if (State.equals("end")) {
            tv_com_onQ.setText("录像");
            xqFragmenttwo = new XQFragmenttwo();
            xqFragmenttwo.setAid(intvideos);//录像
            xqFragmenttwo.setOn("录像");
        } else {
            tv_com_onQ.setText("直播");
            xqFragmenttwo = new XQFragmenttwo();
            xqFragmenttwo.setAid(livevideo);//直播
            xqFragmenttwo.setOn("直播");
        }


        // Page 2 receives the report value by the same rule: for "end" a "0" becomes "2", and
        // otherwise the value is passed unchanged.
        if (State.equals("on")) {
            xqFragmentsr = new XQFragmentsr();
        xqFragmentsr.setPo(report);
        } else if (State.equals("end")) {
            if (report.equals("0")) {
                xqFragmentsr = new XQFragmentsr();
                xqFragmentsr.setPo("2");
            } else {
                xqFragmentsr = new XQFragmentsr();
                xqFragmentsr.setPo(report);//比赛回顾
            }
        } else {
            xqFragmentsr = new XQFragmentsr();
            xqFragmentsr.setPo(report);//比赛回顾
        }
        // Page 3 receives the highlight video value, again with "0" turned into "2" only when the
        // match has ended.
        if (State.equals("on")) {
            xqFragmentfor = new XQFragmentfor();
            xqFragmentfor.setPo(elitevideo);//精彩回顾
        } else if (State.equals("end")) {
            if (elitevideo.equals("0")) {
                xqFragmentfor = new XQFragmentfor();
                xqFragmentfor.setPo("2");
            } else {
                xqFragmentfor = new XQFragmentfor();
                xqFragmentfor.setPo(elitevideo);//精彩回顾
            }
        } else {
            xqFragmentfor = new XQFragmentfor();
            xqFragmentfor.setPo(elitevideo);//精彩回顾
        }


        //把所有的Fragment添加进集合中
        list.add(xqFragmentOn);
        // Insertion order fixes page indices: prediction 0, live or recording 1, report 2,
        // highlights 3.
        list.add(xqFragmenttwo);
        list.add(xqFragmentsr);
        list.add(xqFragmentfor);
        xqAdapter = new XQAdapter(getSupportFragmentManager(), list);
        // The header is filled before the pager gets its adapter. Both steps need the fields and
        // the list built above.
        initDate();
        initFrgement();


    }

    private void initDate() {


        tv_pingNum_lz.setText(Title);
        // Joins date and time with two spaces, so "05-12" and "18:00" display as "05-12  18:00".
        timestr_setlod.setText(Starttime + "  " + timestr);
        // Boid is the series length, so "3" displays as "BO3".
        boid_str_lod.setText("BO" + Boid);
        // "on" shows an in-progress label and "end" a finished label with the second background
        // shape. Every other state, including "start", shows not-started with the first shape.
        if (State.equals("on")) {
            state_lpl_str_lod.setText("进行中");
            state_lpl_str_lod.setBackgroundResource(R.drawable.shape_text_lod);
        } else if (State.equals("end")) {
            state_lpl_str_lod.setText("已结束");
            state_lpl_str_lod.setBackgroundResource(R.drawable.shape_text_lod1);
        }else{
            state_lpl_str_lod.setText("未开始");
            state_lpl_str_lod.setBackgroundResource(R.drawable.shape_text_lod);
        }

        // Scores "2" and "1" display as "2 : 1".
        teamscore_lod_str.setText(Teamscore1 + " : " + Teamscore2);
        teamname_one_str_lod.setText(Teamname1);
        teamname_two_str_lod.setText(Teamname2);
        // Logos are decoded as RGB_565, two bytes per pixel, and resized and center-cropped to 200
        // by 200 pixels before display.
        Picasso.with(getApplicationContext()).load(Litpic1).config(Bitmap.Config.RGB_565).resize(200, 200).centerCrop().into(teamname_one_img_lod);
        Picasso.with(getApplicationContext()).load(Litpic2).config(Bitmap.Config.RGB_565).resize(200, 200).centerCrop().into(teamscore_two_img_lod);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_itemBack_lz://返回
                // Leaving uses the same slide-out animation as the hardware back key in onKeyDown.
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            // Each tab click first hides all indicators, then shows its own and moves the pager to
            // the matching page index.
            case R.id.tv_comQ:
                res();
                ll_comQ.setVisibility(View.VISIBLE);
                typeViewpager.setCurrentItem(0);
                break;
            case R.id.tv_com_onQ:
                res();
                ll_com_onQ.setVisibility(View.VISIBLE);
                typeViewpager.setCurrentItem(1);
                break;
            case R.id.tv_com_twoQ:
                res();
                ll_com_twoQ.setVisibility(View.VISIBLE);
                typeViewpager.setCurrentItem(2);
                break;
            case R.id.tv_com_srQ:
                res();
                ll_com_srQ.setVisibility(View.VISIBLE);
                typeViewpager.setCurrentItem(3);
                break;
        }
    }

    /**
     * Hides all four indicator layouts. Callers make one visible again afterwards, so only the
     * active tab is marked.
     */
    private void res() {
        ll_comQ.setVisibility(View.GONE);
        ll_com_onQ.setVisibility(View.GONE);
        ll_com_twoQ.setVisibility(View.GONE);
        ll_com_srQ.setVisibility(View.GONE);
    }

    private void initFrgement() {
        // xqAdapter must already exist, so initVIew creates it before calling this.
        typeViewpager.setAdapter(xqAdapter);
        typeViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private int currentIndex;

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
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
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        // Back closes the screen with the slide animation. The method returns false for every key,
        // so the event is reported as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);

        }


        return false;
    }

    /**
     * Fetches one match by uaid from the esport API. The response handler fills the match fields
     * and then builds the screen the same way onCreate does for extras.
     */
    private void httpView() {
        OkHttpClientManager.getAsyn("http://api.tuwan.com/esport2/?action=mathsinfo&id=" + uaid, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {

                try {
                    // Expected shape: result.data is an array of groups, and each group's data
                    // array holds match objects. getString and getInt throw JSONException on a
                    // missing key, which ends parsing through the catch below.
                    JSONObject object = new JSONObject(response);
                    JSONObject result = object.getJSONObject("result");
                    JSONArray dataTwo = result.getJSONArray("data");
                    for (int m = 0; m < dataTwo.length(); m++) {

                        JSONObject objects = dataTwo.getJSONObject(m);

                        JSONArray arraydate = objects.getJSONArray("data");
                        // Each match object overwrites the shared fields, so with several matches
                        // in the response the last one is what the screen shows.
                        for (int l = 0; l < arraydate.length(); l++) {
                            JSONObject obj = arraydate.getJSONObject(l);
                            SaishiEntity comDateBean = new SaishiEntity();
                            comDateBean.setId(obj.getString("id"));//ID
                            Title = obj.getString("title");
                            comDateBean.setGamepath(obj.getString("gamepath"));
                            comDateBean.setDtid(obj.getString("dtid"));
                            comDateBean.setShorttitle(obj.getString("shorttitle"));
                            comDateBean.setAdstage(obj.getString("adstage"));
                            comDateBean.setTeam1(obj.getString("team1"));
                            comDateBean.setTeam2(obj.getString("team2"));
                            Teamscore1 = obj.getString("teamscore1");//得分
                            Teamscore2 = obj.getString("teamscore2");
                            Boid = obj.getString("boid"); //比赛的局数

                            prediction = obj.getString("prediction");
                            livevideo = obj.getString("livevideo");
                            comDateBean.setFupan(obj.getInt("fupan"));
                            elitevideo = obj.getString("elitevideo");
                            report = obj.getString("report");
                            intvideos = obj.getString("videos");
                            comDateBean.setAdpic(obj.getInt("adpic"));
                            // The raw starttime is turned into a month-day string here. The Intent
                            // path expects Starttime already formatted by the caller.
                            Starttime = Utils.TimeStamp2Date(obj.getString("starttime"), "MM-dd");
                            comDateBean.setEndtime(obj.getString("endtime"));
                            timestr = obj.getString("timestr");
                            Teamname1 = obj.getString("teamname1");
                            Teamname2 = obj.getString("teamname2");
                            Litpic1 = obj.getString("litpic1");
                            Litpic2 = obj.getString("litpic2");
                            comDateBean.setNation1(obj.getString("nation1"));
                            comDateBean.setNation2(obj.getString("nation2"));
                            State = obj.getString("state");


                            comDateBeen.add(comDateBean);
                        }

                    }
                    // The views and pages are built only here, after parsing, because initVIew
                    // needs State and the video and report fields taken from the response. An
                    // answer without the match leaves State null and builds nothing.
                    if (State == null) {
                        return;
                    }
                    // From here the flow is the same as the extras path in onCreate: build views
                    // and fragments, then pick the opening page from State.
                    initVIew();
                    if (State.equals("start")) {
                        res();
                        ll_com_onQ.setVisibility(View.VISIBLE);
                        typeViewpager.setCurrentItem(1);
                    } else if (State.equals("end")) {
                        res();
                        ll_com_onQ.setVisibility(View.VISIBLE);
                        typeViewpager.setCurrentItem(2);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }


}
