package cn.cydatia.com.mita;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

import cn.cydatia.com.mita.activity.CaseActivity;
import cn.cydatia.com.mita.activity.MainTabActivity;
import cn.cydatia.com.mita.activity.MoreActivity;
import cn.cydatia.com.mita.activity.WebActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 30: the case tab, all case categories (MoreActivity), a category's cases (CaseActivity) and
 * a case's page (WebActivity) with its title.
 */
public class CaseTest extends ServerTestBase {

    @Test
    public void browsesACategorysCasesFromTheCaseTab() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.lab_association).performClick();
        waitUntil(() -> main.findViewById(R.id.case_gridview) != null && cells(main.findViewById(R.id.case_gridview)) == 7);
        GridView hot = main.findViewById(R.id.case_gridview);
        assertEquals("现代简约", label(hot, 0));
        assertEquals("更多", label(hot, 6));
        hot.performItemClick(hot.getChildAt(6), 6, 6);

        MoreActivity more = follow(main, MoreActivity.class);
        waitUntil(() -> cells(more.findViewById(R.id.listview)) == 2);
        ListView categories = more.findViewById(R.id.listview);
        assertEquals(Arrays.asList("现代简约", "北欧风", "新中式"), visibleTexts(more.findViewById(R.id.gridview)));
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        waitUntil(() -> visibleTexts(more.findViewById(R.id.gridview)).equals(Arrays.asList("客厅", "卧室", "厨卫")));
        GridView spaces = more.findViewById(R.id.gridview);
        spaces.performItemClick(spaces.getChildAt(0), 0, 0);

        CaseActivity cases = follow(more, CaseActivity.class);
        assertEquals("客厅", ((TextView) cases.findViewById(R.id.titl_tv)).getText().toString());
        RecyclerView list = cases.findViewById(R.id.recyclerview);
        waitUntil(() -> list.getChildCount() == 2);
        List<String> titles = visibleTexts(list);
        assertEquals(titles.toString(), 2, titles.size());
        assertTrue(titles.toString(), titles.containsAll(Arrays.asList("温馨客厅改造", "现代简约客厅")));
        View tile = list.getChildAt(titles.indexOf("温馨客厅改造"));
        tile.performClick();

        WebActivity page = follow(cases, WebActivity.class);
        assertEquals(View.VISIBLE, page.findViewById(R.id.titles).getVisibility());
        assertEquals("温馨客厅改造", ((TextView) page.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void theCategoryPageReopensOnTheCategoryLastChosen() {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        waitUntil(() -> cells(more.findViewById(R.id.listview)) == 2);
        ListView categories = more.findViewById(R.id.listview);
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        more.findViewById(R.id.btn_back).performClick();

        MoreActivity again = Robolectric.buildActivity(MoreActivity.class).setup().get();
        waitUntil(() -> cells(again.findViewById(R.id.listview)) == 2 && again.findViewById(R.id.gridview) != null);
        ListView shown = again.findViewById(R.id.listview);
        assertEquals(View.GONE, shown.getChildAt(0).findViewById(R.id.iv).getVisibility());
        assertEquals(View.VISIBLE, shown.getChildAt(1).findViewById(R.id.iv).getVisibility());
        assertEquals(Arrays.asList("客厅", "卧室", "厨卫"), visibleTexts(again.findViewById(R.id.gridview)));
    }

    /** The cells a list or grid shows (0 while it has no adapter). */
    static int cells(View list) {
        return list == null || ((AbsListView) list).getAdapter() == null ? 0 : ((AbsListView) list).getChildCount();
    }

    static String label(GridView grid, int cell) {
        return ((TextView) grid.getChildAt(cell).findViewById(R.id.tv_name)).getText().toString();
    }
}
