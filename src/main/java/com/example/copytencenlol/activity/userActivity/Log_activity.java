/*
 * Logs a user in from the name and password fields. The click handler checks the fields and calls
 * login. login sends both values as query parameters of a POST through OkHttpClientManager. On a
 * code of 0 it copies the returned user data into a UserLogEntity.DataBean and saves it with
 * xUtils DbUtils. It then opens HomeActivity and closes itself. Because OkHttpClientManager
 * delivers callbacks on the main thread, the toasts and navigation can run directly in the
 * callback.
 */
package com.example.copytencenlol.activity.userActivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.copytencenlol.HttpUrl.OkHttpClientManager;
import com.example.copytencenlol.R;
import com.example.copytencenlol.activity.HomeActivity;
import com.example.copytencenlol.entity.user.UserLogEntity;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面
 */
public class Log_activity extends AppCompatActivity implements View.OnClickListener {
    private EditText log_name, log_password;
    private Button log_button;
    private DbUtils dbUtils;
    /**
     * Base login address; login adds the username and password parameters to it.
     */
    private String urlLogin = "http://bbs.tuwan.com/plugin.php?id=api:index&module=bbs&class=login";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log);
        log_name = (EditText) findViewById(R.id.log_name);
        log_password = (EditText) findViewById(R.id.log_password);
        log_button = (Button) findViewById(R.id.log_button);
        log_button.setOnClickListener(this);
        // The database is created or opened once per activity, named "xUtils-demo.db" at version
        // 1.
        DbUtils.DaoConfig config = new DbUtils.DaoConfig(this);
        config.setDbName("xUtils-demo.db");
        config.setDbVersion(1);
        dbUtils = DbUtils.create(config);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.log_button:
                // Only the name is trimmed; spaces in the password are sent as typed.
                String name = log_name.getText().toString().trim();
                String password = log_password.getText().toString();
                // Blank input shows a toast and sends no request.
                if (name.equals("") || password.equals("")) {
                    Toast.makeText(this, "请输入用户名和密码", Toast.LENGTH_SHORT).show();
                    break;
                }
                login(name, password);
                break;
        }
    }

    /**
     * 登录，成功后保存用户并回到"我的"页面
     */
    private void login(String name, String password) {
        // Uri.encode escapes reserved characters, so a name like "a&b" is sent as "a%26b" and
        // can't break into a new parameter.
        String url = urlLogin + "&username=" + Uri.encode(name) + "&password=" + Uri.encode(password);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(Log_activity.this, "登录失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // getInt throws JSONException when "code" is missing or not a number, and that
                    // also leads to the failure toast. A non-zero code shows the server's msg, or
                    // the default text when msg is absent.
                    if (object.getInt("code") != 0) {
                        Toast.makeText(Log_activity.this, object.optString("msg", "登录失败"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // data, userid, username and token are required: getJSONObject, getInt and
                    // getString throw when they are missing. litpic uses optString and becomes ""
                    // when absent.
                    JSONObject data = object.getJSONObject("data");
                    UserLogEntity.DataBean bean = new UserLogEntity.DataBean();
                    bean.setUserid(data.getInt("userid"));
                    bean.setUsername(data.getString("username"));
                    bean.setToken(data.getString("token"));
                    bean.setLitpic(data.optString("litpic"));
                    // 2 表示已登录
                    bean.setLogAll(2);
                    // Writes the bean to the table xUtils maps from UserLogEntity.DataBean. A
                    // DbException shows the failure toast and does not navigate.
                    dbUtils.save(bean);
                    Toast.makeText(Log_activity.this, "登录成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(Log_activity.this, HomeActivity.class);
                    // HomeActivity receives the value 4 under the key "intiid".
                    intent.putExtra("intiid", 4);
                    startActivity(intent);
                    // Finishing removes the login screen, so going back from HomeActivity does not
                    // return here.
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(Log_activity.this, "登录失败", Toast.LENGTH_SHORT).show();
                } catch (DbException e) {
                    e.printStackTrace();
                    Toast.makeText(Log_activity.this, "登录失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
