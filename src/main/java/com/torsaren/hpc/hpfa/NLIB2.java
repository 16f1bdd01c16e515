/*
 * Declares the Java side of a JNI bridge to the native library "nativebb-lib", which the static
 * block loads when the class is first initialized. Every method here is native, so each call
 * crosses into the loaded library and its behavior is not defined in Java. The methods split into
 * void setters and notifiers that pass ints, floats, booleans, strings or an AssetManager into
 * native code, and getters that return an int, char or String from it. A call made before the load
 * succeeds fails with UnsatisfiedLinkError.
 */
package com.torsaren.hpc.hpfa;

import android.content.res.AssetManager;

public class NLIB2 {
    // Used to load the 'nativebb-lib' library on application startup.
    // アプリケーション起動時に、'nativebb-lib'ライブラリを読み込みます。
    static {
        // The name resolves to the platform file libnativebb-lib.so. A missing or broken library
        // throws UnsatisfiedLinkError during class initialization. TextTex loads the same name,
        // and a repeat load in the same class loader is ignored.
        System.loadLibrary("nativebb-lib");
    }
    /**
     * JNI binds each native method by a name built from package, class and method, for example
     * Java_com_torsaren_hpc_hpfa_NLIB2_stringFromJNI. Renaming this class, its package or any
     * method breaks the binding, which only shows up at the first call.
     */
    public native String  stringFromJNI();
    public native void    setFilesPath(String fp);
    public native void    setAssetManager(AssetManager am);
    public native void    setAssetManagerStTest(AssetManager am, String msgbox_tittle);
    public native void 	onCreated();
    public native void	onCreated2();
    public native void 	onPause();
    public native void 	onResume();
    public native void 	onDestory();
    public native void	actionDown(float x, float y);
    public native void	actionMove(float x, float y);
    public native void	actionUp(float x, float y);
    public native void    setGestureInfo(float dx, float dy, float v, float swipeAngle);
    public native void	onNdkSurfaceCreated();
    public native void	onNdkSurfaceChanged(int w, int h);
    public native void	onNdkDrawFrame();
    public native void	setTextTexId(int texid);
    public native void    setTextureFromJava(String param_name, int id);

    public native void setDataName(int chapter, int sta_av, int sta_id);
    public native void    setDataBuff(int data_id, int chapter, int sta_id);

    public native void    setGameInfo(int param_id, int param_value);

    public native void    notifyEvent(int event_id);
    public native int    iabInformEvent(int event_id);
    public native int    iabInformEventMStone(int event_id, int checkpoint);
    public native void    iabSetItemValue(int item_id, String item_value);
    public native void    iabShow(boolean enable);
    public native int    iabGetBuyRequest();

    public native int     adState();

    public native int     getVideoReq();
    public native void    setVideoLoaded(int result);
    public native void    videoViewClosed();
    public native void    videoRewarded();

    public native void    setLocalJp(boolean local_jp_flag);

    public native int     wasThatFinishButton();
    public native void    draw3D();
    public native int     backKeyIsPushed();

    public native int     getDatabaseUpdateReq();

    public native int     getLangSetting();
    public native int     getScreenShotReq();

    public native int 	requestInterAD();
    public native int     getOsaCalenderWeek();
    public native int     isShowingAD(int id);

    /**
     * Java char is an unsigned 16-bit type, so the Java side only ever sees 0 to 65535 here. The
     * _4b variant below returns a full 32-bit int.
     */
    public native char    getDataPacket(int id);
    public native void    setBackUpRet(int backup_ret);
    public native int    getDataBackUpReq();

    public native void setLocalizedId(int id);

    /**
     * An underscore in a method name is escaped as "_1" in the JNI symbol, so the native function
     * must be named ..._getDataPacket_14b.
     */
    public native int getDataPacket_4b(int id);

    public native int getIntBuf(int id);

    public native void setDbData1(int chapter, int sta_av, int sta_id);

    public native int   getReviewReq();

    public native int   getDataRestoreReq();
    public native int   getDataBaseReqLoad();
    public native void  onReloadData();

    public native int   getDatabaseData1(int sta_id);
    public native int   getDatabaseData2();
    public native void  setDbData2(int chapter, int sta_av, int sta_id);

    public native int   getDataBaseMailReq();
    public native void  setDbMailData(int id, int param1, int param2, int param3, String param4);

    public native int   getURLOpenReq();
    public native void setRankData(int rank, int value);
    public native int  getMyRankScore(int rank);

    public native int  getPermissionReq();
    public native void requestPermissionDenyPop();

    public native void setRankingRewExecutionReq(int id);
    public native int  getAcountVerifyReq();
    public native void setAcountAnswer(int id);

    public native int  getNotificationReq();
    public native int  getNotificationId();
    public native int  getNotificationTime();
    public native String  getNotificationDesc();

    public native void    setMyIdStr(String my_id_str);
    public native String  getLocalMyIdStr();
    public native int launchFromNotification(int id);

    /**
     * These two have no access modifier, unlike the rest. Only classes in com.torsaren.hpc.hpfa
     * can call them. One takes the value as an int and the other as a String.
     */
    native void setRemoteCfgResultNum(String key, int value);
    native void setRemoteCfgResult   (String key, String value);
    public native void forceRemoteCfgReq(int id);
    public native int remoteCfg_reloadreq_rc();

    public native int getGoinCosted();

    public native int getRandVal();

    public native int getAnalysticReq_rc();
    public native String getAnalysticDesc();
    public native String getAnalysticDesc2();
    public native int getAnalystic_value();
    public native int getAnalystic_type();

    public native String getRemoteCfgDesc();

    public native int getRemoteCfgReq_rc();

}
