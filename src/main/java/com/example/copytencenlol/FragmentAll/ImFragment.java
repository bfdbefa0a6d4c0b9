/*
 * Drives the "me" tab: it reads the signed-in user from the local table of UserLogEntity.DataBean
 * rows and switches between a signed-in view (name, avatar, sign-out button) and a signed-out view
 * (placeholder and sign-in button). onCreateView opens the database and wires the clicks, and
 * onResume reloads the user every time the tab shows. The click handler relies on the LogAll,
 * userid, username and litpic fields set by that reload. Signing out deletes the user's rows and
 * reloads at once, and the entries that need a user send the visitor to sign-in instead.
 */
package com.example.copytencenlol.FragmentAll;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.copytencenlol.R;
import com.example.copytencenlol.activity.quanzi.HomepageActivity;
import com.example.copytencenlol.activity.userActivity.CollectionActivity;
import com.example.copytencenlol.activity.userActivity.ExchangerecordActivity;
import com.example.copytencenlol.activity.userActivity.Log_activity;
import com.example.copytencenlol.entity.user.UserLogEntity;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 我的
 * 1.已登录(最后一条 UserLogEntity.DataBean 的 LogAll 为 2)：头像、用户名、退出登录
 * 2.未登录：登录按钮(Log_activity)
 * 3.我的收藏、兑换记录、我的主页(后两项需要登录)
 */
public class ImFragment extends Fragment implements View.OnClickListener {

    private View view;
    private ImageView im_litpic;
    private TextView im_name;
    private Button im_login;
    private Button im_logout;
    private DbUtils dbUtils;
    private int LogAll;
    private int userid;
    private String username;
    private String litpic;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.imfragment, container, false);
        DbUtils.DaoConfig config = new DbUtils.DaoConfig(getActivity());
        config.setDbName("xUtils-demo.db");
        config.setDbVersion(1);
        // Opened here so it exists before onResume calls userLog.
        dbUtils = DbUtils.create(config);

        im_litpic = (ImageView) view.findViewById(R.id.im_litpic);
        im_name = (TextView) view.findViewById(R.id.im_name);
        im_login = (Button) view.findViewById(R.id.im_login);
        im_logout = (Button) view.findViewById(R.id.im_logout);
        im_login.setOnClickListener(this);
        im_logout.setOnClickListener(this);
        view.findViewById(R.id.im_collection).setOnClickListener(this);
        view.findViewById(R.id.im_exchange).setOnClickListener(this);
        view.findViewById(R.id.im_homepage).setOnClickListener(this);
        return view;
    }

    /**
     * Re-reads the signed-in user each time the tab is shown (after signing in or out).
     */
    @Override
    public void onResume() {
        super.onResume();
        userLog();
    }

    private void userLog() {
        // Reset first so an empty table, or a failed query, reads as signed out.
        LogAll = 0;
        try {
            // With several rows the loop leaves the last row's values in the fields; a null result
            // leaves userid, username and litpic as they were.
            List<UserLogEntity.DataBean> dataBeen = dbUtils.findAll(UserLogEntity.DataBean.class);
            if (dataBeen != null) {
                for (UserLogEntity.DataBean da : dataBeen) {
                    LogAll = da.getLogAll();
                    userid = da.getUserid();
                    username = da.getUsername();
                    litpic = da.getLitpic();
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (LogAll == 2) {
            im_name.setText(username);
            // A null or empty picture URL falls back to the placeholder, so Picasso is only given
            // a non-empty path.
            if (litpic != null && !litpic.isEmpty()) {
                Picasso.with(getActivity()).load(litpic).config(Bitmap.Config.RGB_565).resize(200, 200).centerCrop().into(im_litpic);
            } else {
                im_litpic.setImageResource(R.mipmap.login_me);
            }
            im_login.setVisibility(View.GONE);
            im_logout.setVisibility(View.VISIBLE);
        } else {
            im_name.setText("未登录");
            im_litpic.setImageResource(R.mipmap.login_me);
            im_login.setVisibility(View.VISIBLE);
            im_logout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.im_login://登录
                startLog();
                break;
            case R.id.im_logout://退出登录
                try {
                    // Deletes only the rows of the current userid; userLog then re-reads, and if
                    // rows with other ids remain, the last of them becomes the shown user.
                    dbUtils.delete(UserLogEntity.DataBean.class, WhereBuilder.b("userid", "=", userid));
                } catch (DbException e) {
                    e.printStackTrace();
                }
                userLog();
                break;
            case R.id.im_collection://我的收藏
                intent = new Intent(getActivity(), CollectionActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.im_exchange://兑换记录
                // Without a signed-in user this opens sign-in instead; the state is picked up by
                // onResume when the user returns.
                if (LogAll != 2) {
                    startLog();
                    break;
                }
                intent = new Intent(getActivity(), ExchangerecordActivity.class);
                intent.putExtra("userid", userid);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.im_homepage://我的主页
                if (LogAll != 2) {
                    startLog();
                    break;
                }
                intent = new Intent(getActivity(), HomepageActivity.class);
                intent.putExtra("id", "0");
                // "5": own page, no follow button
                intent.putExtra("load", "5");
                // The userid goes as a String here, while ExchangerecordActivity gets it as an
                // int.
                intent.putExtra("userid", "" + userid);
                intent.putExtra("username", username);
                // Picasso in HomepageActivity refuses "" (no picture) but takes null
                intent.putExtra("litpic", "".equals(litpic) ? null : litpic);
                intent.putExtra("name", "我的主页");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
        }
    }

    /**
     * Sign-in returns no result; the new state is read again in onResume.
     */
    private void startLog() {
        startActivity(new Intent(getActivity(), Log_activity.class));
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
}
