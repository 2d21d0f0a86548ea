/*
 * Checks start-up of the game: with the backend running, init reports success and a LoginActivity
 * showing the login dialog follows, while with the backend stopped init reports failure with code
 * 408.
 */
package com.elrivo.you.h5game;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.belnedor.sdk.LoginActivity;
import com.belnedor.sdk.SdkTestBase;
import com.belnedor.sdk.util.ApiAsyncTask;
import com.belnedor.sdk.window.LoginDialog;

import org.junit.Test;

/** The start: the game's activity against the backend stand-in. */
public class MainActivityTest extends SdkTestBase {

    @Test
    public void initReadsConfigAndOpensLoginWindow() {
        MainActivity game = startGame();
        System.out.println("[start] game events: " + events);
        assertTrue(events.toString(), hasEvent("init onSuccess 0"));
        LoginActivity login = launchNext(game, LoginActivity.class);
        LoginDialog dialog = dialog(login, LoginDialog.class);
        assertNotNull("login window shown", dialog);
        System.out.println("[start] login window shown: " + dialog.getClass().getSimpleName());
    }

    @Test
    public void unreachableBackendFailsInitWithTimeout() {
        // The server is stopped before start, so the config request gets no answer.
        backend.stop();
        MainActivity game = startGame();
        assertTrue(events.toString(), hasEvent("init onFailure 408"));
    }
}
