/*
 * Fills the case page with three independent lists fetched by POST: hot case categories in a grid,
 * home-page classic cases in a horizontal strip, and the first page of newest cases in a
 * two-column list. onCreateView sets up views and layout managers, wires the grid click handler,
 * then starts all three requests. Each callback parses the Result object with Gson, stores its
 * list in a field, and only then sets its adapter. Click handlers read those same fields, so they
 * index into the list the adapter was built from. Both case lists open the HTML detail page
 * through openCase.
 */
package cn.cydatia.com.mita.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.activity.CaseActivity;
import cn.cydatia.com.mita.activity.MoreActivity;
import cn.cydatia.com.mita.activity.WebActivity;
import cn.cydatia.com.mita.adapter.CaseRecyclerViewAdapter;
import cn.cydatia.com.mita.adapter.CaseRecyclerViewAdapter2;
import cn.cydatia.com.mita.adapter.CategoryGridAdapter;
import cn.cydatia.com.mita.bean.CaseClassicsinfo;
import cn.cydatia.com.mita.bean.HotCategory;
import cn.cydatia.com.mita.bean.NewCase;
import cn.cydatia.com.mita.http.HttpCallback;
import cn.cydatia.com.mita.http.HttpClient;
import cn.cydatia.com.mita.utils.AppUtils;
import cn.cydatia.com.mita.widget.CustomLinearLayoutManager;
import cn.cydatia.com.mita.widget.MyRecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 案例页：热门案例分类（最后一格"更多"进入全部分类）、经典案例、最新案例
 */
public class CaseFragment extends Fragment {

    private static final String HOT_CATEGORY_URL = "https://api.service.example/api/UserCases/HotCategoryList";
    private static final String CASE_LIST_URL = "https://api.service.example/api/UserCases/List";

    private View rootView;
    private int screenWidth;
    private GridView categoryGrid;
    private RecyclerView classicsRecycler;
    private MyRecyclerView newCaseRecycler;

    private List<HotCategory.HotCategorys> categories;//热门分类，最后一项为"更多"
    private List<CaseClassicsinfo.CaseClassicsinfos> classicCases;//经典案例
    private List<NewCase.NewCases> newCases;//最新案例

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_case, container, false);
        // Width in pixels, passed to CategoryGridAdapter and CaseRecyclerViewAdapter.
        screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        categoryGrid = (GridView) rootView.findViewById(R.id.case_gridview);
        classicsRecycler = (RecyclerView) rootView.findViewById(R.id.case_classics_list);
        newCaseRecycler = (MyRecyclerView) rootView.findViewById(R.id.case_new_list);

        //经典案例横向滑动
        classicsRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        //最新案例两列，随外层ScrollView滚动
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(2, OrientationHelper.VERTICAL);
        layoutManager.setScrollEnabled(false);
        newCaseRecycler.setLayoutManager(layoutManager);

        categoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last position is the "more" cell appended in loadHotCategories; with 7
                // server categories the grid has 8 cells and position 7 opens MoreActivity.
                // categories is non-null here because the grid has no adapter, and so nothing to
                // click, until that list is built.
                if (position == categories.size() - 1) {
                    //更多：全部案例分类
                    startActivity(new Intent(getActivity(), MoreActivity.class));
                } else {
                    //与更多页面中的二级分类一样打开案例列表
                    Intent intent = new Intent(getActivity(), CaseActivity.class);
                    // ID and index are put as Strings, not ints, so the receiver must read them
                    // with getStringExtra.
                    intent.putExtra("ID", String.valueOf(categories.get(position).getCategoryId()));
                    intent.putExtra("title", categories.get(position).getCategoryTitle());
                    intent.putExtra("index", "2");
                    startActivity(intent);
                }
            }
        });

        AppUtils.checkNetwork(getActivity());
        // The three loads are independent and may finish in any order; each touches only its own
        // view and field.
        loadHotCategories();
        loadClassicCases();
        loadNewCases();
        return rootView;
    }

    /**
     * 热门案例分类
     */
    private void loadHotCategories() {
        // Headers come from AppUtils.getRequestParams; the body is empty for this call.
        Map<String, String> headers = AppUtils.getRequestParams(getActivity());
        Map<String, String> params = new HashMap<>();
        HttpClient.getInstance().post(null, HOT_CATEGORY_URL, params, headers, new HttpCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                // Callbacks can arrive after the fragment is detached; isAdded() guards the later
                // getActivity() and getString() calls, which need an attached activity.
                if (!isAdded()) {
                    return;
                }
                Log.i("HotCategoryList", response.toString());
                try {
                    // Both conditions must hold, Success true and StatusCode 0; any other response
                    // leaves the grid as it was. getBoolean and getInt throw JSONException when a
                    // key is missing, which is caught below.
                    if (response.getBoolean("Success") && response.getInt("StatusCode") == 0) {
                        JSONObject result = response.getJSONObject("Result");
                        // The anonymous TypeToken subclass captures the type for Gson; for a
                        // non-generic class like HotCategory, HotCategory.class would give the
                        // same Type.
                        Type type = new TypeToken<HotCategory>() {
                        }.getType();
                        HotCategory hotCategory = new Gson().fromJson(result.toString(), type);
                        // A fresh list replaces any earlier one, so a repeated load never
                        // duplicates entries or stacks several "more" cells.
                        categories = new ArrayList<>();
                        if (hotCategory.getList() != null) {
                            categories.addAll(hotCategory.getList());
                        }
                        //最后一格为"更多"，图片"1"表示使用本地的更多图标
                        HotCategory.HotCategorys more = new HotCategory.HotCategorys();
                        more.setCategoryPic("1");
                        more.setCategoryTitle(getString(R.string.case_more));
                        categories.add(more);
                        // The adapter is built only after "more" is added, so the grid shows at
                        // least that one cell even when the server list is null or empty.
                        categoryGrid.setAdapter(new CategoryGridAdapter(getActivity(), screenWidth, categories));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                // Failures are only logged; the grid keeps no adapter and shows nothing.
                Log.i("HotCategoryList", statusCode + " " + errorMsg);
            }
        });
    }

    /**
     * 经典案例（首页展示的案例）
     */
    private void loadClassicCases() {
        Map<String, String> headers = AppUtils.getRequestParams(getActivity());
        Map<String, String> params = new HashMap<>();
        // IsHomeShow=1 selects the classic cases; loadNewCases posts to the same URL with
        // PageIndex and PageSize instead.
        params.put("IsHomeShow", "1");
        HttpClient.getInstance().post(null, CASE_LIST_URL, params, headers, new HttpCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                if (!isAdded()) {
                    return;
                }
                Log.i("ClassicCases", response.toString());
                try {
                    if (response.getBoolean("Success") && response.getInt("StatusCode") == 0) {
                        JSONObject result = response.getJSONObject("Result");
                        Type type = new TypeToken<CaseClassicsinfo>() {
                        }.getType();
                        CaseClassicsinfo caseList = new Gson().fromJson(result.toString(), type);
                        // A missing List key falls back to an empty list, so the adapter and the
                        // click handler never see null.
                        classicCases = caseList.getList() != null ? caseList.getList()
                                : new ArrayList<CaseClassicsinfo.CaseClassicsinfos>();
                        CaseRecyclerViewAdapter adapter = new CaseRecyclerViewAdapter(getActivity(), screenWidth, classicCases);
                        adapter.setOnItemClickListener(new CaseRecyclerViewAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // position indexes classicCases, the same list the adapter was
                                // built from, so title and content belong to the tapped item.
                                openCase(classicCases.get(position).getCaseTitle(), classicCases.get(position).getCaseContent());
                            }
                        });
                        classicsRecycler.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                Log.i("ClassicCases", statusCode + " " + errorMsg);
            }
        });
    }

    /**
     * 最新案例（第一页）
     */
    private void loadNewCases() {
        Map<String, String> headers = AppUtils.getRequestParams(getActivity());
        Map<String, String> params = new HashMap<>();
        // Both values are sent as Strings; PageIndex 1 with PageSize 10 asks for the first ten
        // items.
        params.put("PageIndex", "1");
        params.put("PageSize", "10");
        HttpClient.getInstance().post(null, CASE_LIST_URL, params, headers, new HttpCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                if (!isAdded()) {
                    return;
                }
                Log.i("NewCases", response.toString());
                try {
                    if (response.getBoolean("Success") && response.getInt("StatusCode") == 0) {
                        JSONObject result = response.getJSONObject("Result");
                        Type type = new TypeToken<NewCase>() {
                        }.getType();
                        NewCase caseList = new Gson().fromJson(result.toString(), type);
                        newCases = caseList.getList() != null ? caseList.getList()
                                : new ArrayList<NewCase.NewCases>();
                        CaseRecyclerViewAdapter2 adapter = new CaseRecyclerViewAdapter2(getActivity(), getActivity(), newCases);
                        adapter.setOnItemClickListener(new CaseRecyclerViewAdapter2.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // Same pattern as the classic list: position indexes newCases, the
                                // list given to this adapter.
                                openCase(newCases.get(position).getCaseTitle(), newCases.get(position).getCaseContent());
                            }
                        });
                        newCaseRecycler.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                // As with the other loads, failure is only logged and the list stays without an
                // adapter.
                Log.i("NewCases", statusCode + " " + errorMsg);
            }
        });
    }

    /**
     * 打开案例详情页，内容为HTML
     */
    private void openCase(String title, String content) {
        // Both callers pass fields of the same list item, so the title always matches the HTML
        // content shown.
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("CaseTitle", title);
        intent.putExtra("CaseContent", content);
        startActivity(intent);
    }
}
