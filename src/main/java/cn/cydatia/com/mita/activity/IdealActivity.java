/*
 * Registers itself with ActivityCollector, sets its layout, and hands the grid view and an
 * initially empty path list to the inherited bindGrid; the back button only finishes it.
 */
package cn.cydatia.com.mita.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.utils.ActivityCollector;

import java.util.ArrayList;
import java.util.List;

public class IdealActivity extends PublishActivity{
	private GridView gridView;
	private ImageView backButton;
	/**
	 * Starts empty; this list object is what bindGrid receives.
	 */
	private List<String> imagePaths = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCollector.getInstance().addActivity(this);
		setContentView(R.layout.activity_ideal);
		gridView = (GridView)findViewById(R.id.noScrollgridview);
		backButton = (ImageView)findViewById(R.id.btn_back);
		//绑定适配器
		bindGrid(gridView,this,imagePaths);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
