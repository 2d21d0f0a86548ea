package com.belnedor.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.belnedor.backend.SdkBackend;
import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.ui.TipToast;
import com.belnedor.sdk.util.ApiAsyncTask;
import com.belnedor.sdk.util.DownloadFile;
import com.belnedor.sdk.util.FloatViewService;
import com.belnedor.sdk.window.FloatView;
import com.belnedor.sdk.window.LoginDialog;
import com.elrivo.you.h5game.R;
import com.elrivo.you.h5game.MainActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the backend stand-in for each test, points the SDK at it and plays the host's part:
 * binding the float ball service, launching the activities the SDK starts, and running the main
 * looper while the SDK's requests are answered.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected SdkBackend backend;
    protected Application app;
    /** what the game's listeners heard, as MainActivity logs it */
    protected final List<String> events = new ArrayList<>();
    protected MainActivity game;
    protected org.robolectric.android.controller.ActivityController<MainActivity> gameController;
    /** the last activity that launchNext started */
    protected org.robolectric.android.controller.ActivityController<? extends Activity> launched;

    @Before
    public void startBackend() throws Exception {
        // Port 0 lets the backend take any free port. baseUrl gives the one chosen.
        backend = SdkBackend.start(0);
        System.setProperty(ApiAsyncTask.BACKEND_PROPERTY, backend.baseUrl());
        resetSdk();
        // the SDK's classes run on Robolectric's clock (robolectric.properties); start a while after boot
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_PHONE_STATE);
        // bindService in the SDK gets the binder of a real FloatViewService created here.
        FloatViewService service = Robolectric.setupService(FloatViewService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FloatViewService.class),
                service.onBind(null));
    }

    /** The SDK keeps singletons; each test starts the game as a fresh process would. */
    protected void resetSdk() throws Exception {
        // A static field whose type is its own class holds the singleton. Clearing it makes the
        // next getInstance build anew.
        for (Class<?> c : new Class<?>[]{GMcenter.class, FloatView.class, TipToast.class, DownloadFile.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // the support library's FileProvider keeps the roots it read; this test's folders are new
        Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void stopBackend() {
        System.clearProperty(ApiAsyncTask.BACKEND_PROPERTY);
        backend.stop();
    }

    /** Runs the main looper until the condition holds (requests run on background threads). */
    protected void waitFor(String what, BooleanSupplier condition) {
        // The deadline uses the wall clock because the looper's clock is simulated and only moves
        // when idled.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Each round moves the simulated clock 10 ms, so delayed main-thread posts also run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; events " + events
                        + ", last toast " + ShadowToast.getTextOfLatestToast());
            }
            try {
                // This gives the background threads real time to answer.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper until no request is left on the SDK's background threads. */
    protected void waitForRequests() {
        java.util.concurrent.ThreadPoolExecutor pool =
                (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        // The wait ends only when no task is running and none is queued on AsyncTask's shared
        // pool.
        waitFor("requests", () -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        // This runs the callbacks the finished tasks posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the game's activity and waits for the SDK's init result. */
    protected MainActivity startGame() {
        // This refreshes events so the count of init lines is taken before the game starts.
        hasEvent("");
        long inits = events.stream().filter(e -> e.startsWith("init")).count();
        gameController = Robolectric.buildActivity(MainActivity.class).setup();
        game = gameController.get();
        // The wait ends only on a new init line, since older ones may already be in the log.
        waitFor("init", () -> hasEvent("") && events.stream().filter(e -> e.startsWith("init")).count() > inits);
        return game;
    }

    protected boolean hasEvent(String prefix) {
        // events is rebuilt from the log on each call. Other helpers call this with "" just to
        // refresh it.
        events.clear();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("h5game")) {
            events.add(item.msg);
        }
        return events.stream().anyMatch(e -> e.startsWith(prefix));
    }

    /** The text of the latest toast, a plain one or the SDK's TipToast with its own view. */
    protected String toastText() {
        List<String> toasts = toasts();
        return toasts.isEmpty() ? null : toasts.get(toasts.size() - 1);
    }

    /** Every toast shown so far; the SDK's TipToast is one toast that changes its view. */
    protected List<String> toasts() {
        List<String> texts = new ArrayList<>();
        try {
            Field text = ShadowToast.class.getDeclaredField("text");
            text.setAccessible(true);
            for (android.widget.Toast toast : shadowOf(app).getShownToasts()) {
                // The shadow's text is null for a toast with its own view, such as TipToast. Its
                // text is then read from that view.
                Object plain = text.get(shadowOf(toast));
                texts.add(plain != null ? plain.toString()
                        : ((android.widget.TextView) toast.getView()).getText().toString().trim());
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return texts;
    }

    /** Types into a text field of a dialog. */
    protected void type(DialogFragment dialog, int id, String text) {
        ((android.widget.TextView) dialog.getView().findViewById(id)).setText(text);
    }

    protected void click(DialogFragment dialog, int id) {
        dialog.getView().findViewById(id).performClick();
    }

    /** Opens the login window: at the first call from the game's start, later through GMcenter.login. */
    protected LoginDialog openLogin() {
        if (game == null) {
            game = startGame();
        } else {
            GMcenter.getInstance(game).login(game, null);
        }
        // The login window is a dialog on LoginActivity, which the game's activity starts.
        return dialog(launchNext(game, LoginActivity.class), LoginDialog.class);
    }

    protected void login(LoginDialog dialog, String account, String password) {
        type(dialog, R.id.et_account, account);
        type(dialog, R.id.et_password, password);
        click(dialog, R.id.btn_login);
    }

    /** Makes the account on the backend and logs in with it through the login window. */
    protected void loginAs(String account, String password) {
        backend.addAccount(account, password);
        int before = loginCount();
        login(openLogin(), account, password);
        waitFor("login", () -> loginCount() > before);
    }

    protected int loginCount() {
        hasEvent("");
        // This counts only MainActivity's log line for code 1, so failed or other login results
        // are not counted.
        return (int) events.stream().filter(e -> e.equals("loginSuccessed 1")).count();
    }

    protected String field(DialogFragment dialog, int id) {
        return ((android.widget.TextView) dialog.getView().findViewById(id)).getText().toString();
    }

    /** The user takes a moment (the SDK ignores repeated taps within half a second). */
    protected void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The system view under a window's X5 WebView (no X5 core here, so X5 wraps the platform's). */
    protected android.webkit.WebView page(DialogFragment dialog) {
        // With no X5 core present, X5's WebView wraps a platform WebView, which Robolectric can
        // shadow.
        return (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) dialog.getView().findViewById(R.id.web_view)).getView();
    }

    /** Acts as the page in the window's web view: the page opens the given link. */
    @SuppressWarnings("deprecation")
    protected void pageOpens(android.webkit.WebView view, String url) {
        // The client is called directly because no page loads under Robolectric.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Launches the next activity that the given one started, as the system would. */
    protected <T extends Activity> T launchNext(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Intents for other activities started on the way are skipped.
        while (intent != null && !type.getName().equals(intent.getComponent() == null ? null
                : intent.getComponent().getClassName())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        if (intent == null) {
            throw new AssertionError("no " + type.getSimpleName() + " started");
        }
        launched = Robolectric.buildActivity(type, intent).setup();
        return type.cast(launched.get());
    }

    /** The dialog fragment of the given type that the activity shows. */
    protected <T extends DialogFragment> T dialog(Activity activity, Class<T> type) {
        // Idling first lets pending fragment transactions commit before the search.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            // Dismissed dialogs that are still attached are ignored.
            if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing()) {
                return type.cast(f);
            }
        }
        return null;
    }
}
