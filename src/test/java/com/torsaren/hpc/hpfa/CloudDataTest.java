/*
 * Checks that cloud-data requests raised in Engine reach FirebaseCust on the next frame. It also
 * checks that MyRenderer's data setters and getters pass values through Engine in both directions.
 */
package com.torsaren.hpc.hpfa;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoInteractions;

import org.junit.Test;

import standin.Engine;

public class CloudDataTest extends GameTest {
    @Test
    public void cloudRequestsReachFirebaseCust() {
        // Putting the spy into the field that getFirebaseCust returns lets calls made during a
        // frame be recorded.
        FirebaseCust cust = spy(activity.getFirebaseCust());
        activity.mFirebaseCust = cust;
        frame();
        // With nothing raised, a frame makes no call at all.
        verifyNoInteractions(cust);

        raise("getDataBaseReqLoad", 0x03);
        raise("getDataBaseMailReq", 1);
        raise("getDatabaseUpdateReq", 4);
        raise("getDataBackUpReq", 5);
        raise("getDataRestoreReq", 6);
        raise("getAcountVerifyReq", 1);
        frame();
        // The load was raised as 0x03 but arrives as 0x23, so the raised mail request changes the
        // value the renderer passes.
        verify(cust).databaseReq(0x23);
        verify(cust).dataStoreReq(4);
        verify(cust).dataBackUp(5);
        verify(cust).restoreData(6);
        verify(cust).AcountVerifyReq();
    }

    @Test
    public void dataCallsReachTheEngineAndItsAnswersComeBack() {
        MyRenderer renderer = activity.mRenderer;
        renderer.setDbData1(1, 2, 3);
        assertEquals("1,2,3", Engine.get("setDbData1"));
        renderer.setRankData(4, 500);
        assertEquals("4,500", Engine.get("setRankData"));
        renderer.setDbMailData(1, 2, 3, 4, "gift");
        assertEquals("1,2,3,4,gift", Engine.get("setDbMailData"));

        raise("getDataPacket:2", 0xffff);
        assertEquals('\uffff', renderer.getDataPacket(2));
        raise("getDataPacket_4b:2", -5);
        assertEquals(-5, renderer.getDataPacket_4b(2));
        raise("getMyRankScore:1", 900);
        assertEquals(900, renderer.getMyRankScore(1));
        // A slot that was not raised reads 0.
        assertEquals(0, renderer.getMyRankScore(2));
        raise("getLocalMyIdStr", "abc");
        assertEquals("abc", renderer.getLocalMyIdStr());
    }
}
