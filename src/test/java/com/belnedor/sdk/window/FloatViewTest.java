/*
 * Tests for the floating ball, its toolbar and the web windows the toolbar opens. `showBall` logs
 * in and cycles the game activity through pause and resume, and every test starts from the visible
 * ball it returns. `touch`, `drag` and `openToolbar` build their gestures on the ball's handle
 * view from single `MotionEvent`s. Tests set `backend.config` flags before the ball is shown, and
 * those flags decide which toolbar items exist. The tests then check the ball's stored position in
 * `SpModel`, the toolbar's tags, the query of each page URL, and how a page's links drive calls,
 * downloads and logout.
 */
package com.belnedor.sdk.window;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.belnedor.sdk.SdkTestBase;
import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.data.SpModel;
import com.elrivo.you.h5game.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The float ball, its toolbar and the toolbar's web windows. */
public class FloatViewTest extends SdkTestBase {

    /**
     * Logs in, then pauses and resumes the game activity; the assertion makes every caller start
     * from a ball that is already visible.
     */
    private FloatView showBall() {
        loginAs("player01", "secret1");
        gameController.pause().resume();
        FloatView ball = FloatView.getInstance(game);
        assertEquals(View.VISIBLE, ball.getVisibility());
        return ball;
    }

    private void touch(View view, int action, float x, float y) {
        // Down time and event time are the same and meta state is 0; the event is recycled right
        // after dispatch, so the view must not keep a reference to it.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * A press at (10, 10), one move to the target and a release there; callers read the settled
     * position back from `SpModel.getFloatViewPosition`.
     */
    private void drag(FloatView ball, float x, float y) {
        View handle = ball.findViewById(R.id.game_sdk_float_view);
        touch(handle, MotionEvent.ACTION_DOWN, 10, 10);
        touch(handle, MotionEvent.ACTION_MOVE, x, y);
        touch(handle, MotionEvent.ACTION_UP, x, y);
    }

    /** A tap on the ball opens its toolbar; the toolbar's items by their tags. */
    private List<View> openToolbar(FloatView ball) {
        View handle = ball.findViewById(R.id.game_sdk_float_view);
        // A down and up at the same point with no move is treated as a tap; `waitFor` polls
        // because the menu may become visible only after a posted step.
        touch(handle, MotionEvent.ACTION_DOWN, 10, 10);
        touch(handle, MotionEvent.ACTION_UP, 10, 10);
        waitFor("toolbar", () -> ball.findViewById(R.id.game_sdk_menu).getVisibility() == View.VISIBLE);
        // The menu's first child holds the items, so list order follows child index; the
        // toolbar-flags test compares tags in exactly this order.
        ViewGroup bar = (ViewGroup) ((ViewGroup) ball.findViewById(R.id.game_sdk_menu)).getChildAt(0);
        List<View> items = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            items.add(bar.getChildAt(i));
        }
        return items;
    }

    private View item(List<View> items, String tag) {
        for (View item : items) {
            if (tag.equals(item.getTag())) {
                return item;
            }
        }
        // Fails with the missing tag in the message rather than a null pointer further on.
        throw new AssertionError("no toolbar item " + tag);
    }

    @Test
    public void ballShowsAfterLoginAndHides() {
        FloatView ball = showBall();
        GMcenter.getInstance(game).hideFloatingView(game);
        // Hiding through `GMcenter` must leave the ball `GONE`, not merely `INVISIBLE`.
        assertEquals(View.GONE, ball.getVisibility());
    }

    @Test
    public void aBallThatIsReplacedOrDestroyedLeavesTheWindow() {
        showBall();
        // the game's screen closes; a later screen gets a ball of its own
        gameController.pause().stop().destroy();
        Activity later = Robolectric.buildActivity(Activity.class).setup().get();
        // Once the game activity is destroyed, `getInstance` with the later activity must hand out
        // a ball whose context is that activity.
        FloatView ball = FloatView.getInstance(later);
        assertSame(later, ball.getContext());
        FloatView next = ball.newInstance(later);
        // Removing the replaced ball from the window is posted, so the main looper is idled before
        // checking that it has no parent.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ball.getParent());
        next.destroy();
        // After `destroy`, `getInstance` gives a ball that `show` attaches again once the looper
        // has run.
        FloatView again = FloatView.getInstance(later);
        again.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(again.getParent());
    }

    @Test
    public void dragSnapsToTheNearerEdgeAndKeepsItsPlace() {
        FloatView ball = showBall();
        int width = game.getResources().getDisplayMetrics().widthPixels;
        drag(ball, width - 20, 300);
        // A drop near the right edge snaps to it: on a 480-pixel-wide screen the drop at 460
        // stores x = 480, and the drop at 60 then stores x = 0.
        assertEquals(width, SpModel.getFloatViewPosition(app)[0]);
        drag(ball, 60, 200);
        int[] place = SpModel.getFloatViewPosition(app);
        assertEquals(0, place[0]);
        // Hiding and showing again must not rewrite the stored position.
        GMcenter.getInstance(game).hideFloatingView(game);
        GMcenter.getInstance(game).showFloatingView(game);
        assertArrayEquals(place, SpModel.getFloatViewPosition(app));
    }

    @Test
    public void toolbarHasAnItemForEachFlagThatIsOn() {
        // With these two flags off, exactly four items remain, tagged a, p, m and cs in that
        // order.
        backend.config.put("bbs", 0);
        backend.config.put("pack", 0);
        List<View> items = openToolbar(showBall());
        List<Object> tags = new ArrayList<>();
        for (View item : items) {
            tags.add(item.getTag());
        }
        assertEquals(List.of("a", "p", "m", "cs"), tags);
    }

    @Test
    public void eachItemOpensItsPageUnderItsTitle() {
        FloatView ball = showBall();
        // Each row holds a toolbar tag, the expected `ac` query value and the expected window
        // title.
        String[][] pages = {{"a", "moreapp", "更多游戏"}, {"p", "paylog", "充值记录"}, {"m", "manage", "账号管理"},
                {"b", "bbs", "社区"}, {"ps", "pack", "礼包"}, {"cs", "contact", "客服中心"}};
        for (String[] page : pages) {
            // The toolbar is reopened on each pass, after the previous window has been dismissed.
            item(openToolbar(ball), page[0]).performClick();
            FloatViewWebViewDialog window = dialog(game, FloatViewWebViewDialog.class);
            // Doubled separators are collapsed before parsing so that `Uri` can read each query
            // parameter.
            Uri url = Uri.parse(shadowOf(page(window)).getLastLoadedUrl().replace("&&", "&"));
            assertEquals(page[1], url.getQueryParameter("ac"));
            assertEquals("https", url.getScheme());
            assertEquals(SpModel.getSessionId(app), url.getQueryParameter("sessionid"));
            assertEquals("1001", url.getQueryParameter("appid"));
            assertEquals(page[2], field(window, R.id.tv_title));
            window.dismissDialog();
        }
    }

    @Test
    public void accountManageNeedsLogin() {
        FloatView ball = showBall();
        List<View> items = openToolbar(ball);
        // The toolbar was opened while logged in, so the `m` item still exists; after logout its
        // click must show a toast instead of opening a window.
        GMcenter.getInstance(game).logout();
        item(items, "m").performClick();
        assertEquals("请先登录", toastText());
    }

    @Test
    public void webWindowSignals() {
        FloatView ball = showBall();
        item(openToolbar(ball), "cs").performClick();
        FloatViewWebViewDialog window = dialog(game, FloatViewWebViewDialog.class);
        // A `tel:` link in the page must start an `ACTION_CALL` activity that carries the same
        // URI.
        pageOpens(page(window), "tel:4000000000");
        Intent call = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
        // An `.apk` link under the backend shows a toast with the file name and queues exactly one
        // `DownloadManager` request.
        pageOpens(page(window), backend.baseUrl() + "/download/game.apk");
        assertEquals("正在下载 game.apk", toastText());
        DownloadManager downloads = (DownloadManager) app.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // The manage/logout link must fire `logoutSuccessed 1` and clear the saved session id.
        pageOpens(page(window), backend.baseUrl() + "/sdkapi.php?ac=manage&op=logout");
        waitFor("logout", () -> hasEvent("logoutSuccessed 1"));
        assertTrue(SpModel.getSessionId(app).isEmpty());
    }
}
