/*
 * Robolectric tests that drive the account screens against the test server field: three-step phone
 * registration, the SMS countdown, logging in from the Me tab, the three-step password recovery,
 * and the token that marks a user as logged in. The helpers click, type and answer act on views
 * directly and then idle the main looper, so posted work has run before an assertion. Every
 * request is followed by waitForReply, which polls until AppUtils.progressDialog is null or
 * hidden; only after that are toasts, started activities and stored state read. A wrong or missing
 * input is checked through the latest toast and through the absence of a next started activity.
 */
package cn.cydatia.com.mita;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.cydatia.com.mita.activity.FindPasssWord1Activity;
import cn.cydatia.com.mita.activity.FindPasssWord2Activity;
import cn.cydatia.com.mita.activity.FindPasssWordActivity;
import cn.cydatia.com.mita.activity.LoginActivity;
import cn.cydatia.com.mita.activity.MainTabActivity;
import cn.cydatia.com.mita.activity.Register2Activity;
import cn.cydatia.com.mita.activity.Register3Activity;
import cn.cydatia.com.mita.activity.RegisterActivity;
import cn.cydatia.com.mita.bean.Baseinfo;
import cn.cydatia.com.mita.utils.AppUtils;
import cn.cydatia.com.mita.utils.CaptchaGenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 21-23: register by phone, log in, find a lost password; the login state. */
public class AccountTest extends ServerTestBase {

    /**
     * An 11-digit phone; the step-one checks reject the 10-digit "1380000000".
     */
    private static final String PHONE = "13800000001";

    // ---- job 21: register ----

    @Test
    public void registerByPhoneLogsTheNewUserIn() {
        ActivityController<MainTabActivity> main = meTab();
        click(main.get(), R.id.login_rl);
        LoginActivity login = follow(main.get(), LoginActivity.class);
        click(login, R.id.zhuce);
        RegisterActivity register = follow(login, RegisterActivity.class);
        // Ticks the agreement box, which step one requires before it accepts the phone and the
        // captcha.
        click(register, R.id.iv_check);
        type(register, R.id.ed_name, PHONE);
        // Reads the current captcha text straight from the shared generator instead of from the
        // image.
        type(register, R.id.ed_ya, CaptchaGenerator.getInstance().getCaptchaText());
        click(register, R.id.bt_submit);

        Register2Activity register2 = follow(register, Register2Activity.class);
        TextView sendCode = register2.findViewById(R.id.bt_vcode);
        click(register2, R.id.bt_vcode);
        // The countdown starts as soon as the button is tapped, before the server has answered,
        // and the button stays disabled while it runs.
        assertEquals("60s", sendCode.getText().toString());
        assertFalse(sendCode.isEnabled());
        waitForReply();
        // Uses the code the test server issued for this phone.
        type(register2, R.id.gencode, server.smsCode(PHONE));
        click(register2, R.id.bt_submit);
        waitForReply();

        Register3Activity register3 = follow(register2, Register3Activity.class);
        type(register3, R.id.ed_name, "secret_1");
        type(register3, R.id.ed_password, "secret_1");
        click(register3, R.id.bt_submit);
        // Only the last screen is awaited; the next line checks that each earlier step was
        // finished along with it.
        waitUntil(register3::isFinishing);

        assertTrue(login.isFinishing() && register.isFinishing() && register2.isFinishing());
        assertTrue(AppUtils.isLoggedIn(register3));
        Baseinfo me = AppUtils.getBaseinfo(register3);
        assertEquals(PHONE, me.getMov());
        // The saved token is the profile's Guid, so the login state and the profile stay
        // consistent.
        assertEquals(AppUtils.getToken(register3), me.getGuid());
        assertEquals("用户0001", server.userByMov(PHONE).get("NickName"));
        // Pausing and resuming makes the Me tab show the newly saved profile.
        main.pause().resume();
        assertEquals("用户0001", text(main.get(), R.id.tv1));
    }

    @Test
    public void smsCountdownRunsSixtySeconds() {
        Register2Activity register2 = Robolectric.buildActivity(Register2Activity.class,
                new Intent().putExtra("ed_name", PHONE)).setup().get();
        TextView sendCode = register2.findViewById(R.id.bt_vcode);
        click(register2, R.id.bt_vcode);
        waitForReply();
        // idleFor advances the main looper's clock, so a 60-second countdown reads "30s" after 30
        // seconds and resets to the enabled label after another 30.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("30s", sendCode.getText().toString());
        assertFalse(sendCode.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("获取验证码", sendCode.getText().toString());
        assertTrue(sendCode.isEnabled());
    }

    @Test
    public void registerStepOneChecksAgreementPhoneAndCaptcha() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.ed_name, PHONE);
        type(register, R.id.ed_ya, CaptchaGenerator.getInstance().getCaptchaText());
        click(register, R.id.bt_submit);
        assertEquals("请您选择示例用户服务协议", ShadowToast.getTextOfLatestToast());

        // Tapping the agreement text opens a dialog; the negative button leaves the box unticked
        // and step one still refuses, while the positive button ticks it.
        click(register, R.id.tx_xy);
        answer(DialogInterface.BUTTON_NEGATIVE);
        click(register, R.id.bt_submit);
        assertEquals("请您选择示例用户服务协议", ShadowToast.getTextOfLatestToast());
        click(register, R.id.tx_xy);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(register.findViewById(R.id.iv_check).isSelected());

        type(register, R.id.ed_name, "1380000000");
        click(register, R.id.bt_submit);
        assertEquals("手机号不合法重新输入", ShadowToast.getTextOfLatestToast());
        type(register, R.id.ed_name, PHONE);
        // A single space counts as no code and gets the same message as an empty field.
        type(register, R.id.ed_ya, " ");
        click(register, R.id.bt_submit);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(register, R.id.ed_ya, "0000");
        click(register, R.id.bt_submit);
        assertEquals("验证码输入有误", ShadowToast.getTextOfLatestToast());

        // a new picture replaces the code: the old one is refused, the new one passes in any case
        String old = CaptchaGenerator.getInstance().getCaptchaText();
        click(register, R.id.vc_image);
        type(register, R.id.ed_ya, old);
        click(register, R.id.bt_submit);
        assertEquals("验证码输入有误", ShadowToast.getTextOfLatestToast());
        // No next screen is started after a refused captcha.
        assertNull(shadowOf(register).getNextStartedActivity());
        // The upper-cased new text still passes, so the captcha comparison ignores letter case.
        type(register, R.id.ed_ya, CaptchaGenerator.getInstance().getCaptchaText().toUpperCase());
        click(register, R.id.bt_submit);
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(Register2Activity.class.getName(), next.getComponent().getClassName());
        // The phone travels to step two as the "ed_name" extra.
        assertEquals(PHONE, next.getStringExtra("ed_name"));
    }

    @Test
    public void registerRefusesWrongCodeBadPasswordsAndTakenPhone() {
        // Registering the phone in advance makes step three fail with the already-registered
        // message.
        server.addUser(PHONE, "secret_1", "阿明");
        Register2Activity register2 = Robolectric.buildActivity(Register2Activity.class,
                new Intent().putExtra("ed_name", PHONE)).setup().get();
        click(register2, R.id.bt_vcode);
        waitForReply();
        type(register2, R.id.gencode, "abc");
        click(register2, R.id.bt_submit);
        waitForReply();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(register2).getNextStartedActivity());

        // Step three is built directly with the extras steps one and two would pass, so this test
        // does not need to run those steps.
        Register3Activity register3 = Robolectric.buildActivity(Register3Activity.class, new Intent()
                .putExtra("ed_name", PHONE).putExtra("gencode", server.smsCode(PHONE))).setup().get();
        checkNewPasswords(register3, R.id.ed_name, R.id.ed_password);
        click(register3, R.id.bt_submit);
        waitForReply();
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        // After the refusal the screen stays open and no token is saved.
        assertFalse(register3.isFinishing());
        assertFalse(AppUtils.isLoggedIn(register3));
    }

    // ---- job 22: log in ----

    @Test
    public void logInFromMeTabShowsNicknameAndAvatar() {
        server.addUser(PHONE, "secret_1", "阿明");
        ActivityController<MainTabActivity> main = meTab();
        click(main.get(), R.id.login_rl);
        LoginActivity login = follow(main.get(), LoginActivity.class);
        type(login, R.id.ed_name, PHONE);
        type(login, R.id.password_name, "secret_1");
        click(login, R.id.submit);
        waitUntil(login::isFinishing);

        // A successful login finishes the screen with RESULT_OK and the nickname as an extra.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("阿明", shadowOf(login).getResultIntent().getStringExtra("NickName"));
        // reading the profile (as every request's headers do) leaves no cursor open
        java.util.Set<?> open = ReflectionHelpers.getStaticField(ShadowCloseGuard.class, "openCloseGuards");
        // Robolectric tracks open resources in this static set; reading the profile must leave its
        // size unchanged.
        int opened = open.size();
        Baseinfo me = AppUtils.getBaseinfo(login);
        assertEquals(opened, open.size());
        assertEquals(PHONE, me.getMov());
        assertEquals(server.userByMov(PHONE).get("UserPic"), me.getUserPic());
        assertEquals(me.getGuid(), AppUtils.getToken(login));
        // Robolectric does not deliver the result of a finished activity on its own, so it is
        // handed back here.
        returnResult(main.get(), login);
        main.pause().resume();
        assertEquals("阿明", text(main.get(), R.id.tv1));
        assertEquals("设置个人信息>", text(main.get(), R.id.tv2));
        ImageView avatar = main.get().findViewById(R.id.user_headimg1);
        // the image loader batches its deliveries on a clock: let the clock run while waiting
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            // A non-null drawable could be something other than the loaded image, so the test also
            // waits for the image loader's drawable class.
            return avatar.getDrawable() != null
                    && avatar.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
        });
    }

    @Test
    public void meTabEntriesAskForLoginWhenLoggedOut() {
        ActivityController<MainTabActivity> main = meTab();
        assertFalse(AppUtils.isLoggedIn(main.get()));
        // While logged out, each of these entries must start the login screen;
        // getNextStartedActivity consumes the intent, so each pass checks only its own tap.
        for (int entry : new int[]{R.id.login_rl, R.id.collection, R.id.shoprl, R.id.sh_rl, R.id.settings, R.id.anquan}) {
            click(main.get(), entry);
            Intent next = shadowOf(main.get()).getNextStartedActivity();
            assertNotNull(next);
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void loginFailsWithTheServersMessage() {
        server.addUser(PHONE, "secret_1", "阿明");
        AppUtils.createBaseinfoTable(RuntimeEnvironment.getApplication());
        LoginActivity login = tryLogin(PHONE, "secret_2");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        tryLogin("13800000009", "secret_1");
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        // Points the app's API at an address where the request cannot succeed, so the client's own
        // failure message is shown. The setting stays in force for the rest of this test.
        System.setProperty("mita.api", "http://127.0.0.1:1");
        tryLogin(PHONE, "secret_1");
        assertEquals("登入失败", ShadowToast.getTextOfLatestToast());
        // isLoggedIn reads the stored token and accepts any Context, so the login screen from the
        // first attempt is enough here.
        assertFalse(AppUtils.isLoggedIn(login));
    }

    // ---- job 23: find a lost password ----

    @Test
    public void findLostPasswordLogsInWithTheNewOne() {
        server.addUser(PHONE, "secret_1", "阿明");
        ActivityController<MainTabActivity> main = meTab();
        click(main.get(), R.id.login_rl);
        LoginActivity login = follow(main.get(), LoginActivity.class);
        click(login, R.id.password_wg);
        FindPasssWordActivity find = follow(login, FindPasssWordActivity.class);
        type(find, R.id.ed_name, PHONE);
        type(find, R.id.ed_ya, CaptchaGenerator.getInstance().getCaptchaText());
        click(find, R.id.bt_submit);

        FindPasssWord1Activity find1 = follow(find, FindPasssWord1Activity.class);
        TextView sendCode = find1.findViewById(R.id.bt_vcode);
        click(find1, R.id.bt_vcode);
        assertEquals("60s", sendCode.getText().toString());
        waitForReply();
        // The send-code request for a known phone answers with a success toast.
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        type(find1, R.id.gencode, server.smsCode(PHONE));
        click(find1, R.id.bt_submit);
        waitForReply();

        FindPasssWord2Activity find2 = follow(find1, FindPasssWord2Activity.class);
        type(find2, R.id.ed_name, "secret_9");
        type(find2, R.id.ed_password, "secret_9");
        click(find2, R.id.bt_submit);
        waitUntil(find2::isFinishing);

        assertTrue(login.isFinishing() && find.isFinishing() && find1.isFinishing());
        // Setting the new password also logs the user in, leaving a token equal to the profile's
        // Guid.
        assertEquals(AppUtils.getToken(find2), AppUtils.getBaseinfo(find2).getGuid());
        main.pause().resume();
        assertEquals("阿明", text(main.get(), R.id.tv1));
        // The new password now logs in and the old one is refused with the server's message.
        assertTrue(tryLogin(PHONE, "secret_9").isFinishing());
        assertFalse(tryLogin(PHONE, "secret_1").isFinishing());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void findPasswordStepOneChecksPhoneAndCaptcha() {
        FindPasssWordActivity find = Robolectric.buildActivity(FindPasssWordActivity.class).setup().get();
        type(find, R.id.ed_name, "1380000000");
        type(find, R.id.ed_ya, CaptchaGenerator.getInstance().getCaptchaText());
        click(find, R.id.bt_submit);
        assertEquals("手机号不合法重新输入", ShadowToast.getTextOfLatestToast());
        type(find, R.id.ed_name, PHONE);
        type(find, R.id.ed_ya, "");
        click(find, R.id.bt_submit);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        String old = CaptchaGenerator.getInstance().getCaptchaText();
        click(find, R.id.vc_image);
        type(find, R.id.ed_ya, old);
        click(find, R.id.bt_submit);
        assertEquals("验证码输入有误", ShadowToast.getTextOfLatestToast());
        // The captcha replaced by the image tap is refused, and no next screen is started.
        assertNull(shadowOf(find).getNextStartedActivity());
        type(find, R.id.ed_ya, CaptchaGenerator.getInstance().getCaptchaText().toUpperCase());
        click(find, R.id.bt_submit);
        assertEquals(FindPasssWord1Activity.class.getName(),
                shadowOf(find).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void findPasswordRefusesEmptyOrWrongCodeBadPasswordsAndUnknownPhone() {
        String unknown = "13800000009";
        AppUtils.createBaseinfoTable(RuntimeEnvironment.getApplication());
        FindPasssWord1Activity find1 = Robolectric.buildActivity(FindPasssWord1Activity.class,
                new Intent().putExtra("ed_name", unknown)).setup().get();
        // Submitting with an empty code is refused locally, before any code has been requested.
        click(find1, R.id.bt_submit);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        click(find1, R.id.bt_vcode);
        waitForReply();
        type(find1, R.id.gencode, "abc");
        click(find1, R.id.bt_submit);
        waitForReply();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(find1).getNextStartedActivity());
        // a code the server refuses to send is not reported as sent
        FindPasssWord1Activity badPhone = Robolectric.buildActivity(FindPasssWord1Activity.class,
                new Intent().putExtra("ed_name", "1380000000")).setup().get();
        click(badPhone, R.id.bt_vcode);
        waitForReply();
        assertEquals("手机号不正确", ShadowToast.getTextOfLatestToast());

        // The phone is not a registered user, so the server answers step three with "用户不存在" and no
        // token is saved.
        FindPasssWord2Activity find2 = Robolectric.buildActivity(FindPasssWord2Activity.class, new Intent()
                .putExtra("ed_name", unknown).putExtra("gencode", server.smsCode(unknown))).setup().get();
        checkNewPasswords(find2, R.id.ed_name, R.id.ed_password);
        click(find2, R.id.bt_submit);
        waitForReply();
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(find2.isFinishing());
        assertFalse(AppUtils.isLoggedIn(find2));
        // The screen stayed open, so the same submission is sent again against a failing API and
        // the client's own failure toast is shown.
        System.setProperty("mita.api", "http://127.0.0.1:1");
        click(find2, R.id.bt_submit);
        waitForReply();
        assertEquals("修改失败", ShadowToast.getTextOfLatestToast());
    }

    // ---- the login state (issue 2) ----

    @Test
    public void loggedInMeansANonBlankSavedToken() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        assertFalse(AppUtils.isLoggedIn(app));
        // A token made only of spaces counts as logged out; any non-blank token counts as logged
        // in until clearToken removes it.
        AppUtils.saveToken(app, "  ");
        assertFalse(AppUtils.isLoggedIn(app));
        AppUtils.saveToken(app, "guid-1");
        assertTrue(AppUtils.isLoggedIn(app));
        AppUtils.clearToken(app);
        assertFalse(AppUtils.isLoggedIn(app));
    }

    // ---- helpers ----

    /** The app's main screen with the "Me" tab shown. */
    static ActivityController<MainTabActivity> meTab() {
        ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup();
        // Switches the main screen to the Me tab, where the account entries live.
        click(main.get(), R.id.lab_myinfo);
        return main;
    }

    /** A fresh login screen, the phone and password typed and sent, the reply waited for. */
    static LoginActivity tryLogin(String mov, String password) {
        // A new login screen is built on each call, so earlier attempts leave no typed text
        // behind.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.ed_name, mov);
        type(login, R.id.password_name, password);
        click(login, R.id.submit);
        waitForReply();
        return login;
    }

    /** Hands the result that {@code callee} set back to {@code caller}, which started it for a result. */
    static void returnResult(Activity caller, Activity callee) {
        // Passes the callee's own intent as the request, along with the result code and data it
        // set.
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(),
                shadowOf(callee).getResultIntent());
    }

    /** Idles until the loading dialog the screens show during a request is gone. */
    /**
     * The new-password rule of a screen with a new and a confirming field: an invalid new password,
     * an invalid confirmation and two that differ are each refused with their message. Leaves both
     * fields valid and equal, ready to submit.
     */
    static void checkNewPasswords(Activity screen, int newId, int confirmId) {
        // Checks the rules in order: a new password of only five characters is refused first.
        type(screen, newId, "abc12");
        type(screen, confirmId, "abc12");
        click(screen, R.id.bt_submit);
        assertEquals("新密码不合法重新输入", ShadowToast.getTextOfLatestToast());
        type(screen, newId, "secret_2");
        // Differs from the accepted new password only in its separator, and is refused as a
        // confirmation.
        type(screen, confirmId, "secret-2");
        click(screen, R.id.bt_submit);
        assertEquals("确认密码不合法重新输入", ShadowToast.getTextOfLatestToast());
        // Both fields are now valid but different, which triggers the mismatch message.
        type(screen, confirmId, "secret_3");
        click(screen, R.id.bt_submit);
        assertEquals("两次密码不一致重新输入", ShadowToast.getTextOfLatestToast());
        type(screen, confirmId, "secret_2");
    }

    static void waitForReply() {
        // progressDialog is a shared static field and is null until a screen has shown it, which
        // counts as no request pending.
        waitUntil(() -> AppUtils.progressDialog == null || !AppUtils.progressDialog.isShowing());
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        // performClick returns true only when a click listener ran, so the tap must be wired up,
        // not just the view present.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the text directly, with no key events; listeners on the field see only the text change.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps a button of the dialog shown last. */
    static void answer(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The last dialog must be a support AlertDialog that is still showing before its button is
        // tapped.
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        ((AlertDialog) dialog).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
