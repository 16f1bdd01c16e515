/*
 * Checks the device work that a frame asks MainActivity to do: saving and sharing screenshots,
 * asking the photo permission, opening the store page and opening an app URL. Each test raises a
 * request in Engine and draws one frame. It then inspects what Robolectric's shadows recorded,
 * such as started activities, permission requests and written files.
 */
package com.torsaren.hpc.hpfa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import standin.Engine;

public class DeviceRequestTest extends GameTest {
    /** Asserts a PNG of the game view's size, as its header tells. */
    private void assertCapture(File file) throws IOException {
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            // The first four bytes of a PNG signature, read as one big-endian int.
            assertEquals(0x89504e47, in.readInt());
            // Skips the other four signature bytes and the IHDR chunk's length and type, 12 bytes
            // in all. The next two ints are then the width and height.
            in.skipBytes(12);
            // The content frame's only child is the GL view that setContentView set, so their
            // sizes match.
            assertEquals(activity.findViewById(android.R.id.content).getWidth(), in.readInt());
            assertEquals(activity.findViewById(android.R.id.content).getHeight(), in.readInt());
        }
    }

    @Test
    public void screenshotZeroSavesTheFrameInPictures() throws IOException {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        raise("getScreenShotReq", 0);
        frame();
        // Only .png files count, so other files in the folder do not change the count of one.
        File[] saved = pictures.listFiles((dir, name) -> name.endsWith(".png"));
        assertEquals(1, saved.length);
        assertCapture(saved[0]);
        // Request value 0 saves the file without sharing it.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void screenshotOtherSavesAndSharesTheFrame() throws IOException {
        raise("getScreenShotReq", 1);
        frame();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a file Uri, so its path is the saved file's path.
        assertCapture(new File(stream.getPath()));
    }

    @Test
    public void photoPermissionIsAskedAndARefusalReachesTheEngine() {
        raise("getPermissionReq", 1);
        frame();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);

        // Clearing first means the check sees only this test's calls. A grant leaves the value
        // empty; a refusal sets it to 1.
        clear("requestPermissionDenyPop");
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("", Engine.get("requestPermissionDenyPop"));
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("1", Engine.get("requestPermissionDenyPop"));
    }

    @Test
    public void reviewOpensThisPackagesStorePage() {
        raise("getReviewReq", 1);
        frame();
        Intent review = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, review.getAction());
        assertEquals("market://details?id=com.torsaren.hpc.hpfa", review.getDataString());
    }

    @Test
    public void openUrlOpensThatItemOfAppUrls() {
        // A frame with nothing raised opens nothing, so the intent after the raise comes from the
        // request.
        frame();
        assertNull(shadowOf(activity).getNextStartedActivity());
        raise("getURLOpenReq", 1);
        frame();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // Request value 1 picks the second entry of app_urls.
        assertEquals(activity.getResources().getStringArray(R.array.app_urls)[1], open.getDataString());
    }
}
