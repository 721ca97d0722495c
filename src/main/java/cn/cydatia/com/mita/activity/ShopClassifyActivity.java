/*
 * Shows the top-level categories in a list, next to an AllClassFragment for the chosen row. Both
 * read GlobalState.currentCategory, which the product list screen fills on its mode-0 load. The
 * chosen row is kept in the static selectedIndex, so it outlives the activity. Each selection
 * replaces the fragment with a new one that gets the category data and the row index as a string.
 */
package cn.cydatia.com.mita.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.adapter.ClassifyListAdapter;
import cn.cydatia.com.mita.bean.C1Listinfo;
import cn.cydatia.com.mita.fragment.AllClassFragment;
import cn.cydatia.com.mita.utils.ActivityCollector;
import cn.cydatia.com.mita.utils.GlobalState;

/**
 * 功能描述：商品分类,
 */

public class ShopClassifyActivity extends BaseActivity {
    private ListView listView;
    private ImageView backButton;//返回
    /**
     * Public and static, so the row chosen last is scrolled to by setSelection and shown in the
     * fragment when the screen opens again.
     */
    public static int selectedIndex = 0;//菜单选定下标
    private AllClassFragment classFragment;//全部分类fragment
    private ClassifyListAdapter classifyAdapter;//listview 适配器
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.getInstance().addActivity(ShopClassifyActivity.this);
        setContentView(R.layout.activity_shop_classify);

        listView = findViewById(R.id.listview);
        backButton=findViewById(R.id.btn_back);
        //为listview 添加适配器
        classifyAdapter = new ClassifyListAdapter(ShopClassifyActivity.this,GlobalState.currentCategory);
        listView.setAdapter(classifyAdapter);
        listView.setSelection(selectedIndex);
        // The fragment starts with the row selectedIndex restores.
        showClassFragment(String.valueOf(selectedIndex),GlobalState.currentCategory);
        //Listview 点击监听
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                selectedIndex = i;
                // The index is stored before the adapter is told to redraw.
                classifyAdapter.notifyDataSetChanged();
                // 把选中Id跟数据传到第二个fragment中
                showClassFragment(String.valueOf(i),GlobalState.currentCategory);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    //展示分类
    private void showClassFragment(String index, C1Listinfo list) {
        // Each call builds a new fragment and replaces whatever is in fragment_container. The
        // category data goes under MyFragment and the row index under index, and the fragment
        // reads both from its arguments.
        classFragment = new AllClassFragment();
        FragmentManager fragmentManager =getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container,classFragment);
        Bundle bundle = new Bundle();
        bundle.putSerializable("MyFragment", list);
        bundle.putString("index",index);
        classFragment.setArguments(bundle);
        transaction.commit();

    }
}
