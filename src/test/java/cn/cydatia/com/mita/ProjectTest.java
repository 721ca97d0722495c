/*
 * Tests the project request form ProjectBiding against the test server. One test opens the form
 * from the home tab's apply entry and fills it in. It then checks that the new request leads the
 * rotating notices and the server's newest-project list. The other test submits the form one field
 * at a time to see each check. Every form is built through open, which records its controller so
 * that closeForms can destroy it after each test; notice reads the notice shown at the moment, and
 * answerAgreement answers the terms dialog.
 */
package cn.cydatia.com.mita;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.cydatia.com.mita.activity.MainTabActivity;
import cn.cydatia.com.mita.activity.ProjectBiding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 29: a project request published from the home tab's apply entry: the notices of recent
 * requests, the shared experiences, the form's checks and the agreement; the new request then
 * shows among the notices.
 */
public class ProjectTest extends ServerTestBase {

    /**
     * Filled only by open; closeForms takes every form through pause, stop and destroy, in
     * lifecycle order.
     */
    private final List<ActivityController<ProjectBiding>> opened = new ArrayList<>();

    @After
    public void closeForms() {
        for (ActivityController<ProjectBiding> form : opened) {
            form.pause().stop().destroy(); // stops the notices' timer
        }
    }

    @Test
    public void publishesARequestThatThenShowsAmongTheNotices() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // The apply entry exists only once the home tab's content has been loaded, so the click
        // waits for it.
        waitUntil(() -> main.findViewById(R.id.apply) != null);
        main.findViewById(R.id.apply).performClick();
        // next is the activity that the main screen started, here the request form.
        ProjectBiding form = open(next(main, ProjectBiding.class));
        waitUntil(() -> notice(form) != null);
        assertEquals("新房全屋定制衣柜", notice(form)); // the newest request comes first
        assertTrue(form.findViewById(R.id.rl).isShown());
        // The shared experiences load separately from the notices, so the test waits for one known
        // title to show in the list.
        waitUntil(() -> visibleTexts(form.findViewById(R.id.myrecyclerView)).contains("装修预算怎么做"));

        ((EditText) form.findViewById(R.id.name)).setText("王先生");
        ((EditText) form.findViewById(R.id.phone)).setText("13700003333");
        form.findViewById(R.id.diqu).performClick();
        // Answers the region picker that diqu opened with a province, a city and a district.
        AddressTest.pick("浙江省", "杭州市", "西湖区");
        ((EditText) form.findViewById(R.id.desc)).setText("三居室整体装修");
        // gou is the agreement tick; without it the form refuses to submit.
        form.findViewById(R.id.gou).performClick();
        form.findViewById(R.id.button_subit).performClick();
        waitUntil(form::isFinishing);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());

        // Opening the form again loads the notices afresh, and the new request's description now
        // comes first.
        main.findViewById(R.id.apply).performClick();
        ProjectBiding again = open(next(main, ProjectBiding.class));
        waitUntil(() -> notice(again) != null);
        assertEquals("三居室整体装修", notice(again));
        // Page 1 of 10 of the newest requests; entry 0 is the one just published.
        JSONObject newest = call("api/Project/UserProjectListNews", params("PageIndex", "1", "PageSize", "10"), false)
                .getJSONObject("Result").getJSONArray("NeedProjectList").getJSONObject(0);
        assertEquals("王先生", newest.getString("CustomerName"));
        // The picked province and city come back as int IDs, and the district as a string ID.
        assertEquals(330000, newest.getInt("ProvinceID"));
        assertEquals(330100, newest.getInt("CityID"));
        assertEquals("330106", newest.getString("RegionID"));
    }

    @Test
    public void checksEachFieldInOrderAndAsksForTheAgreement() {
        ProjectBiding form = open(Robolectric.buildActivity(ProjectBiding.class).setup());
        View submit = form.findViewById(R.id.bottom_subit);
        // Each submit reports only the first field that fails, in this order: name, region,
        // description, phone, agreement.
        submit.performClick();
        assertEquals("请您输入用户名", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.name)).setText("王先生");
        submit.performClick();
        assertEquals("请选择您所在的区域", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.diqu).performClick();
        AddressTest.pick("北京市", "北京市", "海淀区");
        // The picked region is shown as province, city and district joined with no separator.
        assertEquals("北京市北京市海淀区", ((TextView) form.findViewById(R.id.ed_xuyu)).getText().toString());
        submit.performClick();
        assertEquals("请您简单描述您的项目需求", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.desc)).setText("厨房翻新");
        submit.performClick();
        assertEquals("请您输入正确的联系方式", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.phone)).setText("1370000333");
        submit.performClick();
        // A ten-digit phone is refused with the same message as an empty one.
        assertEquals("请您输入正确的联系方式", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.phone)).setText("13700003333");
        submit.performClick();
        assertEquals("请您选择示例用户服务协议", ShadowToast.getTextOfLatestToast());

        View agree = form.findViewById(R.id.gou);
        agree.performClick();
        agree.performClick(); // ticked, then unticked
        submit.performClick();
        assertEquals("请您选择示例用户服务协议", ShadowToast.getTextOfLatestToast());

        // tx_xy opens the terms dialog: cancelling leaves the tick off, and confirming sets it.
        form.findViewById(R.id.tx_xy).performClick();
        answerAgreement(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(agree.isSelected());
        form.findViewById(R.id.tx_xy).performClick();
        answerAgreement(DialogInterface.BUTTON_POSITIVE);
        assertTrue(agree.isSelected());
        submit.performClick();
        waitUntil(form::isFinishing);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Records the controller for closeForms and returns the started activity.
     */
    private ProjectBiding open(ActivityController<ProjectBiding> form) {
        opened.add(form);
        return form.get();
    }

    /** The notice the rotating notices show now, or null while they are hidden. */
    static String notice(ProjectBiding form) {
        ViewFlipper flipper = form.findViewById(R.id.homepage_notice_vf);
        View shown = flipper.getCurrentView();
        return shown == null || !flipper.isShown() ? null : ((TextView) shown.findViewById(R.id.notice_tv)).getText().toString();
    }

    private static void answerAgreement(int button) {
        AlertDialog terms = (AlertDialog) ShadowDialog.getLatestDialog();
        // alertTitle is the support AlertDialog's title view; checking it makes sure the latest
        // dialog is the terms one.
        assertEquals("服务条款", ((TextView) terms.findViewById(R.id.alertTitle)).getText().toString());
        terms.getButton(button).performClick();
        // Waits until the dialog is gone, so that later clicks reach the form.
        waitUntil(() -> !terms.isShowing());
    }
}
