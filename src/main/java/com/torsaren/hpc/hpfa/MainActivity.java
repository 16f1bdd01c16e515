/*
 * Hosts the game's GLSurfaceView and links the Android side to MyRenderer in both directions.
 * Touches, flings, the back key and the lifecycle callbacks are handed to the renderer. The public
 * methods go the other way: the renderer calls them to capture the screen, share, ask a
 * permission, open pages, set alarms and reach the config, analytics, ad and billing services.
 * Answers return through renderer methods such as setRemoteCfgResult, videoRewarded and
 * iabInformEvent. saveCaptureGl and startIntenter share mCaptureFile, so a share needs a capture
 * before it.
 */
package com.torsaren.hpc.hpfa;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.zenbevio.bl.Bootstrap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.IntBuffer;
import java.util.Locale;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import standin.Ads;
import standin.Analytics;
import standin.Billing;
import standin.RemoteConfig;

/**
 * Shows the game's GLSurfaceView and carries out what MyRenderer asks each frame. The outside
 * services (ads, billing, remote config, analytics) are the stand-ins of stubs/standin.
 */
public class MainActivity extends Activity {
    /**
     * Extra keys under which notireq puts the notification id and text into the alarm's intent.
     */
    public static final String NOTIFICATION_ID = "notification_id";
    public static final String NOTIFICATION_DESC = "notification_desc";
    /**
     * Request code that onRequestPermissionsResult matches, so answers to other requests are
     * ignored.
     */
    private static final int REQ_PHOTO_PERMISSION = 1;

    private GLSurfaceView mGLView;
    MyRenderer mRenderer;
    FirebaseCust mFirebaseCust;
    private GestureDetector mGestureDetector;
    private File mCaptureFile;
    /**
     * Set by the first requestSDKDetailUpdate and never cleared, so each activity instance sends
     * item values once.
     */
    private boolean mItemValuesSent = false;
    final Ads mAds = new Ads();
    final Billing mBilling = new Billing();
    final RemoteConfig mRemoteConfig = new RemoteConfig();
    final Analytics mAnalytics = new Analytics();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bootstrap.init(this);
        mRenderer = new MyRenderer(this);
        mRenderer.setFilePath(getFilesDir().getAbsolutePath());
        mRenderer.setAssetManager(getAssets());
        // True only when the default locale's language is Japanese; the country is ignored, so
        // ja_JP and ja both give true.
        mRenderer.setLocalJP(Locale.JAPANESE.getLanguage().equals(Locale.getDefault().getLanguage()));
        mRenderer.onCreated();

        mGLView = new GLSurfaceView(this);
        mGLView.setRenderer(mRenderer);
        mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // Passes the displacement from the first down event to the up event, then the
                // velocities in px/s. A down at (10,20) and an up at (210,20) give dx 200 and dy
                // 0.
                mRenderer.setGestureInfo(e2.getX() - e1.getX(), e2.getY() - e1.getY(), vx, vy);
                return true;
            }
        });
        mGLView.setOnTouchListener((view, event) -> {
            // The detector sees each event first, so on the up event onFling runs before actionUp.
            mGestureDetector.onTouchEvent(event);
            // Other actions, such as a second pointer or a cancel, reach no renderer call.
            // Returning true keeps the view receiving the rest of the gesture.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: mRenderer.actionDown(event.getX(), event.getY()); break;
                case MotionEvent.ACTION_MOVE: mRenderer.actionMove(event.getX(), event.getY()); break;
                case MotionEvent.ACTION_UP: mRenderer.actionUp(event.getX(), event.getY()); break;
            }
            return true;
        });
        setContentView(mGLView);
        // Created after the view is set up; onStart relies on it being set by then.
        mFirebaseCust = new FirebaseCust(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mFirebaseCust.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mGLView.onResume();
        mRenderer.onResume();
        // Clearing the flag before the call means a later resume without a new notification
        // launches nothing.
        if (Notifier.mLaunchFromNoti) {
            Notifier.mLaunchFromNoti = false;
            mRenderer.launchFromNotification(Notifier.mLaunchFromNoti_ID);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mGLView.onPause();
        mRenderer.onPause();
    }

    @Override
    protected void onDestroy() {
        mRenderer.onDestory();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // A true answer means the renderer handled the key, so the activity is not finished.
        if (!mRenderer.pushedBackKey()) {
            super.onBackPressed();
        }
    }

    public FirebaseCust getFirebaseCust() {
        return mFirebaseCust;
    }

    /** GL's rows start at the bottom and its pixels are RGBA, so both are turned for the Bitmap. */
    public void saveCaptureGl(GL10 gl, boolean toPictures) {
        int w = mGLView.getWidth();
        int h = mGLView.getHeight();
        IntBuffer buf = IntBuffer.allocate(w * h);
        // GL_RGBA bytes read as ints give 0xAABBGGRR, with red in the low byte.
        gl.glReadPixels(0, 0, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buf);
        int[] src = buf.array();
        int[] dst = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = src[y * w + x];
                // Keeps the alpha and green bytes and swaps red and blue, giving the ARGB ints the
                // Bitmap takes. For example, 0xFF0000FF becomes 0xFFFF0000. Row y from GL's bottom
                // goes to row h-1-y, so with h 480 row 0 lands in row 479.
                dst[(h - 1 - y) * w + x] = (p & 0xff00ff00) | ((p << 16) & 0xff0000) | ((p >> 16) & 0xff);
            }
        }
        // toPictures picks the public Pictures folder; otherwise the file goes to the app's
        // external cache.
        File dir = toPictures ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) : getExternalCacheDir();
        dir.mkdirs();
        // A millisecond timestamp names the file. The field keeps it for startIntenter.
        mCaptureFile = new File(dir, "capture_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(mCaptureFile)) {
            Bitmap.createBitmap(dst, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e("### SD", "capture not saved", e);
        }
    }

    public void startIntenter() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/png");
        // Shares the file from the last saveCaptureGl as a file Uri; the chooser has no title.
        send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(mCaptureFile));
        startActivity(Intent.createChooser(send, null));
    }

    public void reqPermissionForPhoto() {
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQ_PHOTO_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result counts as a refusal. Only the first entry is checked, because one
        // permission is asked. A grant calls nothing.
        if (requestCode == REQ_PHOTO_PERMISSION
                && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            mRenderer.popReqForPermmisionDeny();
        }
    }

    public void openReviewReq() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
    }

    public void openAppURL(int i) {
        // i indexes the app_urls array resource. An index outside it throws
        // ArrayIndexOutOfBoundsException.
        String url = getResources().getStringArray(R.array.app_urls)[i];
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Sets an alarm in time seconds whose broadcast makes Notifier post desc. */
    public void notireq(int time, int id, String desc) {
        Intent intent = new Intent(this, Notifier.class);
        intent.putExtra(NOTIFICATION_ID, id);
        intent.putExtra(NOTIFICATION_DESC, desc);
        // The id is the request code. A second call with the same id matches the same
        // PendingIntent, so FLAG_UPDATE_CURRENT replaces its extras and the new alarm replaces the
        // old one. Different ids give separate alarms.
        PendingIntent pending = PendingIntent.getBroadcast(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Multiplying by 1000L works in long, so a large time cannot overflow int. time 60 fires
        // 60000 ms from now, and RTC_WAKEUP wakes the device.
        alarm.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time * 1000L, pending);
    }

    /** A whole number goes back as a number, any other value as text, no value not at all. */
    public void getRemoteCfgValue(String key) {
        String value = mRemoteConfig.getValue(key);
        if (value == null) {
            return;
        }
        try {
            // "42" goes to setRemoteCfgResultNum as 42. "Hello", "4.2" or a number beyond int
            // range fails the parse and goes as text.
            mRenderer.setRemoteCfgResultNum(key, Integer.parseInt(value));
        } catch (NumberFormatException e) {
            mRenderer.setRemoteCfgResult(key, value);
        }
    }

    public void setAnalysticInfo(String name, String param, int type, int value) {
        mAnalytics.logEvent(name, param, type, value);
    }

    public void setAdState(int state) {
        // 0 hides the banner; any other state, such as 2, shows it.
        mAds.showBanner(state != 0);
    }

    public boolean isAdVideoReady() {
        return mAds.isVideoReady();
    }

    public void videoStart() {
        // The close is always reported; the reward is reported before it, and only when the video
        // ran to its reward.
        mAds.playRewardedVideo(rewarded -> {
            if (rewarded) {
                mRenderer.videoRewarded();
            }
            mRenderer.videoViewClosed();
        });
    }

    public void buyRequest(int item) {
        // Item 0 means no purchase, so nothing is bought.
        if (item != 0) {
            mBilling.buy(item, mRenderer::iabInformEvent);
        }
    }

    /** Called every frame; the item values and the shop go to the engine once. */
    public void requestSDKDetailUpdate() {
        if (mItemValuesSent) {
            return;
        }
        mItemValuesSent = true;
        for (Map.Entry<Integer, String> item : mBilling.itemValues.entrySet()) {
            mRenderer.iabSetItemValue(item.getKey(), item.getValue());
        }
        // The shop is shown even when there are no item values.
        mRenderer.iabShow(true);
    }
}
