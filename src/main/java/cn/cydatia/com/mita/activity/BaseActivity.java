/*
 * Every subclass gets a white status bar with dark text through ImmersionBar, which is set up
 * after super.onCreate and released in onDestroy. Subclasses must call super in both methods.
 */
package cn.cydatia.com.mita.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import cn.cydatia.com.mita.R;

import com.gyf.barlibrary.ImmersionBar;

/**
 * 状态栏活动类
 */
public class BaseActivity extends AppCompatActivity {

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImmersionBar.with(this).statusBarDarkFont(true).fitsSystemWindows(true).statusBarColor(R.color.white).init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ImmersionBar.with(this).destroy();
	}

}
