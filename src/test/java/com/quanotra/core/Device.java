package com.quanotra.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.quanotra.core.dbhelper.Dbhelper;
import com.quanotra.core.music.Rectangle;
import com.quanotra.core.ui.activity.MainActivity;
import com.quanotra.core.ui.activity.SplashActivity;
import com.quanotra.core.utils.SoundManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

/** Plays the device's part for the tests: GL surface, frames, touches, and the app's singletons. */
final class Device {
    static final int WIDTH = 320, HEIGHT = 470;
    /**
     * glGetString reports GL ES 2.0 so the backend takes its ES 2 path. Other calls return 0,
     * false or null by return type.
     */
    static final GL10 GL = (GL10) Proxy.newProxyInstance(Device.class.getClassLoader(), new Class<?>[]{GL10.class},
            (proxy, m, args) -> m.getName().equals("glGetString") ? "OpenGL ES 2.0"
                    : m.getReturnType() == int.class ? 0 : m.getReturnType() == boolean.class ? false : null);

    /** The app's process-wide singletons outlive a Robolectric test; each test starts a new process. */
    static void newProcess() throws Exception {
        // The fields are cleared by name through reflection, so renaming either field in the app
        // breaks every test that calls this.
        for (Object[] f : new Object[][]{{Dbhelper.class, "mDbHelper"}, {SoundManager.class, "instance"}}) {
            Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    static void waitFor(BooleanSupplier done) {
        // Twenty seconds of wall time before the wait fails.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Idling runs callbacks posted to the main thread, and the yield lets background tasks
            // such as loading move on.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        // One more idle runs whatever the finishing work posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Launches the app as the launcher does and follows SplashActivity into MainActivity. */
    static ActivityController<MainActivity> launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] main = new Intent[1];
        waitFor(() -> (main[0] = nextStarted()) != null);
        // The check fails unless the splash both started MainActivity and finished itself.
        if (!main[0].getComponent().getClassName().equals(MainActivity.class.getName()) || !splash.isFinishing())
            throw new AssertionError("splash did not hand over to MainActivity");
        return Robolectric.buildActivity(MainActivity.class, main[0]).setup();
    }

    /** Creates the GL surface, which runs the game's create(). */
    static AndroidGraphics surface(AndroidApplication app) {
        AndroidGraphics graphics = (AndroidGraphics) app.getGraphics();
        // Created first and then sized, in the order the device calls them. The game's create runs
        // here.
        graphics.onSurfaceCreated(GL, null);
        graphics.onSurfaceChanged(GL, WIDTH, HEIGHT);
        return graphics;
    }

    static void frames(AndroidGraphics graphics, int count) {
        for (int i = 0; i < count; i++) {
            graphics.onDrawFrame(GL);
        }
    }

    /** Draws frames about 16 ms apart, as the device does, until the game starts its game-over screen. */
    static IntentForResult playUntilGameOver(AndroidGraphics graphics, Activity game) throws InterruptedException {
        ShadowActivity shadow = shadowOf(game);
        // Drains intents started in earlier rounds, so the peek below only sees this round's
        // game-over screen.
        while (shadow.getNextStartedActivityForResult() != null) {
            // started before this round
        }
        long end = System.currentTimeMillis() + 20000;
        while (shadow.peekNextStartedActivityForResult() == null) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Sleeping between frames lets game time advance as on a device. Frames drawn back to
            // back would barely move the tiles.
            Thread.sleep(16);
            graphics.onDrawFrame(GL);
        }
        return shadow.getNextStartedActivityForResult();
    }

    /** Touches at x and y on the screen, y counting upward as the tiles' do, and lifts again. */
    static void tap(AndroidGraphics graphics, float x, float y) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Screen y counts down from the top. For example, y = 20 touches at 450. y is clamped
            // to 469, so the touch stays on screen at 1 or more.
            graphics.getView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, HEIGHT - Math.min(y, HEIGHT - 1), 0));
            // A frame after each event lets the game handle the down before the up arrives.
            frames(graphics, 1);
        }
    }

    /** Touches a tile near its lower edge. */
    static void tap(AndroidGraphics graphics, Rectangle tile) {
        // Twenty units in from the edge, so the touch lands inside the tile rather than on its
        // border.
        tap(graphics, tile.getRect().centerX(), tile.getRect().top + 20);
    }
}
