/*
 * Stand-in for the phone (test scope: it needs Robolectric). Robolectric plays the device and
 * creates MainActivity on a 480x800 screen; this class plays the GL surface and its GL thread:
 * it hands libGDX a GL10 that draws nothing and only names textures (the renderer's stand-in)
 * where onSurfaceCreated would set up a real one, calls onSurfaceChanged, and draws frames with
 * onDrawFrame from a thread of its own, as GLSurfaceView does. Touches and the Back key reach the
 * game's view as MotionEvents and KeyEvents. The tests and the start use it.
 */
package com.alvaza.crush.candycrush.candycakelegend;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGL10;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

public class Phone {
    /** libGDX 0.9.9 ships its native library for x86 only. */
    public static final boolean NO_GDX_NATIVES = System.getProperty("os.arch").contains("aarch64");
    public static final String NO_GDX_NATIVES_REASON =
            "libGDX 0.9.9 has no native library for aarch64: nothing that draws a frame can run here";

    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    private final AndroidGraphics graphics;
    private final View view;
    private final GL10 gl;
    private Thread glThread;
    private volatile boolean drawing;
    private volatile long frames;
    private volatile Throwable failure;
    private static int textureNames;

    private Phone() {
        if (NO_GDX_NATIVES) {
            GdxNativesLoader.disableNativesLoading = true;
        }
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        graphics = (AndroidGraphics) activity.getGraphics();
        view = graphics.getView();
        gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, method, args) -> {
                    // texture names, as a GL hands them out: libGDX disposes only a named texture
                    if (method.getName().equals("glGenTextures") && args[1] instanceof IntBuffer) {
                        IntBuffer names = (IntBuffer) args[1];
                        for (int i = 0; i < (Integer) args[0]; i++) names.put(names.position() + i, ++textureNames);
                    }
                    // Every other GL call does nothing and returns false, 0, an empty string or
                    // null, where a real GL10 draws and returns its actual state.
                    return nothing(method.getReturnType());
                });
    }

    /** Creates MainActivity; the game itself starts with the first frames. */
    public static Phone create() {
        return new Phone();
    }

    /** Creates MainActivity and draws frames until the menu shows. */
    public static Phone toMenu() {
        CandyLegend earlier = CandyLegend.game;
        Phone phone = create();
        phone.startFrames();
        phone.until(() -> CandyLegend.game != earlier && CandyLegend.game.getScreen() instanceof MenuScreen);
        // the screen is set before its show() has run
        phone.frames(2);
        return phone;
    }

    private static Object nothing(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == String.class) return "";
        if (type == float.class) return 0f;
        if (type == long.class) return 0L;
        if (type.isPrimitive() && type != void.class) return 0;
        return null;
    }

    /** What onSurfaceCreated does for GL, then the surface's size, then frames on the GL thread. */
    public void startFrames() {
        AndroidGL10 gl10 = new AndroidGL10(gl);
        set("gl", gl10);
        set("gl10", gl10);
        Gdx.gl = gl10;
        Gdx.gl10 = gl10;
        drawing = true;
        glThread = new Thread(() -> {
            try {
                graphics.onSurfaceChanged(gl, 480, 800);
                while (drawing) {
                    graphics.onDrawFrame(gl);
                    frames++;
                    // Frames here are paced by a fixed 16 ms sleep. GLSurfaceView in continuous
                    // mode instead draws again as soon as the previous frame has been swapped.
                    Thread.sleep(16);
                }
            } catch (Throwable t) {
                failure = t;
            }
        }, "GLThread");
        glThread.start();
    }

    private void set(String field, Object value) {
        try {
            Field f = AndroidGraphics.class.getDeclaredField(field);
            f.setAccessible(true);
            f.set(graphics, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stopFrames() {
        if (glThread == null) return;
        drawing = false;
        try {
            glThread.join(5000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Runs the main looper and waits, up to 20 seconds, until the condition holds. */
    public void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting on the game");
            try {
                // SystemClock.sleep only moves Robolectric's clock on
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper while the given number of frames is drawn. */
    public void frames(int count) {
        long target = frames + count;
        until(() -> frames >= target);
    }

    public void idle() {
        if (failure != null) throw new AssertionError("the GL thread failed", failure);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the code on the GL thread before the next frame and returns what it returns. */
    public <T> T onGlThread(Callable<T> code) {
        AtomicReference<Object[]> result = new AtomicReference<>();
        Gdx.app.postRunnable(() -> {
            try {
                result.set(new Object[] {code.call(), null});
            } catch (Throwable t) {
                result.set(new Object[] {null, t});
            }
        });
        until(() -> result.get() != null);
        if (result.get()[1] != null) throw new AssertionError((Throwable) result.get()[1]);
        @SuppressWarnings("unchecked")
        T value = (T) result.get()[0];
        return value;
    }

    /** A touch event at stage coordinates (stage y runs up, screen y down). */
    public void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 800 - y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        frames(2);
    }

    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    public void back() {
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frames(2);
    }
}
