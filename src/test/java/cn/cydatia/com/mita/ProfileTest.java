/*
 * Drives the profile screens of a logged-in user against the test server from ServerTestBase. Each
 * test logs in, moves from the Me tab to the next screen by clicking a view and following the
 * activity it started, and then checks three things: the text on screen, the base info AppUtils
 * stores, and the user record on the server. The bound-phone and password flows chain four
 * screens, with waitForReply after each submit so the request that opens the next screen can
 * finish first. The validation tests build one screen directly with Robolectric and read the
 * latest toast. The click, type and result helpers are shared statically from AccountTest.
 */
package cn.cydatia.com.mita;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.cydatia.com.mita.activity.AboutActivity;
import cn.cydatia.com.mita.activity.AccountSecurityActivity;
import cn.cydatia.com.mita.activity.EdetPassword1Activity;
import cn.cydatia.com.mita.activity.EdetPassword2Activity;
import cn.cydatia.com.mita.activity.EdetPasswordActivity;
import cn.cydatia.com.mita.activity.EmailActivity;
import cn.cydatia.com.mita.activity.LoginActivity;
import cn.cydatia.com.mita.activity.MainTabActivity;
import cn.cydatia.com.mita.activity.ModificationPone1Activity;
import cn.cydatia.com.mita.activity.ModificationPone2Activity;
import cn.cydatia.com.mita.activity.ModificationPone3Activity;
import cn.cydatia.com.mita.activity.ModificationPoneActivity;
import cn.cydatia.com.mita.activity.MyinfoAcitivty;
import cn.cydatia.com.mita.activity.NickActivity;
import cn.cydatia.com.mita.activity.ServiceActivity;
import cn.cydatia.com.mita.activity.SettingsActivity;
import cn.cydatia.com.mita.utils.AppUtils;

import static cn.cydatia.com.mita.AccountTest.answer;
import static cn.cydatia.com.mita.AccountTest.click;
import static cn.cydatia.com.mita.AccountTest.meTab;
import static cn.cydatia.com.mita.AccountTest.returnResult;
import static cn.cydatia.com.mita.AccountTest.tryLogin;
import static cn.cydatia.com.mita.AccountTest.type;
import static cn.cydatia.com.mita.AccountTest.waitForReply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 24-28: personal info and nickname, bound phone, password, e-mail, settings and log out. */
public class ProfileTest extends ServerTestBase {

    /**
     * The account every test logs in with; the server starts it with the nickname 用户0001, as the
     * first test asserts. OTHER is a second number: the phone-change flow moves the account to it,
     * and the check test registers it first so that it counts as taken.
     */
    private static final String PHONE = "13900000001";
    private static final String PASSWORD = "secret_1";
    private static final String OTHER = "13900000002";

    // ---- job 24: personal info and nickname ----

    @Test
    public void newNicknameShowsOnMeTabAndInTheNextLogin() {
        // On the Me tab, tv1 shows the nickname and tv2 opens the personal info screen.
        ActivityController<MainTabActivity> main = loggedInMeTab();
        assertEquals("用户0001", text(main.get(), R.id.tv1));
        click(main.get(), R.id.tv2);
        MyinfoAcitivty info = follow(main.get(), MyinfoAcitivty.class);
        assertEquals("用户0001", text(info, R.id.myinfo_nickname));
        assertEquals(PHONE, text(info, R.id.myinfo_phone));
        click(info, R.id.myinfo_nick_rl);
        NickActivity nick = follow(info, NickActivity.class);
        // The spaces around the name are typed on purpose, because the screen must save the
        // trimmed value, as the assertions below show.
        type(nick, R.id.ed_name, " 小明 ");
        click(nick, R.id.submit);
        // The nick screen finishes only after the server has saved the name, so the test waits
        // instead of assuming a synchronous save.
        waitUntil(nick::isFinishing);
        // Hands the nick screen's result back to the info screen, which must then refresh its
        // nickname field for the next assertion to pass.
        returnResult(info, nick);
        assertEquals("小明", text(info, R.id.myinfo_nickname));
        click(info, R.id.btn_back);
        returnResult(main.get(), info);
        // Pausing and resuming the main screen makes the Me tab read the stored info again, as it
        // would when the user comes back to it.
        main.pause().resume();

        // The new name is checked in four places: the Me tab, the local base info, the server's
        // user record and the result of a fresh login.
        assertEquals("小明", text(main.get(), R.id.tv1));
        assertEquals("小明", AppUtils.getBaseinfo(nick).getNickname());
        assertEquals("小明", server.userByMov(PHONE).get("NickName"));
        LoginActivity again = tryLogin(PHONE, PASSWORD);
        // A fresh login returns the nickname in its result intent, so this proves that the server
        // copy was changed and not only the local one.
        assertEquals("小明", shadowOf(again).getResultIntent().getStringExtra("NickName"));
    }

    @Test
    public void nicknameAndEmailMustNotBeEmpty() {
        logIn(PHONE, PASSWORD);
        // Built directly rather than reached by navigation, because only the local empty check is
        // under test; setup runs create, start and resume.
        NickActivity nick = Robolectric.buildActivity(NickActivity.class).setup().get();
        // Only spaces still count as empty, so the screen trims the input before it checks.
        type(nick, R.id.ed_name, "   ");
        click(nick, R.id.submit);
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(nick.isFinishing());
        EmailActivity email = Robolectric.buildActivity(EmailActivity.class).setup().get();
        type(email, R.id.ed_name, " ");
        click(email, R.id.submit);
        assertEquals("邮箱不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(email.isFinishing());
        // The server still has the default nickname, so the refused submit saved nothing.
        assertEquals("用户0001", server.userByMov(PHONE).get("NickName"));
    }

    // ---- job 25: change the bound phone ----

    @Test
    public void changeBoundPhoneThenLogInWithTheNewOne() {
        AccountSecurityActivity security = accountSecurity();
        // On this screen, tv_nickname shows the bound phone number.
        assertEquals(PHONE, text(security, R.id.tv_nickname));
        click(security, R.id.Phone_layout);
        ModificationPoneActivity oldPhone = follow(security, ModificationPoneActivity.class);
        // The first step is prefilled with the current phone, and submitting it asks the server
        // for an SMS code.
        assertEquals(PHONE, text(oldPhone, R.id.ed_name));
        click(oldPhone, R.id.submit);
        waitForReply();
        ModificationPone1Activity oldCode = follow(oldPhone, ModificationPone1Activity.class);
        // server.smsCode reads the code that the test server issued for this number, so the test
        // types the real code.
        type(oldCode, R.id.gencode, server.smsCode(PHONE));
        click(oldCode, R.id.bt_submit);
        waitForReply();
        ModificationPone2Activity newPhone = follow(oldCode, ModificationPone2Activity.class);
        type(newPhone, R.id.ed_newphone, OTHER);
        click(newPhone, R.id.submit);
        waitForReply();
        ModificationPone3Activity newCode = follow(newPhone, ModificationPone3Activity.class);
        type(newCode, R.id.gencode, server.smsCode(OTHER));
        click(newCode, R.id.bt_submit);
        waitForReply();

        // A successful change ends on the login screen; every earlier screen in the chain has
        // finished and the local session is cleared.
        LoginActivity login = follow(newCode, LoginActivity.class);
        assertTrue(security.isFinishing() && oldPhone.isFinishing() && oldCode.isFinishing() && newPhone.isFinishing());
        assertNull(AppUtils.getBaseinfo(login));
        assertFalse(AppUtils.isLoggedIn(login));
        // The server no longer knows the account under the old number.
        assertNull(server.userByMov(PHONE));
        type(login, R.id.ed_name, OTHER);
        type(login, R.id.password_name, PASSWORD);
        click(login, R.id.submit);
        waitUntil(login::isFinishing);
        // The same password now logs in with the new number, and the stored base info carries that
        // number.
        assertEquals(OTHER, AppUtils.getBaseinfo(login).getMov());
    }

    @Test
    public void changePhoneChecksCodesAndTheNewNumber() {
        logIn(PHONE, PASSWORD);
        // Registers OTHER in advance, so the last step below must refuse it as already in use.
        server.addUser(OTHER, "secret_2", "别人");
        // The extra "mov" carries the phone that this code screen sends to and checks against.
        ModificationPone1Activity oldCode = Robolectric.buildActivity(ModificationPone1Activity.class,
                new Intent().putExtra("mov", PHONE)).setup().get();
        // An empty code is refused on the screen before any request is sent, so no waitForReply is
        // needed here.
        click(oldCode, R.id.bt_submit);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        click(oldCode, R.id.bt_vcode);
        waitForReply();
        assertEquals("获取验证码成功", ShadowToast.getTextOfLatestToast());
        // A code that doesn't match is refused by the server, and no next screen is started.
        type(oldCode, R.id.gencode, "abc");
        click(oldCode, R.id.bt_submit);
        waitForReply();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(oldCode).getNextStartedActivity());
        // a code the server refuses to send is not reported as sent (old and new phone)
        ModificationPone1Activity badOld = Robolectric.buildActivity(ModificationPone1Activity.class,
                new Intent().putExtra("mov", "1390000000")).setup().get();
        // The number has ten digits, one fewer than PHONE; the server refuses to send a code to
        // it.
        click(badOld, R.id.bt_vcode);
        waitForReply();
        assertEquals("手机号不正确", ShadowToast.getTextOfLatestToast());
        ModificationPone3Activity badNew = Robolectric.buildActivity(ModificationPone3Activity.class,
                new Intent().putExtra("mov", "1390000000")).setup().get();
        click(badNew, R.id.bt_vcode);
        waitForReply();
        assertEquals("手机号不正确", ShadowToast.getTextOfLatestToast());

        // Built without an extra; an empty number and a ten-digit number are both refused on the
        // screen, and the null smsCode shows that no code was requested.
        ModificationPone2Activity newPhone = Robolectric.buildActivity(ModificationPone2Activity.class).setup().get();
        click(newPhone, R.id.submit);
        assertEquals("输入手机号码不合法重新输入", ShadowToast.getTextOfLatestToast());
        type(newPhone, R.id.ed_newphone, "1390000000");
        click(newPhone, R.id.submit);
        assertEquals("输入手机号码不合法重新输入", ShadowToast.getTextOfLatestToast());
        assertNull(server.smsCode("1390000000"));

        ModificationPone3Activity newCode = Robolectric.buildActivity(ModificationPone3Activity.class,
                new Intent().putExtra("mov", OTHER)).setup().get();
        click(newCode, R.id.bt_submit);
        // The empty-code message on this screen differs from the one on the old-phone code screen.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        click(newCode, R.id.bt_vcode);
        waitForReply();
        assertEquals("获取验证码成功", ShadowToast.getTextOfLatestToast());
        type(newCode, R.id.gencode, server.smsCode(OTHER));
        click(newCode, R.id.bt_submit);
        waitForReply();
        // Even with the right code, the server refuses a number that another user already has; the
        // local phone stays PHONE.
        assertEquals("该手机号已被使用", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(newCode).getNextStartedActivity());
        assertEquals(PHONE, AppUtils.getBaseinfo(newCode).getMov());
    }

    // ---- job 26: change the password ----

    @Test
    public void changePasswordThenOnlyTheNewOneLogsIn() {
        AccountSecurityActivity security = accountSecurity();
        click(security, R.id.namepassword);
        // The first step is prefilled with the bound phone and asks for a code, as in the
        // phone-change flow.
        EdetPasswordActivity phone = follow(security, EdetPasswordActivity.class);
        assertEquals(PHONE, text(phone, R.id.ed_name));
        click(phone, R.id.submit);
        waitForReply();
        EdetPassword1Activity code = follow(phone, EdetPassword1Activity.class);
        type(code, R.id.gencode, server.smsCode(PHONE));
        click(code, R.id.bt_submit);
        waitForReply();
        EdetPassword2Activity passwords = follow(code, EdetPassword2Activity.class);
        // The old password comes first, then the new one twice.
        type(passwords, R.id.ed_password, PASSWORD);
        type(passwords, R.id.ed_newpassword, "secret_2");
        type(passwords, R.id.ok_ed_newpassword, "secret_2");
        click(passwords, R.id.bt_submit);
        waitForReply();

        // As with a phone change, success ends on the login screen with every earlier screen
        // finished and the session cleared.
        follow(passwords, LoginActivity.class);
        assertTrue(security.isFinishing() && phone.isFinishing() && code.isFinishing() && passwords.isFinishing());
        assertFalse(AppUtils.isLoggedIn(passwords));
        assertNull(AppUtils.getBaseinfo(passwords));
        // tryLogin returns the login screen; if it is still open, the login failed, and the toast
        // gives the reason.
        assertFalse(tryLogin(PHONE, PASSWORD).isFinishing());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(tryLogin(PHONE, "secret_2").isFinishing());
    }

    @Test
    public void changePasswordChecksCodeNewPasswordsAndTheOldOne() {
        logIn(PHONE, PASSWORD);
        EdetPassword1Activity code = Robolectric.buildActivity(EdetPassword1Activity.class,
                new Intent().putExtra("mov", PHONE)).setup().get();
        click(code, R.id.bt_submit);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        click(code, R.id.bt_vcode);
        waitForReply();
        type(code, R.id.gencode, "abc");
        click(code, R.id.bt_submit);
        waitForReply();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(code).getNextStartedActivity());

        // This screen takes the phone in the extra "ed_name", while the code screens use "mov".
        EdetPassword2Activity passwords = Robolectric.buildActivity(EdetPassword2Activity.class,
                new Intent().putExtra("ed_name", PHONE)).setup().get();
        type(passwords, R.id.ed_password, "wrong_1");
        // After this shared helper, the two new-password fields must pass the screen's own checks,
        // since the next submit reaches the server, which then refuses the wrong old password.
        AccountTest.checkNewPasswords(passwords, R.id.ed_newpassword, R.id.ok_ed_newpassword);
        click(passwords, R.id.bt_submit);
        waitForReply();
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(AppUtils.isLoggedIn(passwords));
        assertNull(shadowOf(passwords).getNextStartedActivity());
        // Points the app's API at an address where the request fails, so the same submit now shows
        // the generic failure toast.
        System.setProperty("mita.api", "http://127.0.0.1:1");
        click(passwords, R.id.bt_submit);
        waitForReply();
        assertEquals("修改失败", ShadowToast.getTextOfLatestToast());
    }

    // ---- job 27: e-mail ----

    @Test
    public void setEmailShowsOnAccountSecurity() {
        AccountSecurityActivity security = accountSecurity();
        // The e-mail field is empty before one is set.
        assertEquals("", text(security, R.id.tv_emali));
        click(security, R.id.emali_layout);
        EmailActivity email = follow(security, EmailActivity.class);
        type(email, R.id.ed_name, "ming@mail.example");
        click(email, R.id.submit);
        // The e-mail screen finishes once the server has saved the address; its result is then
        // handed back so that the security screen refreshes.
        waitUntil(email::isFinishing);
        returnResult(security, email);

        assertEquals("ming@mail.example", text(security, R.id.tv_emali));
        assertEquals("ming@mail.example", AppUtils.getBaseinfo(email).getEmail());
        assertEquals("ming@mail.example", server.userByMov(PHONE).get("Email"));
    }

    // ---- job 28: settings and log out ----

    @Test
    public void settingsShowCacheAboutServiceAndLogOutAfterConfirming() throws IOException {
        ActivityController<MainTabActivity> main = loggedInMeTab();
        // Writes 3 × 1024 × 1024 = 3,145,728 bytes into the cache directory; divided by 1,048,576,
        // that is the 3.00MB the settings screen must show.
        try (FileOutputStream out = new FileOutputStream(new File(main.get().getCacheDir(), "pictures.bin"))) {
            out.write(new byte[3 * 1024 * 1024]);
        }
        click(main.get(), R.id.settings);
        SettingsActivity settings = follow(main.get(), SettingsActivity.class);
        assertEquals("3.00MB", text(settings, R.id.tv_cachecount));
        click(settings, R.id.about_my);
        AboutActivity about = follow(settings, AboutActivity.class);
        // The label is 当前版本 followed by the app's version name from AppUtils.
        assertEquals("当前版本" + AppUtils.getVersionName(about), text(about, R.id.about_version));
        // Under Robolectric the settings screen still takes clicks after the about screen has
        // started.
        click(settings, R.id.service);
        ServiceActivity service = follow(settings, ServiceActivity.class);
        // visibleTexts collects the texts shown under the service screen's window, and the
        // agreement string must be among them.
        assertTrue(visibleTexts(service.getWindow().getDecorView()).contains(service.getString(R.string.app_agreement)));

        click(settings, R.id.exit_login);
        View message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("您确定要注销吗？", ((android.widget.TextView) message).getText().toString());
        // Cancelling the confirm dialog keeps the session and leaves the settings screen open.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(AppUtils.isLoggedIn(settings));
        assertFalse(settings.isFinishing());
        // The token is the session key that the server maps to the phone; it is kept so the test
        // can check that the server drops it on log out.
        String guid = AppUtils.getToken(settings);
        assertEquals(PHONE, server.sessionMov(guid));
        click(settings, R.id.exit_login);
        // Confirming logs out through the server, hence the wait for its reply before the checks.
        answer(DialogInterface.BUTTON_POSITIVE);
        waitForReply();

        follow(settings, LoginActivity.class);
        assertTrue(settings.isFinishing());
        assertFalse(AppUtils.isLoggedIn(settings));
        assertNull(AppUtils.getBaseinfo(settings));
        assertNull(server.sessionMov(guid));
        // Back on the Me tab, the logged-out state shows: tv1 reads 密码/注册, tv2 is hidden, and
        // login_rl opens the login screen.
        main.pause().resume();
        assertEquals("密码/注册", text(main.get(), R.id.tv1));
        assertFalse(main.get().findViewById(R.id.tv2).isShown());
        click(main.get(), R.id.login_rl);
        assertNotNull(follow(main.get(), LoginActivity.class));
    }

    // ---- helpers ----

    /** Logged in through the real login screen; the main screen with the "Me" tab shown. */
    private ActivityController<MainTabActivity> loggedInMeTab() {
        logIn(PHONE, PASSWORD);
        return meTab();
    }

    /** Logged in, the account security screen opened from the "Me" tab. */
    private AccountSecurityActivity accountSecurity() {
        ActivityController<MainTabActivity> main = loggedInMeTab();
        // anquan is the Me tab entry that opens account security.
        click(main.get(), R.id.anquan);
        return follow(main.get(), AccountSecurityActivity.class);
    }
}
