/*
 * Walks the case screens through the test server: the case tab's grid, the category page, a
 * category's case list and a case's web page. One test follows the whole path by clicking items
 * and following each started activity. The others point the API at a raw server with a fixed
 * answer: one empty, one held behind a semaphore so the category page is stopped before the data
 * arrives. The checks read labels, visibility and the HTML handed to the WebView.
 */
package cn.cydatia.com.mita;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Semaphore;

import cn.cydatia.com.mita.activity.CaseActivity;
import cn.cydatia.com.mita.activity.MainTabActivity;
import cn.cydatia.com.mita.activity.MoreActivity;
import cn.cydatia.com.mita.activity.WebActivity;
import cn.cydatia.com.mita.adapter.CaseRecyclerViewAdapter3;
import cn.cydatia.com.mita.bean.NewCase1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 30: the case tab, all case categories (MoreActivity), a category's cases (CaseActivity) and
 * a case's page (WebActivity) with its title.
 */
public class CaseTest extends ServerTestBase {

    @Test
    public void browsesACategorysCasesFromTheCaseTab() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.lab_association).performClick();
        // The tab fills its grid asynchronously, so the test waits for the view to exist and hold
        // all 7 cells; the last cell is 更多, which opens the category page.
        waitUntil(() -> main.findViewById(R.id.case_gridview) != null && cells(main.findViewById(R.id.case_gridview)) == 7);
        GridView hot = main.findViewById(R.id.case_gridview);
        assertEquals("现代简约", label(hot, 0));
        assertEquals("更多", label(hot, 6));
        hot.performItemClick(hot.getChildAt(6), 6, 6);

        MoreActivity more = follow(main, MoreActivity.class);
        // The category page starts on its first category's spaces; clicking the second category
        // must swap the grid to that category's spaces.
        waitUntil(() -> cells(more.findViewById(R.id.listview)) == 2);
        ListView categories = more.findViewById(R.id.listview);
        assertEquals(Arrays.asList("现代简约", "北欧风", "新中式"), visibleTexts(more.findViewById(R.id.gridview)));
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        waitUntil(() -> visibleTexts(more.findViewById(R.id.gridview)).equals(Arrays.asList("客厅", "卧室", "厨卫")));
        GridView spaces = more.findViewById(R.id.gridview);
        spaces.performItemClick(spaces.getChildAt(0), 0, 0);

        CaseActivity cases = follow(more, CaseActivity.class);
        // The space chosen in the grid becomes the case list's title.
        assertEquals("客厅", ((TextView) cases.findViewById(R.id.titl_tv)).getText().toString());
        RecyclerView list = cases.findViewById(R.id.recyclerview);
        waitUntil(() -> list.getChildCount() == 2);
        List<String> titles = visibleTexts(list);
        assertEquals(titles.toString(), 2, titles.size());
        assertTrue(titles.toString(), titles.containsAll(Arrays.asList("温馨客厅改造", "现代简约客厅")));
        // RecyclerView child order need not match the title order, so the tile is located by its
        // title's index among the visible texts.
        View tile = list.getChildAt(titles.indexOf("温馨客厅改造"));
        tile.performClick();

        WebActivity page = follow(cases, WebActivity.class);
        assertEquals(View.VISIBLE, page.findViewById(R.id.titles).getVisibility());
        assertEquals("温馨客厅改造", ((TextView) page.findViewById(R.id.title)).getText().toString());
        WebView web = page.findViewById(R.id.wv_program);
        assertEquals("<h3>温馨客厅改造</h3><p>拆除隔墙，落地窗采光。</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        // JS dialogs from the page must end their JsResult when the dialog is cancelled, or the
        // WebView would keep waiting for an answer.
        JsResult alert = new JsResult(null);
        JsResult confirm = new JsResult(null);
        shadowOf(web).getWebChromeClient().onJsAlert(web, null, "已收藏", alert);
        ShadowDialog.getLatestDialog().cancel(); // back or a tap outside
        shadowOf(web).getWebChromeClient().onJsConfirm(web, null, "确定删除？", confirm);
        ShadowDialog.getLatestDialog().cancel();
        waitUntil(() -> shadowOf(alert).wasCancelled() && shadowOf(confirm).wasCancelled());

        // The adapter is given the list before any item exists. Items added later must appear
        // after notifyDataSetChanged, so the adapter must read the list it was given.
        List<NewCase1.NewCases1> loaded = new ArrayList<>(); // cases added after the adapter is built
        list.setAdapter(new CaseRecyclerViewAdapter3(cases, cases, loaded));
        NewCase1.NewCases1 added = new NewCase1.NewCases1();
        added.setCaseTitle("加载的案例");
        loaded.add(added);
        list.getAdapter().notifyDataSetChanged();
        waitUntil(() -> visibleTexts(list).equals(Arrays.asList("加载的案例")));
    }

    @Test
    public void anEmptyCategoryListShowsNoCategory() throws Exception {
        // The category answer holds an empty List; the page must still set an adapter while
        // showing no cells.
        System.setProperty("mita.api", HomeTest.rawServer(null, "{\"Success\":true,\"StatusCode\":0,\"Result\":{\"List\":[]}}"));
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        waitUntil(() -> ((ListView) more.findViewById(R.id.listview)).getAdapter() != null);
        assertEquals(0, cells(more.findViewById(R.id.listview)));
    }

    @Test
    public void theCategoryPageReopensOnTheCategoryLastChosen() throws Exception {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        waitUntil(() -> cells(more.findViewById(R.id.listview)) == 2);
        ListView categories = more.findViewById(R.id.listview);
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        more.findViewById(R.id.btn_back).performClick();

        // Fetches the real category answer so the gated raw server can replay it unchanged.
        JSONObject answer = call("api/Product/ProCategoryList", params("PaterId", "", "SelectType", "0"), false);
        Semaphore gate = new Semaphore(0);
        System.setProperty("mita.api", HomeTest.rawServer(gate, answer.toString()));
        ActivityController<MoreActivity> reopened = Robolectric.buildActivity(MoreActivity.class).setup();
        // The activity is paused, saved and stopped before the gate opens, so the answer reaches a
        // stopped screen, which must still apply it.
        reopened.pause().saveInstanceState(new Bundle()).stop(); // left before the answer came
        gate.release();
        waitUntil(() -> ((ListView) reopened.get().findViewById(R.id.listview)).getAdapter() != null);
        MoreActivity again = reopened.start().resume().get();
        waitUntil(() -> cells(again.findViewById(R.id.listview)) == 2 && again.findViewById(R.id.gridview) != null);
        ListView shown = again.findViewById(R.id.listview);
        // Only the row of the category chosen before closing shows its marker, and the grid shows
        // that category's spaces.
        assertEquals(View.GONE, shown.getChildAt(0).findViewById(R.id.iv).getVisibility());
        assertEquals(View.VISIBLE, shown.getChildAt(1).findViewById(R.id.iv).getVisibility());
        assertEquals(Arrays.asList("客厅", "卧室", "厨卫"), visibleTexts(again.findViewById(R.id.gridview)));
    }

    /** The cells a list or grid shows (0 while it has no adapter). */
    static int cells(View list) {
        // Counts attached child views, not adapter items. It returns 0 for a null view or a list
        // without an adapter, so waits can poll before the view is built.
        return list == null || ((AbsListView) list).getAdapter() == null ? 0 : ((AbsListView) list).getChildCount();
    }

    static String label(GridView grid, int cell) {
        return ((TextView) grid.getChildAt(cell).findViewById(R.id.tv_name)).getText().toString();
    }
}
