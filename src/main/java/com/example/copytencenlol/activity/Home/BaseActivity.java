package com.example.copytencenlol.activity.Home;

import android.support.v7.app.AppCompatActivity;

/**
 * 所有页面的父类
 */
public class BaseActivity extends AppCompatActivity {
}
