/*
 * Checks the service bridges: remote config, analytics, the ad banner, the rewarded video,
 * purchases and item values. Each test sets the public fields of the service classes, raises
 * requests in Engine, draws frames, and reads what Engine or those fields received.
 */
package com.torsaren.hpc.hpfa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Collections;

import standin.Engine;

public class ServicesTest extends GameTest {
    @Test
    public void remoteConfigValuesGoBackByTheirOwnBridge() {
        activity.mRemoteConfig.values.put("coins", "42");
        activity.mRemoteConfig.values.put("title", "Hello");
        // Forcing slot 3, with that slot pending and holding the key "coins", makes the next frame
        // look up that key.
        raise("forceRemoteCfgReq", 3);
        raise("getRemoteCfgReq_rc:3", 1);
        raise("getRemoteCfgDesc:3", "coins");
        clear("setRemoteCfgResultNum", "setRemoteCfgResult");
        frame();
        assertEquals("coins,42", Engine.get("setRemoteCfgResultNum"));
        // 42 parses as a whole number, so the text bridge stays empty.
        assertEquals("", Engine.get("setRemoteCfgResult"));

        raise("getRemoteCfgDesc:3", "title");
        frame();
        // A value that is not a number comes back by the text bridge.
        assertEquals("title,Hello", Engine.get("setRemoteCfgResult"));

        clear("setRemoteCfgResultNum", "setRemoteCfgResult");
        raise("getRemoteCfgDesc:3", "none");
        frame();
        // For a key with no value, both bridges stay empty, so their joined text is empty too.
        assertEquals("", Engine.get("setRemoteCfgResultNum") + Engine.get("setRemoteCfgResult"));
    }

    @Test
    public void aReloadAsksOnlyThePendingSlots() {
        activity.mRemoteConfig.values.put("a", "1");
        activity.mRemoteConfig.values.put("b", "2");
        raise("remoteCfg_reloadreq_rc", 1);
        raise("getRemoteCfgReq_rc:4", 1);
        raise("getRemoteCfgDesc:4", "a");
        // Slot 9 has a key but no pending request, so only slot 4's key "a" is looked up.
        raise("getRemoteCfgDesc:9", "b");
        frame();
        assertEquals("a,1", Engine.get("setRemoteCfgResultNum"));
    }

    @Test
    public void anAnalyticsRequestReachesTheStandIn() {
        raise("getAnalysticReq_rc", 1);
        raise("getAnalysticDesc", "stage");
        raise("getAnalysticDesc2", "clear");
        raise("getAnalystic_type", 2);
        raise("getAnalystic_value", 30);
        frame();
        // Exactly one event is logged, as "name,param,type,value".
        assertEquals(Collections.singletonList("stage,clear,2,30"), activity.mAnalytics.events);
    }

    @Test
    public void adStateChangesShowOrHideTheBanner() {
        raise("adState", 2);
        frame();
        assertTrue(activity.mAds.bannerShown);
        activity.mAds.bannerShown = false;
        // A second frame with the same state does not set the banner again, so the banner follows
        // only changes of adState.
        frame();
        assertFalse(activity.mAds.bannerShown);

        activity.mAds.bannerShown = true;
        raise("adState", 0);
        frame();
        // State 0 hides the banner.
        assertFalse(activity.mAds.bannerShown);
    }

    @Test
    public void theVideoIsMirroredAndRewardsOnlyWhenReady() {
        raise("getVideoReq", 1);
        clear("videoRewarded", "videoViewClosed");
        frame();
        // setVideoLoaded mirrors readiness on each frame. A video that is not ready closes without
        // a reward.
        assertEquals("0", Engine.get("setVideoLoaded"));
        assertEquals("", Engine.get("videoRewarded"));
        assertEquals("1", Engine.get("videoViewClosed"));

        activity.mAds.videoReady = true;
        frame();
        assertEquals("1", Engine.get("setVideoLoaded"));
        assertEquals("1", Engine.get("videoRewarded"));
        // Once ready, the video rewards, and videoViewClosed reads 2 after 1, one per play.
        assertEquals("2", Engine.get("videoViewClosed"));
    }

    @Test
    public void aPurchaseIsGrantedOnlyWhenPaid() {
        raise("iabGetBuyRequest", 3);
        clear("iabInformEvent");
        frame();
        // While unpaid, no purchase is reported. Once paid, the item number 3 is reported.
        assertEquals("", Engine.get("iabInformEvent"));

        activity.mBilling.paid = true;
        frame();
        assertEquals("3", Engine.get("iabInformEvent"));

        clear("iabInformEvent");
        raise("iabGetBuyRequest", 0);
        frame();
        // Item 0 asks for no purchase, so nothing is reported.
        assertEquals("", Engine.get("iabInformEvent"));
    }

    @Test
    public void itemValuesAndTheShopReachTheEngineOnce() {
        activity.mBilling.itemValues.put(2, "$0.99");
        frame();
        assertEquals("2,$0.99", Engine.get("iabSetItemValue"));
        assertEquals("1", Engine.get("iabShow"));

        clear("iabSetItemValue", "iabShow");
        frame();
        // The second frame sends neither item values nor the shop again.
        assertEquals("", Engine.get("iabSetItemValue") + Engine.get("iabShow"));
    }
}
