/*
 * Drives the one-key, account and phone registration dialogs that open from the login window
 * against the in-memory backend, checking both the successful path and the toasts that refuse bad
 * input. Each test starts through openFromLogin, which stores the hosting activity in
 * loginActivity so the login dialog shown after registering can be found again. count reads the
 * backend's command log, so a zero count proves that a refusal happened on the device without any
 * request. The phone tests switch phoneregister on in the backend config first, and then the same
 * register link opens the phone dialog instead of the account one.
 */
package com.belnedor.sdk.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.belnedor.sdk.LoginActivity;
import com.belnedor.sdk.SdkTestBase;
import com.belnedor.sdk.data.SpModel;
import com.elrivo.you.h5game.R;

import org.junit.Test;

/** One-key, account and phone registration from the login window. */
public class RegisterTest extends SdkTestBase {

    /**
     * Set by every openFromLogin call; phoneRegisterWithTheSentCode needs it because its
     * registration dialog is reached through a helper that returns the dialog, not the activity.
     */
    private Activity loginActivity;

    /**
     * Returns the activity that hosts the login dialog, because the dialog opened by the click is
     * looked up on that same activity.
     */
    private Activity openFromLogin(int id) {
        LoginDialog loginWindow = openLogin();
        loginActivity = loginWindow.getActivity();
        click(loginWindow, id);
        return loginActivity;
    }

    /**
     * Counts exact matches only, so asking for "reg" does not also count "reg_phone" entries.
     */
    private long count(String command) {
        return backend.commands.stream().filter(command::equals).count();
    }

    @Test
    public void oneKeyRegisterFillsAFreeAccountAndGoesOnToLogin() {
        OneRegisterDialog one = dialog(openFromLogin(R.id.ll_tourist_login), OneRegisterDialog.class);
        // The generated name and password arrive after the dialog opens, so the fields are read
        // only once the name is filled.
        waitFor("free account", () -> !field(one, R.id.et_user_name).isEmpty());
        String name = field(one, R.id.et_user_name);
        String password = field(one, R.id.et_password);
        pause();
        click(one, R.id.btn_register);
        // Registration counts as done only when the backend stores exactly the password shown in
        // the dialog and the success toast has appeared.
        waitFor("registered", () -> password.equals(backend.passwordOf(name)) && toasts().contains("注册成功"));
        assertEquals(name, SpModel.getUserName(app));
        // After success a fresh LoginActivity is launched from the game, and its dialog must come
        // prefilled with the new credentials.
        LoginDialog next = dialog(launchNext(game, LoginActivity.class), LoginDialog.class);
        assertEquals(name, field(next, R.id.et_account));
        assertEquals(password, field(next, R.id.et_password));
    }

    @Test
    public void oneKeyRegisterRefusals() {
        // Pre-registered so that the third attempt passes every local check and is refused only by
        // the server.
        backend.addAccount("taken01", "secret1");
        OneRegisterDialog one = dialog(openFromLogin(R.id.ll_tourist_login), OneRegisterDialog.class);
        waitFor("free account", () -> !field(one, R.id.et_user_name).isEmpty());
        // "ab" has 2 characters, below the 6-character minimum.
        type(one, R.id.et_user_name, "ab");
        click(one, R.id.btn_register);
        assertTrue(toasts().contains("账号须为6-20位字母、数字或下划线"));
        type(one, R.id.et_user_name, "player01");
        type(one, R.id.et_password, "123");
        click(one, R.id.btn_register);
        assertTrue(toasts().contains("密码须为6-20位字母、数字或符号"));
        // Both refusals above stayed local, so no "reg" request was sent.
        assertEquals(0, count("reg"));
        type(one, R.id.et_user_name, "taken01");
        type(one, R.id.et_password, "secret9");
        click(one, R.id.btn_register);
        // The reply is asynchronous, so the test polls for the toast instead of asserting it at
        // once.
        waitFor("name taken", () -> "该账号已存在".equals(toastText()));
    }

    @Test
    public void closedRegistrationOpensNothing() {
        // With closereg set, the tourist row and the register link both only toast, no
        // registration dialog opens, and the login dialog stays up.
        backend.config.put("closereg", 1);
        Activity login = openFromLogin(R.id.ll_tourist_login);
        assertEquals("注册暂未开放", toastText());
        assertNull(dialog(login, OneRegisterDialog.class));
        click(dialog(login, LoginDialog.class), R.id.tv_register_now);
        assertEquals("注册暂未开放", toastText());
        assertNotNull(dialog(login, LoginDialog.class));
    }

    @Test
    public void accountRegisterReturnsToTheFilledLoginWindow() {
        // phoneregister is 0 in the default config, so the register link opens the account dialog.
        Activity login = openFromLogin(R.id.tv_register_now);
        CommonRegisterDialog reg = dialog(login, CommonRegisterDialog.class);
        type(reg, R.id.et_account, "player07");
        type(reg, R.id.et_password, "secret7");
        type(reg, R.id.et_repeat_password, "secret7");
        click(reg, R.id.btn_register);
        waitFor("registered", () -> "注册成功".equals(toastText()));
        assertEquals("secret7", backend.passwordOf("player07"));
        LoginDialog next = dialog(login, LoginDialog.class);
        assertNotNull(next);
        assertEquals("player07", field(next, R.id.et_account));
    }

    @Test
    public void accountRegisterRefusals() {
        backend.addAccount("taken01", "secret1");
        CommonRegisterDialog reg = dialog(openFromLogin(R.id.tv_register_now), CommonRegisterDialog.class);
        // Chinese characters fail the letters, digits and underscore rule.
        type(reg, R.id.et_account, "玩家");
        type(reg, R.id.et_password, "secret7");
        type(reg, R.id.et_repeat_password, "secret7");
        click(reg, R.id.btn_register);
        assertEquals("账号须为6-20位字母、数字或下划线", toastText());
        // The name is now valid but taken; the mismatched repeat password is refused first, on the
        // device, so "reg" stays at zero.
        type(reg, R.id.et_account, "taken01");
        type(reg, R.id.et_repeat_password, "secret8");
        click(reg, R.id.btn_register);
        assertEquals("两次输入的密码不一致", toastText());
        assertEquals(0, count("reg"));
        // Once the passwords match, the request is sent and the server refuses the taken name.
        type(reg, R.id.et_repeat_password, "secret7");
        click(reg, R.id.btn_register);
        waitFor("name taken", () -> "该账号已存在".equals(toastText()));
    }

    private TelRegisterDialog openPhoneRegister() {
        // Set before the window opens so that the register link leads to the phone dialog.
        backend.config.put("phoneregister", 1);
        return dialog(openFromLogin(R.id.tv_register_now), TelRegisterDialog.class);
    }

    @Test
    public void phoneRegisterWithTheSentCode() {
        TelRegisterDialog tel = openPhoneRegister();
        ListView areas = tel.getView().findViewById(R.id.lv_area_list);
        // Row 0 picks +886 and row 1 switches back to +86; 13800000001 has 11 digits starting with
        // 13, which fits the backend's mainland pattern 1[3-9] plus 9 digits.
        areas.performItemClick(null, 0, 0);
        waitFor("area", () -> field(tel, R.id.tv_area).equals("中国台湾 +886"));
        areas.performItemClick(null, 1, 1);
        waitFor("area", () -> field(tel, R.id.tv_area).equals("中国大陆 +86"));
        type(tel, R.id.et_tel, "13800000001");
        click(tel, R.id.btn_send_code);
        waitFor("code sent", () -> "验证码已发送至13800000001".equals(toastText()));
        // A second tap inside the 60-second wait is refused on the device, so exactly one
        // "checkcode" request is recorded.
        click(tel, R.id.btn_send_code);
        assertEquals("请60秒后再获取验证码", toastText());
        assertEquals(1, count("checkcode"));
        type(tel, R.id.et_password, "secret1");
        // Uses the six-digit code the backend generated for this number.
        type(tel, R.id.et_identifying_code, backend.sentCode("13800000001"));
        click(tel, R.id.btn_register);
        waitFor("registered", () -> "注册成功".equals(toastText()));
        assertEquals("secret1", backend.passwordOf("13800000001"));
        assertEquals("13800000001", field(dialog(loginActivity, LoginDialog.class), R.id.et_account));
    }

    @Test
    public void phoneRegisterRefusals() {
        // Pre-registered with the phone number as its username, so the backend's phone
        // registration refuses it before it checks the code.
        backend.addAccount("13800000002", "secret2");
        TelRegisterDialog tel = openPhoneRegister();
        type(tel, R.id.et_tel, "13800000001");
        click(tel, R.id.btn_send_code);
        waitFor("code sent", () -> backend.sentCode("13800000001") != null);
        type(tel, R.id.et_password, "secret1");
        // Picks a code that cannot equal the one the backend sent: "111111" when the sent code
        // happens to be "000000", otherwise "000000".
        type(tel, R.id.et_identifying_code, "000000".equals(backend.sentCode("13800000001")) ? "111111" : "000000");
        click(tel, R.id.btn_register);
        waitFor("wrong code", () -> "验证码错误".equals(toastText()));
        // Only the number changes; the backend checks for an existing account before the code, so
        // the wrong code now gives the "already registered" toast.
        type(tel, R.id.et_tel, "13800000002");
        click(tel, R.id.btn_register);
        waitFor("phone taken", () -> "该手机号已注册".equals(toastText()));
        // The refused registration must leave the existing account's password as it was.
        assertFalse(backend.passwordOf("13800000002").equals("secret1"));
    }
}
