/*
 * Lets a signed-in user write a forum post and attach pictures, either taken with the camera and
 * then cropped, or picked from a gallery. Each picture is saved as a local JPEG, added to path and
 * shown in the grid. uploadImageRunnable then sends every file not yet uploaded and collects the
 * returned attachment ids in straid, with a progress dialog shown while this runs. Tapping the
 * send label builds a new-thread request from the user id and name that loginit reads from the
 * local database, the forum id and subject passed in the Intent, the typed text, and the ids in
 * straid. path and straid are matched by position: the upload loop treats the first straid.size()
 * entries of path as already sent.
 */
package com.example.copytencenlol.activity.quanzi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.copytencenlol.AES.MyMD5;
import com.example.copytencenlol.Adapter.quanzi.donghuapian_Adapter;
import com.example.copytencenlol.App.MyApplication;
import com.example.copytencenlol.HttpUrl.OkHttpClientManager;
import com.example.copytencenlol.R;
import com.example.copytencenlol.Util.FileUtil;
import com.example.copytencenlol.Util.Utils;
import com.example.copytencenlol.activity.Home.BaseActivity;
import com.example.copytencenlol.entity.DButlisentity;
import com.example.copytencenlol.entity.ResultDatefile;
import com.example.copytencenlol.entity.user.UserLogEntity;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.squareup.okhttp.Request;
import com.tangxiaolv.telegramgallery.GalleryActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Local paths of the saved pictures, in the order they were added; the grid adapter and the
     * upload loop both read this list.
     */
    private List<String> path = new ArrayList<>();
    /**
     * Attachment ids returned by the upload calls, in the order the answers arrive; its size is
     * taken as the number of files in path already uploaded.
     */
    private List<String> straid = new ArrayList<>();
    private String urlpath;
    private String urlpaths;
    private String fm = null;
    private GridView gr;
    private donghuapian_Adapter adapter;
    private ProgressDialog pd;
    /**
     * Rebuilt from path on every upload run, so index i here is the same picture as path.get(i).
     */
    private File[] files;
    private DbUtils dbUtils;
    /**
     * Filled by loginit from the local database and used in both request tokens; it stays 0 until
     * a row is read.
     */
    private int userid;
    private LinearLayout comat;
    private LinearLayout autoLinearLayout6;
    private String user_name;
    private TextView fabiao;
    private EditText text_imput;
    /**
     * fid arrives in the extra "tid" and goes into the post request as fid; finame becomes the
     * post's subject.
     */
    private String fid;
    private String finame;
    private RelativeLayout Coback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);
        // The database must exist before loginit runs below, since loginit reads the login row
        // from it.
        DbUtils.DaoConfig config = new DbUtils.DaoConfig(this);
        config.setDbName("xUtils-demo.db");
        config.setDbVersion(1);
        dbUtils = DbUtils.create(config);
        Intent intent = getIntent();
        fid = intent.getStringExtra("tid");
        finame = intent.getStringExtra("finame");
        loginit();
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the dialog whenever the screen leaves the foreground, including when the camera,
        // cropper or gallery opens; onActivityResult shows it again on return.
        pd.dismiss();
        pd.cancel();
    }

    private void initView() {
        autoLinearLayout6 = (LinearLayout) findViewById(R.id.autoLinearLayout6);
        comat = (LinearLayout) findViewById(R.id.comat);
        fabiao = (TextView) findViewById(R.id.fabiao);
        text_imput = (EditText) findViewById(R.id.text_imput);
        Coback = (RelativeLayout) findViewById(R.id.web_lz);
        comat.setOnClickListener(this);
        autoLinearLayout6.setOnClickListener(this);
        fabiao.setOnClickListener(this);
        Coback.setOnClickListener(this);
        gr = (GridView) findViewById(R.id.gr);
        adapter = new donghuapian_Adapter(this);
        // One dialog is created here and reused by every upload run.
        pd = new ProgressDialog(this);
        pd.setMessage("正在上传图片");
        gr.setAdapter(adapter);
    }

    private static final int TAKE_PICTURE = 1;
    private static final int REQUESTCODE_TAKE = 1;
    private static final int REQUESTCODE_CUTTING = 2;
    /**
     * Static, so the name is built once per process: every camera shot in that process is written
     * to, and read back from, the same file on external storage.
     */
    private static String IMAGE_FILE_NAME = Utils.getLongDate() + "avatarImage.jpg";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The camera wrote its picture to the file named in EXTRA_OUTPUT in onClick, so the
            // same path is rebuilt here and handed to the cropper.
            case TAKE_PICTURE://拍照返回
                pd.show();
                if (resultCode != RESULT_CANCELED) {
                    File temp = new File(Environment.getExternalStorageDirectory() + "/" + IMAGE_FILE_NAME);
                    if (temp != null) {
                        cropImageUri2(Uri.fromFile(temp));
                    }
                } else {
                    pd.dismiss();
                }
                break;
            // The cropper returns its bitmap inside the result extras, because cropImageUri2 sets
            // return-data to true.
            case REQUESTCODE_CUTTING://裁剪返回
                if (data != null) {
                    setPicToView(data);
                }
                break;
            // Request code 0 is the gallery started by GalleryActivity.openActivity in onClick;
            // the chosen paths come back in the "PHOTOS" extra.
            case 0:
                pd.show();
                if (data == null) {
                    pd.dismiss();
                    return;
                }
                List<String> pathList = (List<String>) data.getSerializableExtra("PHOTOS");
                try {
                    for (int i = 0; i < pathList.size(); i++) {
                        File file = new File(pathList.get(i));
                        String fileName = file.getName();
                        // The name is the part before the first dot, so IMG_01.jpg gives IMG_01
                        // and is saved as its MD5 plus .jpg; picking the same file twice maps to
                        // the same saved name.
                        String name = fileName.substring(0, fileName.indexOf("."));
                        Bitmap photo = BitmapFactory.decodeFile(pathList.get(i));
                        urlpath = FileUtil.saveFile(PostActivity.this, MyMD5.getMD5(name) + ".jpg", photo);
                        path.add(urlpath);
                    }
                    adapter.setmDate(path);
                    adapter.notifyDataSetChanged();
                    // The upload starts only after all chosen files are added, and its loop starts
                    // at straid.size(), so only the new pictures are sent.
                    new Thread(uploadImageRunnable).start();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Asks the system crop activity for a square 300 by 300 crop returned as a bitmap; the answer
     * comes back under REQUESTCODE_CUTTING.
     */
    private void cropImageUri2(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 输出是X方向的比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);// 输出X方向的像素
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUESTCODE_CUTTING);
    }

    private void setPicToView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            if (Utils.checkWriteExternalSD(this)) {
                Bitmap photo = extras.getParcelable("data");
                new BitmapDrawable(getResources(), photo);
                // Every crop is saved under the same fixed name, so a later crop writes over the
                // earlier file and path gets the same path once per crop.
                urlpath = FileUtil.saveFile(this, MyMD5.getMD5("loggtemphead.jpg") + ".jpg", photo);
                path.add(urlpath);
                adapter.setmDate(path);
                adapter.notifyDataSetChanged();
                Log.i("sdfghjk", urlpath);
                pd.show();
                new Thread(uploadImageRunnable).start();
            } else {
                Toast.makeText(PostActivity.this, "请打开sd卡存储权限", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 处理按钮点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.web_lz:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.fabiao:
                // Counts characters, not words: four characters show the warning toast, five go
                // through.
                if (text_imput.getText().length() >= 5) {
                    // The token is the MD5 of the user id, a bar, the user name, a bar and a fixed
                    // suffix; subject and message are URL-encoded so spaces and Chinese text
                    // survive in the query string.
                    String urlda = "http://bbs.tuwan.com/plugin.php?id=api:index&module=bbs&class=newthread" +
                            "&uid=" + userid + "&token=" + MyMD5.getMD5(userid + "|" + user_name + "|YOUR_TOKEN_SALT") + "&fid=" + fid + "&typeid=0" +
                            "&subject=" + Uri.encode(finame) + "&message=" + Uri.encode(text_imput.getText().toString());
                    // The ids are joined with commas, for example 11 and 12 give "11,12"; with no
                    // pictures this adds an empty value, and ids from uploads still running are
                    // left out.
                    String date = urlda + "&attachnew=" + listToString(straid);
                    OkHttpClientManager.
                            postAsyn(date, new OkHttpClientManager.ResultCallback<String>() {
                                @Override
                                public void onError(Request request, Exception e) {

                                }

                                @Override
                                public void onResponse(String response) {
                                    try {
                                        JSONObject object = new JSONObject(response);
                                        // A missing result object, tid, pid or msg throws
                                        // JSONException and shows the failure toast instead.
                                        JSONObject oj = object.getJSONObject("result");
                                        oj.getString("tid");
                                        oj.getString("pid");
                                        object.getString("msg");
                                        // Only an answer that carries the new thread's ids means it was posted.
                                        Toast.makeText(PostActivity.this, "发表成功", Toast.LENGTH_LONG).show();
                                        MyApplication.getInstance().finishActivity(PostActivity.this);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Toast.makeText(PostActivity.this, "发表失败", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });

                } else {
                    Toast.makeText(this,"请输入5个汉字以上",Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.autoLinearLayout6:
                // The gallery opens only while path holds at most three pictures.
                if (path != null && path.size() <= 3) {
                    GalleryActivity.openActivity(this, false, 4, 0);
                }
                break;
            case R.id.comat:
                Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The full-size shot goes to the fixed file on external storage, which
                // onActivityResult reads back under TAKE_PICTURE.
                takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
                if (Utils.checkCameraPermission(this)) {
                    startActivityForResult(takeIntent, TAKE_PICTURE);
                } else {
                    Toast.makeText(PostActivity.this, "请打开相机权限", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Runs on its own thread; it starts one asynchronous request per file not yet sent, and each
     * answer adds ids to straid.
     */
    Runnable uploadImageRunnable = new Runnable() {
        public void run() {
            files = new File[path.size()];
            for (int m = 0; m < path.size(); m++) {
                String filenames = path.get(m);
                files[m] = new File(filenames);

            }
            // Starting at straid.size() skips files already sent: with three paths and one id,
            // indexes 1 and 2 are uploaded.
            for (int i = straid.size(); i < files.length; i++) {
                // Math.random is in [0, 1), so the cast yields a count from 1 to 10000.
                int icount = (int) (1 + Math.random() * (10000));

                // This token is the MD5 of the user id and name joined with no separator, unlike
                // the bar-separated token in the post request.
                String urlsm = "http://bbs.tuwan.com/plugin.php?id=api:index&module=bbs&class=attachment&uid=" +
                        userid + "&file_type=jpg&token=" + MyMD5.getMD5(userid + user_name) + "&count=" + icount;

                try {
                    OkHttpClientManager.
                            postAsyn(urlsm, new OkHttpClientManager.ResultCallback<String>() {
                                @Override
                                public void onError(Request request, Exception e) {
                                    Log.i("dfghfgh", "" + e.getMessage());
                                    pd.dismiss();
                                }

                                @Override
                                public void onResponse(String response) {
                                    Log.i("dfghfgh", "" + response);
                                    try {
                                        JSONObject obj = new JSONObject(response);
                                        JSONArray array = obj.getJSONArray("result");
                                        for (int i = 0; i < array.length(); i++) {
                                            ResultDatefile result = new ResultDatefile();
                                            JSONObject uploaded = array.getJSONObject(i);
                                            result.setAid(uploaded.getString("aid"));
                                            result.setFile_name(uploaded.getString("file_name"));
                                            result.setFilesize(uploaded.getString("filesize"));
                                            result.setAttachment(uploaded.getString("attachment"));
                                            result.setUrl(uploaded.getString("url"));
                                            // Each returned aid is appended; only aid is kept, as
                                            // the ResultDatefile objects are not stored anywhere.
                                            straid.add(uploaded.getString("aid"));

                                        }
                                        // The dialog stays up until every picked file has its id.
                                        if (straid.size() >= files.length) {
                                            pd.dismiss();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        pd.dismiss();
                                    }
                                }
                            }, files[i], "file_name");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // With uploads under way the dialog is closed by their answers.
            if (straid.size() >= files.length) {
                pd.dismiss();
            }
        }
    };
    private int id;

    @Override
    protected void onStart() {
        // Reading the login again on start and restart picks up a sign-in made on another screen;
        // on first launch it also runs in onCreate, so it reads twice.
        loginit();
        super.onStart();
    }

    @Override
    protected void onRestart() {
        loginit();
        super.onRestart();
    }

    /**
     * Makes sure the table exists, then reads every stored login row; on DbException or an empty
     * table the previous userid and user_name stay as they were.
     */
    private void loginit() {
        List<UserLogEntity.DataBean> dataBeen = null;
        try {
            dbUtils.createTableIfNotExist(DButlisentity.class);
            dataBeen = dbUtils.findAll(UserLogEntity.DataBean.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (dataBeen != null) {
            // With several rows, the last one read sets the user.
            for (UserLogEntity.DataBean da : dataBeen) {
                userid = da.getUserid();
                user_name = da.getUsername();
            }
        }
    }

    /**
     * Joins with commas and no spaces: ["5", "9"] gives "5,9", an empty list gives "", and null
     * gives null.
     */
    public static String listToString(List<String> stringList) {
        if (stringList == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        boolean flag = false;
        for (String string : stringList) {
            if (flag) {
                result.append(",");
            } else {
                flag = true;
            }
            result.append(string);
        }
        return result.toString();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back sets the slide-out animation before finish, the reverse of the order used by
            // the web_lz button; false is returned for every key.
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            finish();
        }
        return false;
    }

    private TimerTask task;
    private int recLen = 15;

    Timer timer = new Timer();
}
