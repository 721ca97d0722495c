/*
 * Drives the search screen against the test server: typing or tapping a word starts ShopActivity
 * with a KeyWord extra, and the result rows are read through ShopListTest.column. Loads run behind
 * a progress dialog and answer on the main looper, so each screen that loads is followed by
 * waitLoaded. The history tests create the history table first, then compare what the screen lists
 * with what historyRows reads back from the same database file.
 */
package cn.cydatia.com.mita;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import cn.cydatia.com.mita.activity.MainTabActivity;
import cn.cydatia.com.mita.activity.SeachActivity;
import cn.cydatia.com.mita.activity.ShopActivity;
import cn.cydatia.com.mita.utils.AppUtils;
import cn.cydatia.com.mita.utils.DbManager;

import static cn.cydatia.com.mita.ShopListTest.column;
import static cn.cydatia.com.mita.ShopListTest.waitLoaded;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: search from the shop tab: hot words, the local history, the result list. */
public class SearchTest extends ServerTestBase {

    @Test
    public void searchFromTheShopTabShowsHotWordsAndOpensTheResults() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // shopTab has already waited for the tab's first page, so this tap is not lost to a screen
        // still loading.
        ShopListTest.shopTab(main).findViewById(R.id.sousuo).performClick();
        // follow checks that the started intent names SeachActivity, then builds that activity
        // from the same intent.
        SeachActivity search = follow(main, SeachActivity.class);
        // The hot words come from the server, so they are only in the list after this wait.
        waitLoaded();
        assertEquals(asList("瓷砖", "空调", "保洁", "沙发", "手机"), visibleTexts(search.findViewById(R.id.hot_recyclerview)));
        // No search has been recorded yet, so the history heading stays hidden.
        assertFalse(search.findViewById(R.id.history_text).isShown());

        ((EditText) search.findViewById(R.id.sousuo)).setText(" 沙发 ");
        search.findViewById(R.id.sous).performClick();
        ShopActivity results = follow(search, ShopActivity.class);
        waitLoaded();
        assertEquals(asList("北欧布艺沙发 三人位"), column(results.getWindow().getDecorView(), R.id.ms));
    }

    @Test
    public void historyKeepsEachWordOnceAndALongPressDeletesAfterConfirming() {
        AppUtils.createHistoryTable(RuntimeEnvironment.getApplication());
        ActivityController<SeachActivity> controller = Robolectric.buildActivity(SeachActivity.class).setup();
        SeachActivity search = controller.get();
        EditText box = search.findViewById(R.id.sousuo);
        // Four searches. The first is stored. The second trims to the same word and is not stored
        // twice. The third is new. The blank one is sent as KeyWord "1" and stores nothing, which
        // leaves two rows.
        for (String word : asList("空调", " 空调 ", "地板", "  ")) {
            box.setText(word);
            search.findViewById(R.id.sous).performClick();
        }
        // Every click started an activity; this takes the newest one, the blank search, and clears
        // the queue so later checks see only later starts.
        Intent blank = lastStarted(search);
        assertEquals("1", blank.getStringExtra("KeyWord"));
        assertEquals(asList("空调", "地板"), historyRows());

        // Pausing and resuming makes the screen show the rows now in the table.
        controller.pause().resume();
        View history = search.findViewById(R.id.history_recyclerview);
        assertEquals(asList("空调", "地板"), visibleTexts(history));
        shownText(history, "地板").performClick();
        assertEquals("地板", lastStarted(search).getStringExtra("KeyWord"));

        // A long press only asks first: the negative button closes the dialog and both rows stay.
        shownText(history, "空调").performLongClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(visibleTexts(confirm.getWindow().getDecorView()).contains("您确定删除吗？"));
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling lets the dialog's dismissal run before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(confirm.isShowing());
        assertEquals(asList("空调", "地板"), historyRows());

        // The positive button removes the word from both the list and the table.
        shownText(history, "空调").performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(asList("地板"), visibleTexts(history));
        assertEquals(asList("地板"), historyRows());

        box.setText("地");
        search.findViewById(R.id.search).performClick();
        assertEquals("", box.getText().toString());
    }

    @Test
    public void aHotWordOpensItsResultsAndABlankSearchListsEverything() {
        // The table must exist before the screen records the search.
        AppUtils.createHistoryTable(RuntimeEnvironment.getApplication());
        SeachActivity search = Robolectric.buildActivity(SeachActivity.class).setup().get();
        waitLoaded();
        shownText(search.findViewById(R.id.hot_recyclerview), "空调").performClick();
        ShopActivity results = follow(search, ShopActivity.class);
        waitLoaded();
        assertEquals(asList("变频空调 1.5匹", "空调清洗上门"), column(results.getWindow().getDecorView(), R.id.ms));

        // The box is still empty, so this is a blank search, and the results are the default first
        // page the shop tab shows.
        search.findViewById(R.id.sous).performClick();
        ShopActivity all = follow(search, ShopActivity.class);
        waitLoaded();
        assertEquals(ShopListTest.DEFAULT_PAGE, column(all.getWindow().getDecorView(), R.id.jg));
    }

    /** The history rows as SeachActivity reads them through DbManager. */
    private static List<String> historyRows() {
        // Opens the same database file name the app uses, so rows written by the screen are
        // visible here.
        DbManager manager = new DbManager(RuntimeEnvironment.getApplication(), "mita.db");
        Cursor cursor = manager.query("select * from history_record", null);
        List<String> names = new ArrayList<>();
        // The tests expect rows in the order they were first inserted, which is the order this
        // unordered query returns.
        while (cursor.moveToNext()) {
            names.add(cursor.getString(cursor.getColumnIndex("_historyname")));
        }
        cursor.close();
        return names;
    }

    /** The activity started last (the queue gives the newest first). */
    private static Intent lastStarted(SeachActivity search) {
        // The newest start comes first; clearing the queue means the next call returns only a
        // later start.
        Intent last = shadowOf(search).getNextStartedActivity();
        shadowOf(search).clearNextStartedActivities();
        return last;
    }
}
