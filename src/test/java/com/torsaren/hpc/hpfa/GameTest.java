package com.torsaren.hpc.hpfa;

import static org.mockito.Mockito.mock;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import standin.Engine;

/** Starts MainActivity as the host does; the engine stand-in's values raised here end with the test. */
@RunWith(RobolectricTestRunner.class)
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
}
