/*
 * Shows the first-launch guide as four full-screen pages in a ViewPager, each a pageguide layout
 * with one guide image as its background. Tapping button1 on the last page records that the first
 * start is done, opens MainTabActivity and finishes the guide.
 */
package cn.cydatia.com.mita.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.adapter.GuidePageAdapter;
import cn.cydatia.com.mita.utils.AppUtils;

import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class PageGuideActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private List<View> pageViews;

    /**
     * Page order follows this array; the last entry is the page whose button is wired.
     */
    public int[] guideImages = {R.mipmap.landing10801,R.mipmap.landing10802,R.mipmap.landing10803,R.mipmap.landing10804};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The immersive status bar is set up before the content view is set.
        ImmersionBar.with(this).init();

        setContentView(R.layout.page_guide_layout);

        viewPager = findViewById(R.id.viewPager);

        initPages();

    }

    /**
     * 初始化四页界面，并添加监听，实现跳转至主页
     */
    private void initPages(){
        pageViews = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(this);

        View view = inflater.inflate(R.layout.pageguide,null);

        // Each pass inflates a fresh page, so after the loop view refers to the last page.
        for(int image:guideImages){
            view = inflater.inflate(R.layout.pageguide,null);
            view.setBackgroundResource(image);
            pageViews.add(view);
        }
        // Only the last page's button1 gets a listener; the same button on earlier pages does
        // nothing.
        ImageView button = view.findViewById(R.id.button1);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the first-startup flag as false through AppUtils before leaving.
                AppUtils.setFirstStartup(PageGuideActivity.this,false);
                Intent intent = new Intent(PageGuideActivity.this,MainTabActivity.class);
                startActivity(intent);
                // Finishing removes the guide from the back stack, so back from the main screen
                // does not return here.
                finish();
            }
        });
        viewPager.setAdapter(new GuidePageAdapter(pageViews));
    }





    @Override
    protected void onPause() {
        super.onPause();
    }
}
