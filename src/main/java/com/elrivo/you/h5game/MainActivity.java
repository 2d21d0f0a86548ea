/*
 * Hosts the game and the SDK in one activity. It registers init, login, pay and exit callbacks on
 * the shared GMcenter, then starts the SDK. After that it forwards permission results, activity
 * results, resume, destroy and back presses to the SDK. Every callback only logs under the h5game
 * tag, except that a successful init asks the SDK to check login and a confirmed exit finishes the
 * activity.
 */
package com.elrivo.you.h5game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.listener.ExitGameListener;
import com.belnedor.sdk.listener.InitListener;
import com.belnedor.sdk.listener.LoginListener;
import com.belnedor.sdk.listener.PayListener;

/**
 * The game's start: sets the SDK going and hands it the activity's events.
 */
public class MainActivity extends Activity {
    private static final String TAG = "h5game";
    private GMcenter center;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        center = GMcenter.getInstance(this);
        center.setInitListener(new InitListener() {
            @Override
            public void onSuccess(int code) {
                // The tests read these log texts back by prefix, for example "init" and
                // "loginSuccessed 1", so changing them changes what the tests see.
                Log.i(TAG, "init onSuccess " + code);
                // Login is checked only once init reports success.
                center.checkLogin();
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.i(TAG, "init onFailure " + code + " " + msg);
            }
        });
        center.setLoginListener(new LoginListener() {
            @Override
            public void loginSuccessed(String code) {
                Log.i(TAG, "loginSuccessed " + code);
            }

            @Override
            public void logoutSuccessed(String code) {
                Log.i(TAG, "logoutSuccessed " + code);
            }

            @Override
            public void logcancelSuccessed(String code) {
                Log.i(TAG, "logcancelSuccessed " + code);
            }
        });
        center.setPayListeners(new PayListener() {
            @Override
            public void paySuccessed(String code, String orderId) {
                Log.i(TAG, "paySuccessed " + code + " " + orderId);
            }

            @Override
            public void payGoBack() {
                Log.i(TAG, "payGoBack");
            }
        });
        center.setExitGameListener(new ExitGameListener() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "exit onSuccess");
                // Finishing here is how back closes the game, since onBackPressed hands the press
                // to the SDK's exit dialog.
                finish();
            }

            @Override
            public void onCancel() {
                Log.i(TAG, "exit onCancel");
            }
        });
        // The SDK starts only after all four listeners are set, so its results have somewhere to
        // go.
        center.onCreate(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        center.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        center.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so the floating view is asked for each time the activity
        // returns to the front.
        center.showFloatingView(this);
    }

    @Override
    protected void onDestroy() {
        // The SDK tears down before the activity's own destroy runs.
        center.onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not finish the activity by itself.
        center.exitDialog(this);
    }
}
