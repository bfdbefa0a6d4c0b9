/*
 * Lists the articles saved in a local xUtils SQLite table of SSHomeEntity rows, opens each one in
 * a screen chosen by its type, and removes it through a right-swipe menu. onCreate configures the
 * database and makes sure the table exists before init reads every row into ssh, which is handed
 * to MenuAdapter as its list. Both listeners index ssh with the adapter position they receive, so
 * ssh and the adapter's list must stay the same sequence. Deleting reloads ssh from the database
 * and rebinds it to keep them aligned.
 */
package com.example.copytencenlol.activity.userActivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.copytencenlol.App.MyApplication;
import com.example.copytencenlol.R;
import com.example.copytencenlol.activity.Home.BaseActivity;
import com.example.copytencenlol.activity.Home.PicActivity;
import com.example.copytencenlol.activity.Home.VideoWebView;
import com.example.copytencenlol.activity.Home.WebViewActivity;
import com.example.copytencenlol.entity.XiuGai.SSHomeEntity;
import com.example.copytencenlol.rc.ListViewDecoration;
import com.example.copytencenlol.rc.MenuAdapter;
import com.example.copytencenlol.rc.OnItemClickListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

public class CollectionActivity extends BaseActivity {

    private ImageView collbarb_load_sc;
    private SwipeMenuRecyclerView mSwipeMenuRecyclerView;
    private List<String> mStrings;
    private DbUtils dbUtils;
    private int size = 50;
    private PullToRefreshListView pullto_listView;
    /**
     * Base address for item detail requests; the item click listener appends an aid query
     * parameter to it.
     */
    String url = "http://cache.tuwan.com/app/?appid=9";
    Intent intent;
    /**
     * Rows read from the database, in the order the adapter shows them, and indexed by position in
     * both listeners. It is replaced on every reload and stays null if the first query throws.
     */
    public List<SSHomeEntity> ssh;
    private ListView myListView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);

        // Opens, or creates, the named database at schema version 1 through xUtils.
        DbUtils.DaoConfig daoConfig = new DbUtils.DaoConfig(CollectionActivity.this);
        daoConfig.setDbName( "xUtils-demo.db");
        daoConfig.setDbVersion(1);
        dbUtils = DbUtils.create(daoConfig);

        // The table is created before init runs, so the findAll there queries an existing table
        // even on first launch; a failure is only logged.
        try {
            dbUtils.createTableIfNotExist(SSHomeEntity.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        init();
    }

    private void init() {

        collbarb_load_sc = (ImageView) findViewById(R.id.collbarb_load_sc);
        // Back arrow: finishes, drops this activity from MyApplication's tracking and slides out
        // to the right, the same as the back key in onKeyDown.
        collbarb_load_sc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CollectionActivity.this.finish();
                MyApplication.getInstance().finishActivity(CollectionActivity.this);
                overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
            }
        });

        mSwipeMenuRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.recycler_view);
        mSwipeMenuRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSwipeMenuRecyclerView.setHasFixedSize(true);
        mSwipeMenuRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mSwipeMenuRecyclerView.addItemDecoration(new ListViewDecoration());
        // swipeMenuCreator builds only the right-side delete item, and menuItemClickListener
        // handles clicks on it.
        mSwipeMenuRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        mSwipeMenuRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener);

        // The adapter is attached before any data is loaded, so the view has an adapter even when
        // the query below finds no rows or throws.
        mMenuAdapter = new MenuAdapter(this);
        mMenuAdapter.setOnItemClickListener(onItemClickListener);

        mSwipeMenuRecyclerView.setAdapter(mMenuAdapter);

        try {
            ssh = dbUtils.findAll(SSHomeEntity.class);
            // Only a non-empty result is bound; with no saved rows the adapter keeps its initial
            // contents.
            if (ssh != null && ssh.size() > 0) {
                mMenuAdapter.setList(ssh);
                mSwipeMenuRecyclerView.setAdapter(mMenuAdapter);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position, long id) {
            // Example: aid 512 gives url followed by "&aid=512". Only the video and pic branches
            // pass this urlValue; the fallback branch does not.
            String urlValue = url + "&aid=" + ssh.get(position).getAid();
            Log.i("sadfghjk",ssh.get(position).getType());
            // Dispatch on the stored type: "video" opens VideoWebView, "pic" opens PicActivity,
            // and any other value opens WebViewActivity. Apart from urlValue, the three branches
            // send the same extras, including the same values under two keys each (Title and
            // title, LongTitle and content, Litpic and pic).
            if (ssh.get(position).getType().equals("video")){
             intent = new Intent(CollectionActivity.this, VideoWebView.class);
                intent.putExtra("urlValue", urlValue);
                intent.putExtra("getShowtype", ssh.get(position).getShowtype());
                intent.putExtra("LongTitle", ssh.get(position).getLongTitle());
                intent.putExtra("TypeName", ssh.get(position).getTypeName());
                intent.putExtra("Title", ssh.get(position).getTitle());
                intent.putExtra("Litpic", ssh.get(position).getLitpic());
                intent.putExtra("ClickNum", ssh.get(position).getClickNum());
                intent.putExtra("html5", ssh.get(position).getHtml5());
                intent.putExtra("murl", ssh.get(position).getmUrl());
                intent.putExtra("title", ssh.get(position).getTitle());
                intent.putExtra("content", ssh.get(position).getLongTitle());
                intent.putExtra("pic", ssh.get(position).getLitpic());
                intent.putExtra("Type", ssh.get(position).getType());
                // aid is concatenated with an empty string so it travels as a String extra rather
                // than a number.
                intent.putExtra("aid", "" + ssh.get(position).getAid());
                CollectionActivity.this.startActivity(intent);
                CollectionActivity.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            } else if(ssh.get(position).getType().equals("pic")){
                intent = new Intent(CollectionActivity.this, PicActivity.class);
                intent.putExtra("urlValue", urlValue);
                intent.putExtra("getShowtype", ssh.get(position).getShowtype());
                intent.putExtra("LongTitle", ssh.get(position).getLongTitle());
                intent.putExtra("TypeName", ssh.get(position).getTypeName());
                intent.putExtra("Title", ssh.get(position).getTitle());
                intent.putExtra("Litpic", ssh.get(position).getLitpic());
                intent.putExtra("ClickNum", ssh.get(position).getClickNum());
                intent.putExtra("html5", ssh.get(position).getHtml5());
                intent.putExtra("murl", ssh.get(position).getmUrl());
                intent.putExtra("title", ssh.get(position).getTitle());
                intent.putExtra("content", ssh.get(position).getLongTitle());
                intent.putExtra("pic", ssh.get(position).getLitpic());
                intent.putExtra("Type", ssh.get(position).getType());
                intent.putExtra("aid", "" + ssh.get(position).getAid());
                CollectionActivity.this.startActivity(intent);
                CollectionActivity.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }else {
            intent = new Intent(CollectionActivity.this, WebViewActivity.class);
            intent.putExtra("getShowtype", ssh.get(position).getShowtype());
            intent.putExtra("LongTitle", ssh.get(position).getLongTitle());
            intent.putExtra("TypeName", ssh.get(position).getTypeName());
            intent.putExtra("Title", ssh.get(position).getTitle());
            intent.putExtra("Litpic", ssh.get(position).getLitpic());
            intent.putExtra("ClickNum", ssh.get(position).getClickNum());
            intent.putExtra("html5", ssh.get(position).getHtml5());
            intent.putExtra("murl", ssh.get(position).getmUrl());
            intent.putExtra("title", ssh.get(position).getTitle());
            intent.putExtra("content", ssh.get(position).getLongTitle());
            intent.putExtra("pic", ssh.get(position).getLitpic());
            intent.putExtra("Type", ssh.get(position).getType());
            intent.putExtra("aid", "" + ssh.get(position).getAid());
            CollectionActivity.this.startActivity(intent);
            CollectionActivity.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
        }
    };
    /**
     * 菜单创建器。
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {

            // Button width comes from the item_height dimension and its height from item_hight,
            // both as whole pixels.
            int width = getResources().getDimensionPixelSize(R.dimen.item_height);
            int hit = getResources().getDimensionPixelSize(R.dimen.item_hight);

            DisplayMetrics dm2 = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm2);

            SwipeMenuItem deleteItem;
            deleteItem = new SwipeMenuItem(CollectionActivity.this)
                    .setBackgroundDrawable(R.drawable.selector_red)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(hit);
            swipeRightMenu.addMenuItem(deleteItem);// 在Item右侧添加一个菜单。
        }
    };
    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        /**
         * Item的菜单被点击的时候调用。
         * @param closeable       closeable. 用来关闭菜单。
         * @param adapterPosition adapterPosition. 这个菜单所在的item在Adapter中position。
         * @param menuPosition    menuPosition. 这个菜单的position。比如你为这个Item创建了2个Menu，那么这个position可能是是 0、1，
         * @param direction       如果是左侧菜单，值是：SwipeMenuRecyclerView#LEFT_DIRECTION，如果是右侧菜单，值是：SwipeMenuRecyclerView#RIGHT_DIRECTION.
         */

        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            closeable.smoothCloseMenu();// 关闭被点击的菜单。

            // Menu position 0 is the single delete item added by swipeMenuCreator.
            if (menuPosition == 0) {
                Log.i("sadfghjk",ssh.get(adapterPosition).getType());
                try {
                    // Deletes every row whose aid equals the clicked item's aid, so repeated saves
                    // of the same article go together. It then re-reads the whole table to rebuild
                    // ssh in database order.
                    dbUtils.delete(SSHomeEntity.class, WhereBuilder.b("aid", "=", ssh.get(adapterPosition).getAid()));
                    ssh = dbUtils.findAll(SSHomeEntity.class);
                    if (ssh != null && ssh.size() > 0) {
                        mMenuAdapter.setList(ssh);
                        mSwipeMenuRecyclerView.setAdapter(mMenuAdapter);
                        mMenuAdapter.notifyDataSetChanged();
                    }else {
                        mSwipeMenuRecyclerView.setVisibility(View.GONE);
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Created in init and shared by the listeners above; they fire only after init, so it is set
     * by then.
     */
    private MenuAdapter mMenuAdapter;


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes with the same slide-out animation as the back arrow. The method
        // returns false for every key, including back, so no key event is reported as consumed.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                this.finish();
                overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
                MyApplication.getInstance().finishActivity(CollectionActivity.this);
                break;
        }
        return false;

    }
}
