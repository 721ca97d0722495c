/*
 * Shows a two-pane category browser: a ListView of product categories fetched from
 * ProCategoryList, and a fragment container with the child list of the selected category. onCreate
 * calls loadCategories once. Its callback parses Result into Moreinfo with Gson, builds the
 * adapter and shows the category at selectedIndex. A list click updates selectedIndex, redraws the
 * rows and calls showCategory, which swaps in a new MyFragment holding that category's children.
 * Because selectedIndex is static, the last selection carries over to later instances of this
 * screen in the same process.
 */
package cn.cydatia.com.mita.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.adapter.MoreCategoryAdapter;
import cn.cydatia.com.mita.http.HttpCallback;
import cn.cydatia.com.mita.http.HttpClient;
import cn.cydatia.com.mita.bean.Moreinfo;
import cn.cydatia.com.mita.fragment.MyFragment;
import cn.cydatia.com.mita.utils.AppUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreActivity extends FragmentActivity {
    private ListView listView;
    private MyFragment fragment;
    private ArrayList<Moreinfo.Moreinfos> categories;
    private MoreCategoryAdapter adapter;
    /**
     * Because this field is static, it outlives the activity. It restores both the list position
     * and the shown category when categories load again.
     */
    public static int selectedIndex = 0;
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        listView = findViewById(R.id.listview);
        backButton = findViewById(R.id.btn_back);

        loadCategories();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                // Redraws the rows after selectedIndex changes, then loads that position's
                // children.
                adapter.notifyDataSetChanged();
                showCategory(position,categories);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 加载分类
     */
    private void loadCategories(){
        AppUtils.showProgressDialog(this,"数据加载中.....");
        Map<String,String> headers = AppUtils.getRequestParams(this);
        Map<String,String> params = new HashMap<>();
        params.put("PaterId", "");
        params.put("SelectType", "0");
        HttpClient.getInstance().sendRequest(null, "https://api.store.example/api/Product/ProCategoryList", params, headers, new HttpCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                AppUtils.dismissProgressDialog();
                Log.i("response",""+response.toString());
                try {
                    // The list and fragment are filled only when Success is true and StatusCode is
                    // 0. In every other case the screen stays empty after the dialog closes.
                    if(response.getBoolean("Success")){
                        if(response.getInt("StatusCode")==0){
                            JSONObject obj = response.getJSONObject("Result");
                            Gson gson = new Gson();
                            // The anonymous TypeToken subclass gives Gson the full Moreinfo type,
                            // and Gson maps Result's JSON fields onto it.
                            Type type = new TypeToken<Moreinfo>(){}.getType();
                            Moreinfo moreinfo = gson.fromJson(obj.toString(),type);
                            categories = moreinfo.getList();
                            Log.i("list",""+categories.size());
                            adapter = new MoreCategoryAdapter(MoreActivity.this,categories);
                            listView.setAdapter(adapter);
                            listView.setSelection(selectedIndex);
                            // This check guards against a saved index from an earlier, longer
                            // list. For example, selectedIndex 5 with 3 categories shows no
                            // fragment rather than calling get(5).
                            if(selectedIndex<categories.size()) {
                                showCategory(selectedIndex,categories);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errno, String strMsg) {
                // On failure only the dialog is closed; the list keeps no adapter.
                AppUtils.dismissProgressDialog();
            }
        });
    }
    /**
     * Each call builds a fresh MyFragment and replaces whatever is in fragment_container, so only
     * one category pane exists at a time. position must be a valid index into list.
     */
    public void showCategory(int position,ArrayList<Moreinfo.Moreinfos> list){
        fragment = new MyFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container,fragment);
        Bundle bundle = new Bundle();
        // The child list is stored under the key "MyFragment" as a Parcelable ArrayList for the
        // fragment to read from its arguments.
        bundle.putParcelableArrayList("MyFragment",list.get(position).getList());
        fragment.setArguments(bundle);
        // commitAllowingStateLoss avoids an IllegalStateException when the network callback
        // arrives after onSaveInstanceState. The cost is that this replacement may be lost if the
        // activity is restored.
        transaction.commitAllowingStateLoss();
    }
}
