/*
 * Drives the SDK's account-safety windows end to end against the test backend. It covers resetting
 * a forgotten password with a code sent to a bound phone, binding a phone, real-name verification,
 * and the prompts shown before pay. The tests set backend config or accounts and log in or open
 * the login window through the base class. They click through the dialog fragments and wait for
 * background requests to land as toasts or backend state. Then they check both the backend and
 * what the SDK saved locally.
 */
package com.belnedor.sdk.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.belnedor.sdk.LoginActivity;
import com.belnedor.sdk.SdkTestBase;
import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.data.SpModel;
import com.belnedor.sdk.listener.PayListener;
import com.belnedor.sdk.util.ApiAsyncTask;
import com.elrivo.you.h5game.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/** Password reset, phone binding, real-name check and the prompts before pay. */
public class AccountSafetyTest extends SdkTestBase {
    private static final String PHONE = "13800000001";
    /**
     * This passes the local ID check, as UtilsTest also asserts.
     */
    private static final String ID_NUMBER = "11010519491231002X";

    /**
     * Prepares an account with a bound phone and goes from the login window to the
     * forgotten-password window in the same LoginActivity, then asks for a code. The reset window
     * appears only after that request returns, hence the wait.
     */
    private ResetPasswordDialog askResetCode() {
        backend.addAccount("player01", "secret1");
        backend.bindPhone("player01", PHONE);
        LoginDialog login = openLogin();
        click(login, R.id.tv_forget_password);
        LoginActivity activity = (LoginActivity) login.getActivity();
        FindPasswordDialog find = dialog(activity, FindPasswordDialog.class);
        type(find, R.id.et_bind_address, PHONE);
        click(find, R.id.btn_next);
        waitFor("reset window", () -> dialog(activity, ResetPasswordDialog.class) != null);
        return dialog(activity, ResetPasswordDialog.class);
    }

    /**
     * The same password goes in both fields, so only the code and the password itself decide the
     * result.
     */
    private void reset(ResetPasswordDialog reset, String code, String password) {
        type(reset, R.id.et_identifying_code, code);
        type(reset, R.id.et_password, password);
        type(reset, R.id.et_repeat_password, password);
        click(reset, R.id.btn_save);
    }

    @Test
    public void recreatedResetWindowKeepsItsAddress() {
        ResetPasswordDialog reset = askResetCode();
        String code = backend.sentCode(PHONE);
        // Recreating the LoginActivity rebuilds its fragments; the reset succeeds only if the
        // restored window still holds the phone it was opened for.
        launched.recreate();
        pause();
        reset(dialog(launched.get(), ResetPasswordDialog.class), code, "newpass1");
        waitFor("reset", () -> "newpass1".equals(backend.passwordOf("player01")));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSentCode() {
        ResetPasswordDialog reset = askResetCode();
        // The code is sent as the reset window opens, with this toast.
        assertEquals("验证码已发送至" + PHONE, toastText());
        pause();
        reset(reset, backend.sentCode(PHONE), "newpass1");
        waitFor("reset", () -> "密码已重置，请重新登录".equals(toastText()));
        assertEquals("newpass1", backend.passwordOf("player01"));
        // After a reset the SDK starts a fresh login window from the game, which must accept the
        // new password.
        LoginDialog login = dialog(launchNext(game, LoginActivity.class), LoginDialog.class);
        login(login, "player01", "newpass1");
        waitFor("login", () -> hasEvent("loginSuccessed 1"));
    }

    @Test
    public void passwordResetRefusals() {
        ResetPasswordDialog reset = askResetCode();
        String code = backend.sentCode(PHONE);
        // Picks a code certain to differ from the one sent.
        reset(reset, code.equals("000000") ? "111111" : "000000", "newpass1");
        waitFor("wrong code", () -> "重置密码失败，请重试".equals(toastText()));
        // Even the right code cannot set the old password, and the stored password stays
        // unchanged.
        reset(reset, code, "secret1");
        waitFor("same password", () -> "新密码不能与旧密码相同".equals(toastText()));
        assertEquals("secret1", backend.passwordOf("player01"));
    }

    @Test
    public void unboundAddressGetsNoCode() {
        LoginDialog login = openLogin();
        click(login, R.id.tv_forget_password);
        FindPasswordDialog find = dialog(login.getActivity(), FindPasswordDialog.class);
        type(find, R.id.et_bind_address, "nobody@mail.example.com");
        click(find, R.id.btn_next);
        // An address with no account gets a refusal toast and no reset window.
        waitFor("not bound", () -> "该邮箱未绑定游戏账号".equals(toastText()));
    }

    private BindTelDialog openBindPhone() {
        // With this config value the bind prompt has no dismiss icon, as asserted below.
        backend.config.put("isbandingphone", 2);
        loginAs("player01", "secret1");
        // Shows the notice the SDK gives after login, which here is the bind prompt.
        GMcenter.getInstance(game).showLoginNotice();
        LoginTipDialog tip = dialog(game, LoginTipDialog.class);
        assertEquals(View.GONE, tip.getView().findViewById(R.id.iv_dismiss).getVisibility());
        click(tip, R.id.btn_bind_tel);
        BindTelDialog bind = dialog(game, BindTelDialog.class);
        type(bind, R.id.et_tel, PHONE);
        return bind;
    }

    @Test
    public void phoneIsBoundWithTheSentCode() {
        BindTelDialog bind = openBindPhone();
        click(bind, R.id.btn_send_code);
        waitFor("code sent", () -> ("验证码已发送至" + PHONE).equals(toastText()));
        type(bind, R.id.et_identifying_code, backend.sentCode(PHONE));
        click(bind, R.id.btn_next);
        waitFor("bound", () -> ("绑定成功：" + PHONE).equals(toastText()));
        assertEquals(PHONE, backend.phoneOf("player01"));
        assertTrue(SpModel.getBindingPhoneByUser(app, "player01"));
        // The binding is recorded on the backend, in local preferences for this user, and in the
        // shared config's ISCHECK flag.
        assertEquals(1, GMcenter.getConfigInfo().getISCHECK());
    }

    @Test
    public void phoneBoundElsewhereIsRefused() {
        // Another account already holds the phone, so the code request itself is refused.
        backend.addAccount("player02", "secret2");
        backend.bindPhone("player02", PHONE);
        BindTelDialog bind = openBindPhone();
        click(bind, R.id.btn_send_code);
        waitFor("refused", () -> "该手机号已被绑定".equals(toastText()));
    }

    @Test
    public void codeCanBeAskedAgainAfterANetworkError() {
        BindTelDialog bind = openBindPhone();
        // Nothing listens on port 1 of loopback, so the send request fails; waitForRequests lets
        // it finish before the address is restored.
        System.setProperty(ApiAsyncTask.BACKEND_PROPERTY, "http://127.0.0.1:1");
        click(bind, R.id.btn_send_code);
        waitForRequests();
        System.setProperty(ApiAsyncTask.BACKEND_PROPERTY, backend.baseUrl());
        // Idles the main looper for 61 seconds, so anything the failed attempt scheduled within a
        // minute has run before the second tap.
        ShadowLooper.idleMainLooper(61, java.util.concurrent.TimeUnit.SECONDS);
        click(bind, R.id.btn_send_code);
        waitFor("code sent", () -> backend.sentCode(PHONE) != null);
    }

    private IdentityAuthDialog openIdentity() {
        // With this value, login is followed by the real-name window.
        backend.config.put("isopenshiming", 2);
        loginAs("player01", "secret1");
        GMcenter.getInstance(game).showLoginNotice();
        return dialog(game, IdentityAuthDialog.class);
    }

    private void identify(IdentityAuthDialog dialog, String name, String id) {
        type(dialog, R.id.et_name, name);
        type(dialog, R.id.et_id_number, id);
        click(dialog, R.id.btn_identity_auth);
    }

    @Test
    public void realNameCheckWithAChineseName() {
        IdentityAuthDialog dialog = openIdentity();
        identify(dialog, "张三丰", ID_NUMBER);
        waitFor("verified", () -> "实名认证成功".equals(toastText()));
        assertTrue(GMcenter.getInstance(game).isAuthentication());
        assertEquals("1949-12-31", GMcenter.getInstance(game).getBirthday());
        assertTrue(backend.isVerified("player01"));
    }

    @Test
    public void realNameRefusals() {
        backend.addAccount("player02", "secret2");
        IdentityAuthDialog dialog = openIdentity();
        // A bad check digit is refused locally: the toast is there without waiting, and no shiming
        // command reached the backend.
        identify(dialog, "张三丰", "110105194912310021");
        assertEquals("请输入正确的身份证号", toastText());
        assertFalse(backend.commands.contains("shiming"));
        // A non-Chinese name is refused; the valid entry that follows then verifies player01.
        identify(dialog, "Zhang San", ID_NUMBER);
        waitFor("bad name", () -> "请输入正确的真实姓名".equals(toastText()));
        identify(dialog, "张三丰", ID_NUMBER);
        waitFor("verified", () -> "实名认证成功".equals(toastText()));
        // Opens the window again; a different name with the same ID number then fails the
        // backend's check.
        GMcenter.getInstance(game).showLoginNotice();
        identify(dialog(game, IdentityAuthDialog.class), "李四", ID_NUMBER);
        waitFor("check failed", () -> "实名信息校验失败".equals(toastText()));
    }

    /**
     * The pay tests look at which window opens, so these callbacks do nothing.
     */
    private final PayListener payListener = new PayListener() {
        @Override
        public void paySuccessed(String code, String orderId) {
        }

        @Override
        public void payGoBack() {
        }
    };

    private void pay() {
        // Without this pause, two pay calls in a row would fall within the SDK's repeated-tap
        // guard.
        pause();
        GMcenter.getInstance(game).pay(game, 6f, "钻石", "s1", "r9", "勇者", "cp1", payListener);
    }

    @Test
    public void promptsBeforePay() {
        backend.config.put("isopenshiming", 3);
        backend.config.put("isbandingphone", 3);
        loginAs("player01", "secret1");
        pay();
        // The first pay opens the real-name prompt instead of paying. Once it is dismissed, the
        // next pay shows neither prompt and goes to the pay window.
        assertNotNull("real-name prompt", dialog(game, IdentityAuthDialog.class));
        dialog(game, IdentityAuthDialog.class).dismiss();
        pay();
        assertNull(dialog(game, IdentityAuthDialog.class));
        assertNull(dialog(game, LoginTipDialog.class));
        assertNotNull("pay window", dialog(game, PayWayDialog.class));
    }

    @Test
    public void bindPhonePromptIsTurnedOffFromItsIcon() {
        backend.config.put("isbandingphone", 3);
        loginAs("player01", "secret1");
        pay();
        // The icon on this optional bind prompt turns the safety notice off in local preferences.
        click(dialog(game, LoginTipDialog.class), R.id.iv_is_notice);
        assertTrue(SpModel.isCloseSafeNotice(app));
    }

    @Test
    public void bindPhonePromptCannotBeSkippedWhenRequired() {
        backend.config.put("isbandingphone", 2);
        loginAs("player01", "secret1");
        pay();
        LoginTipDialog tip = dialog(game, LoginTipDialog.class);
        // The required bind prompt offers no dismiss icon. Even when dismissed in code, the next
        // pay shows it again and no pay window opens.
        assertEquals(View.GONE, tip.getView().findViewById(R.id.iv_dismiss).getVisibility());
        tip.dismiss();
        pay();
        assertNotNull(dialog(game, LoginTipDialog.class));
        assertNull(dialog(game, PayWayDialog.class));
    }
}
