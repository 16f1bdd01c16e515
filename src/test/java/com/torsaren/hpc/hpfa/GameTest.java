package com.torsaren.hpc.hpfa;

import static org.mockito.Mockito.mock;

import android.graphics.Paint;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPaint;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import standin.Engine;

/** Starts MainActivity as the host does; the engine stand-in's values raised here end with the test. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameTest.ShadowGameFontPaint.class)
public abstract class GameTest {
    private final List<String> mRaised = new ArrayList<>();
    protected final GL10 gl = mock(GL10.class);
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void clearRaised() {
        clear(mRaised.toArray(new String[0]));
    }

    /** Empties what the engine stand-in holds under these names. */
    protected static void clear(String... names) {
        for (String name : names) {
            Engine.set(name, "");
        }
    }

    /** Sets what the engine's getter of that name answers, for this test only. */
    protected void raise(String name, Object value) {
        mRaised.add(name);
        Engine.set(name, String.valueOf(value));
    }

    protected void frame() {
        activity.mRenderer.onDrawFrame(gl);
    }

    /**
     * Legacy graphics give text no height and fit any text on one row; this gives the game font's
     * 45 px rows (top -35.6, bottom 9.1) and 20 px glyphs. Native graphics would, but not on Linux Arm.
     */
    @Implements(Paint.class)
    public static class ShadowGameFontPaint extends ShadowPaint {
        @Implementation
        protected float measureText(String text) {
            return 20f * text.length();
        }

        @Implementation
        protected static float nGetFontMetrics(long paint, Paint.FontMetrics metrics, boolean useLocale) {
            metrics.top = -35.6f;
            metrics.bottom = 9.1f;
            return metrics.bottom - metrics.top;
        }

        @Implementation
        protected static int nBreakText(long paint, String text, boolean measureForwards, float maxWidth, int flags, float[] measuredWidth) {
            return Math.min(text.length(), (int) (maxWidth / 20));
        }
    }
}
