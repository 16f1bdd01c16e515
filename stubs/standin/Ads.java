/*
 * Stand-in for the ad service, which can't be had here: it shows no ad. The banner follows the
 * activity's calls; the rewarded video is ready only when a test's own call sets it.
 */
package standin;

import java.util.function.Consumer;

public class Ads {
    public boolean bannerShown;
    public boolean videoReady;

    public void showBanner(boolean show) { bannerShown = show; }

    public boolean isVideoReady() { return videoReady; }

    /** Plays the rewarded video; onEnd is told whether it ran to its reward. */
    public void playRewardedVideo(Consumer<Boolean> onEnd) { onEnd.accept(videoReady); }
}
