/*
 * Tests for account handling from the game's start: login results, auto login with a saved
 * session, the saved-account list, logout, listeners, role info and bar URLs. `loginAs`,
 * `openLogin` and `login` come from `SdkTestBase`. Results are read from three places: `SpModel`'s
 * stored fields, the backend's recorded `commands`, `logouts` and `roles`, and the event strings
 * the listener records. Saved accounts sit in numbered slots such as `username_0` and
 * `password_0`, and the deletion tests check how these slots shift.
 */
package com.belnedor.sdk.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belnedor.sdk.LoginActivity;
import com.belnedor.sdk.SdkTestBase;
import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.data.SpModel;
import com.belnedor.sdk.listener.LoginListener;
import com.elrivo.you.h5game.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Account jobs from the game's start: login, auto login, saved accounts, logout, role info, bar URLs. */
public class LoginTest extends SdkTestBase {
    /**
     * Opens the saved-account dropdown, then builds the row view straight from the adapter so its
     * children can be clicked without a layout pass.
     */
    private View row(LoginDialog dialog, int position) {
        click(dialog, R.id.iv_account_list);
        ListView list = dialog.getView().findViewById(R.id.lv_account_list);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void accountLoginSavesSessionAndWelcomes() {
        loginAs("player01", "secret1");
        assertFalse(SpModel.getSessionId(app).isEmpty());
        assertEquals("player01", SpModel.getUserName(app));
        assertEquals("secret1", SpModel.getPassword(app));
        assertEquals("欢迎回来，player01", toastText());
        // A successful login must store the session, user name and password, show the welcome
        // toast and set the login flag to 1.
        assertEquals(1, GMcenter.getInstance(game).getIsLogin());
    }

    @Test
    public void refusedLogins() {
        backend.addAccount("player01", "secret1");
        backend.addAccount("banned01", "secret1");
        // The backend refuses a disabled account; wrong password and disabled account report codes
        // -1 and -10, each with its own toast, and neither saves a session.
        backend.setDisabled("banned01", true);
        LoginDialog dialog = openLogin();
        login(dialog, "player01", "wrong1");
        waitFor("wrong password", () -> hasEvent("loginSuccessed -1"));
        assertEquals("账号或密码错误", toastText());
        login(dialog, "banned01", "secret1");
        waitFor("unusable account", () -> hasEvent("loginSuccessed -10"));
        assertEquals("该账号不可用", toastText());
        assertTrue(SpModel.getSessionId(app).isEmpty());
    }

    @Test
    public void emptyFieldsSendNothing() {
        LoginDialog dialog = openLogin();
        // An empty password is caught locally: the toast is shown and no login command reaches the
        // backend.
        login(dialog, "player01", "");
        assertEquals("请输入账号和密码", toastText());
        assertFalse(backend.commands.contains("login"));
    }

    @Test
    public void autoLoginWithSavedSessionSkipsTheWindow() throws Exception {
        loginAs("player01", "secret1");
        game.finish();
        game = null;
        // After the activity finishes and the SDK is reset, the next start must log in by the
        // saved session without launching the login window.
        resetSdk();
        game = startGame();
        waitFor("auto login", () -> loginCount() == 2);
        // The count covers both the first login and the automatic one.
        assertEquals(2, backend.commands.stream().filter("login"::equals).count());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void eachAccountIsKeptOnceAndPickingFillsIt() {
        loginAs("player01", "secret1");
        // Logging in twice as player01 must not add a second entry, so two accounts are stored
        // rather than three.
        loginAs("player01", "secret1");
        loginAs("player02", "secret2");
        assertEquals(2, SpModel.getUserNums(app));
        LoginDialog dialog = openLogin();
        // Picking row 0 fills both fields with its saved account; the test polls because the fill
        // may happen later.
        row(dialog, 0).findViewById(R.id.tv_name).performClick();
        waitFor("picked", () -> field(dialog, R.id.et_account).equals("player01"));
        assertEquals("secret1", field(dialog, R.id.et_password));
    }

    @Test
    public void deletingARowKeepsTheOthers() {
        loginAs("player01", "secret1");
        loginAs("player02", "secret2");
        loginAs("player03", "secret3");
        LoginDialog dialog = openLogin();
        // Deleting row 0 of three shifts the others down: player02 moves to slot 0, player03 to
        // slot 1, and slot 2 reads back as an empty string.
        row(dialog, 0).findViewById(R.id.iv_delete).performClick();
        assertEquals(2, SpModel.getUserNums(app));
        assertEquals("player02", SpModel.getUserNameByUser(app, "username_0"));
        assertEquals("player03", SpModel.getUserNameByUser(app, "username_1"));
        assertEquals("secret3", SpModel.getPasswordByUser(app, "password_1"));
        assertEquals("", SpModel.getPasswordByUser(app, "password_2"));
    }

    @Test
    public void clearingTheListThenLoggingInKeepsTheNewAccount() {
        loginAs("player01", "secret1");
        LoginDialog dialog = openLogin();
        // With one saved account, row 1 is the row after the accounts; clicking its name must
        // empty the saved list.
        row(dialog, 1).findViewById(R.id.tv_name).performClick();
        assertEquals(0, SpModel.getUserNums(app));
        login(dialog, "player01", "secret1");
        // The count of 2 covers the earlier `loginAs` and this login; the new account then takes
        // slot 0.
        waitFor("login", () -> loginCount() == 2);
        assertEquals(1, SpModel.getUserNums(app));
        assertEquals("player01", SpModel.getUserNameByUser(app, "username_0"));
    }

    @Test
    public void logoutEndsTheSession() {
        loginAs("player01", "secret1");
        GMcenter.getInstance(game).logout();
        // Logout sends the user name to the backend, reports `logoutSuccessed 1`, clears the
        // session and sets the login flag to 0.
        waitFor("logout sent", () -> backend.logouts.contains("player01"));
        assertTrue(hasEvent("logoutSuccessed 1"));
        assertTrue(SpModel.getSessionId(app).isEmpty());
        assertEquals(0, GMcenter.getInstance(game).getIsLogin());
    }

    @Test
    public void logoutWithNoListenerStillEndsTheSession() {
        loginAs("player01", "secret1");
        // With no listener set, logout must still reach the backend and clear the session.
        GMcenter.getInstance(game).setLoginListener(null);
        GMcenter.getInstance(game).logout();
        waitFor("logout sent", () -> backend.logouts.contains("player01"));
        assertTrue(SpModel.getSessionId(app).isEmpty());
    }

    @Test
    public void aListenerHandedToLoginHearsTheLogin() {
        backend.addAccount("player01", "secret1");
        openLogin();
        List<String> heard = new ArrayList<>();
        // The listener passed to `login` must hear the code of the login that is finished in the
        // `LoginActivity` that call starts.
        GMcenter.getInstance(game).login(game, new LoginListener() {
            public void loginSuccessed(String code) {
                heard.add(code);
            }

            public void logoutSuccessed(String code) {
            }

            public void logcancelSuccessed(String code) {
            }
        });
        login(dialog(launchNext(game, LoginActivity.class), LoginDialog.class), "player01", "secret1");
        waitFor("login heard", () -> heard.contains("1"));
    }

    @Test
    public void roleInfoAndBarUrlsReachTheBackend() {
        loginAs("player01", "secret1");
        GMcenter center = GMcenter.getInstance(game);
        // The role report's `username` comes from the logged-in session, not from these arguments;
        // `rolename` is the fourth argument.
        center.submitRoleInfo("s1", "一服", "r9", "勇者", "30", "1700000000", "1200", "a1");
        // The bar URLs arrive later, so the wait also covers `getBbsUrl` turning non-null.
        center.getbarUrl();
        waitFor("role and urls", () -> !backend.roles.isEmpty() && center.getBbsUrl() != null);
        assertEquals("player01", backend.roles.get(0).get("username"));
        assertEquals("勇者", backend.roles.get(0).get("rolename"));
        assertEquals(backend.baseUrl() + "/bbs", center.getBbsUrl());
        assertEquals(backend.baseUrl() + "/paylog", center.getPaylogUrl());
    }

    @Test
    public void closedLoginSendsNothing() {
        // With `closelogin` set, start-up shows its toast, and a later `login` call neither opens
        // the window nor sends a command.
        backend.config.put("closelogin", 1);
        game = startGame();
        assertEquals("登录暂未开放", toastText());
        GMcenter.getInstance(game).login(game, null);
        assertNull(shadowOf(game).getNextStartedActivity());
        assertFalse(backend.commands.contains("login"));
    }
}
