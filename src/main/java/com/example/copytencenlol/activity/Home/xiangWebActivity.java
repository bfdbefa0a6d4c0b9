/*
 * Shows the image whose address arrives in the "url" extra. Tapping the image or pressing back
 * closes the screen with a slide-out animation.
 */
package com.example.copytencenlol.activity.Home;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.example.copytencenlol.R;
import com.squareup.picasso.Picasso;

/**
 * 查看文章中的大图：显示 "url" 传来的图片，点击图片返回
 */
public class xiangWebActivity extends BaseActivity {

    private ImageView img_xiang;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiang_web);
        String url = getIntent().getStringExtra("url");
        img_xiang = (ImageView) findViewById(R.id.img_xiang);
        // Picasso fetches and decodes the image in the background and puts it into the view when
        // it is ready.
        Picasso.with(this).load(url).into(img_xiang);
        img_xiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Called right after finish so this exit uses these animations instead of the
                // default transition.
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here by finishing directly. The method returns false without calling
        // super for every key, so no key gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
        return false;
    }
}
