/*
 * Checks startup and input handling. It covers what onCreate gives the engine, the glyph texture
 * built when the surface is created, the Japanese locale, and touches and flings reaching the
 * engine. It also checks that the engine decides the back key and the finish button.
 */
package com.torsaren.hpc.hpfa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Locale;

import standin.Engine;

public class StartTest extends GameTest {
    @Test
    public void startGivesTheEngineItsSetupAndTheGlyphTexture() {
        assertEquals(activity.getFilesDir().getAbsolutePath(), Engine.get("setFilesPath"));
        assertEquals("0", Engine.get("setLocalJp"));
        assertEquals("19", Engine.get("forceRemoteCfgReq"));
        // onCreated must have been reported with a positive value.
        assertTrue(Integer.parseInt(Engine.get("onCreated")) > 0);

        // "Ab" is the text whose glyphs go on the texture. The mocked glGenTextures writes id 7,
        // so the texture id can be checked.
        raise("stringFromJNI", "Ab");
        doAnswer(call -> {
            ((int[]) call.getArgument(1))[0] = 7;
            return null;
        }).when(gl).glGenTextures(eq(1), any(int[].class), anyInt());
        activity.mRenderer.onSurfaceCreated(gl, null);
        activity.mRenderer.onSurfaceChanged(gl, 640, 480);
        frame();

        assertEquals("7", Engine.get("setTextTexId"));
        assertEquals("640,480", Engine.get("onNdkSurfaceChanged"));
        // The first glyph, A, sits at u 0 and v 0; b also gets a map.
        assertTrue(Engine.get("setUvMap:A").startsWith("0,0,"));
        assertFalse(Engine.get("setUvMap:b").isEmpty());
    }

    @Test
    public void textPastTheLastRowIsNotMappedOffTheTexture() {
        TextTex tex = new TextTex();
        tex.createTextBuffer(gl);
        // 6144 glyphs, three times 2048, at the shadow's 20 px each, fill more rows than the
        // texture holds.
        tex.standByTex(gl, "W".repeat(2048 * 3));
        String[] uv = Engine.get("setUvMap:W").split(",");
        clear("setUvMap:W");
        // The last glyph's v plus its height must not pass 1, the texture's bottom edge.
        assertTrue(Float.parseFloat(uv[1]) + Float.parseFloat(uv[3]) <= 1);
    }

    @Test
    public void aJapaneseLocaleReachesTheEngine() {
        Locale.setDefault(Locale.JAPAN);
        // A second activity is built so that onCreate reads the changed default locale.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("1", Engine.get("setLocalJp"));
    }

    @Test
    public void touchesAndAFlingOnTheGameViewReachTheEngine() {
        GLSurfaceView view = (GLSurfaceView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 20, 0));
        assertEquals("10,20", Engine.get("actionDown"));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 110, 20, 0));
        assertEquals("110,20", Engine.get("actionMove"));
        // The down at x 10 and the up at x 210, 20 ms apart, make a fling of dx 200 and dy 0. That
        // is roughly 10000 px/s, above the 1000 checked.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 210, 20, 0));
        assertEquals("210,20", Engine.get("actionUp"));
        String[] fling = Engine.get("setGestureInfo").split(",");
        assertEquals("200", fling[0]);
        assertEquals("0", fling[1]);
        assertTrue(Float.parseFloat(fling[2]) > 1000);
    }

    @Test
    public void theBackKeyGoesToTheEngineFirst() {
        // An engine answer of 1 keeps the activity open; 0 lets the back key finish it.
        raise("backKeyIsPushed", 1);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        raise("backKeyIsPushed", 0);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theFinishButtonFinishesTheActivity() {
        frame();
        assertFalse(activity.isFinishing());
        // The finish request takes effect on the next frame, not when it is raised.
        raise("wasThatFinishButton", 1);
        frame();
        assertTrue(activity.isFinishing());
    }
}
