/*
 * Stand-in for the game's native engine libnativebb-lib.so, which is not in the repo and is not
 * rebuilt: no game logic. It binds every native of NLIB2, TextTex.setUvMap and the two of the
 * control class standin.Engine, and keeps a table of text values by name:
 * - a method that takes values records them under its name, comma separated (setUvMap under its
 *   name and the character); one that takes none counts its calls under its name;
 * - a getter answers what was set under its name (an indexed getter: "name:index"; the remote
 *   config getters: "name:slot", the slot last given to forceRemoteCfgReq), else -1 for
 *   getScreenShotReq and getURLOpenReq, 0 for other numbers and "" for strings.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

typedef struct Entry { char *key, *val; struct Entry *next; } Entry;
static Entry *table;

static Entry *find(const char *key) {
    for (Entry *e = table; e; e = e->next) if (!strcmp(e->key, key)) return e;
    return NULL;
}

static void put(const char *key, const char *val) {
    Entry *e = find(key);
    if (!e) { e = calloc(1, sizeof *e); e->key = strdup(key); e->next = table; table = e; }
    else free(e->val);
    e->val = strdup(val);
}

static const char *get(const char *key) { Entry *e = find(key); return e ? e->val : ""; }

/* The names below are JNI's, where "_1" stands for "_". */
static const char *name(const char *jni, char *buf) {
    char *o = buf;
    for (; *jni; jni++) { *o++ = *jni; if (jni[0] == '_' && jni[1] == '1') jni++; }
    *o = 0;
    return buf;
}

static void rec(const char *fn, const char *fmt, ...) {
    char k[64], v[4096]; va_list a;
    va_start(a, fmt); vsnprintf(v, sizeof v, fmt, a); va_end(a);
    put(name(fn, k), v);
}

static int num(const char *key, int dflt) { const char *v = get(key); return *v ? atoi(v) : dflt; }

static void called(const char *fn) { char k[64]; rec(fn, "%d", num(name(fn, k), 0) + 1); }

static int idx(const char *fn, int i) { char k[64], ki[80]; snprintf(ki, sizeof ki, "%s:%d", name(fn, k), i); return num(ki, 0); }

static char *text(JNIEnv *env, jobject o, char *buf, size_t n) {
    if (!o) { snprintf(buf, n, "null"); return buf; }
    jstring s = (*env)->CallObjectMethod(env, o, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, o), "toString", "()Ljava/lang/String;"));
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(buf, n, "%s", c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return buf;
}

static jstring str(JNIEnv *env, const char *key) { return (*env)->NewStringUTF(env, get(key)); }

static const char *slot(const char *key, char *buf) { snprintf(buf, 80, "%s:%s", key, get("forceRemoteCfgReq")); return buf; }

#define F(ret, fn, ...) JNIEXPORT ret JNICALL Java_com_torsaren_hpc_hpfa_NLIB2_##fn(JNIEnv *env, jobject self, ##__VA_ARGS__)
#define EVENT(fn) F(void, fn) { called(#fn); }
#define GET(fn, d) F(jint, fn) { char k[64]; return num(name(#fn, k), d); }
#define GETS(fn) F(jstring, fn) { return str(env, #fn); }
#define IDX(fn) F(jint, fn, jint i) { return idx(#fn, i); }
#define SETI(fn) F(void, fn, jint a) { rec(#fn, "%d", a); }
#define SETII(fn) F(void, fn, jint a, jint b) { rec(#fn, "%d,%d", a, b); }
#define SETIII(fn) F(void, fn, jint a, jint b, jint c) { rec(#fn, "%d,%d,%d", a, b, c); }
#define SETZ(fn) F(void, fn, jboolean a) { rec(#fn, "%d", a); }
#define SETFF(fn) F(void, fn, jfloat x, jfloat y) { rec(#fn, "%g,%g", x, y); }
#define SETO(fn) F(void, fn, jobject o) { char b[4096]; rec(#fn, "%s", text(env, o, b, sizeof b)); }
#define SETOO(fn) F(void, fn, jobject o, jobject p) { char b[2048], c[2048]; rec(#fn, "%s,%s", text(env, o, b, sizeof b), text(env, p, c, sizeof c)); }
#define SETOI(fn) F(void, fn, jobject o, jint a) { char b[2048]; rec(#fn, "%s,%d", text(env, o, b, sizeof b), a); }
#define TAKEI(fn) F(jint, fn, jint a) { rec(#fn, "%d", a); return 0; }

GETS(stringFromJNI) GETS(getNotificationDesc) GETS(getLocalMyIdStr) GETS(getAnalysticDesc) GETS(getAnalysticDesc2)
SETO(setFilesPath) SETO(setAssetManager) SETO(setMyIdStr)
SETOO(setAssetManagerStTest) SETOO(setRemoteCfgResult)
SETOI(setTextureFromJava) SETOI(setRemoteCfgResultNum)
EVENT(onCreated) EVENT(onCreated2) EVENT(onPause) EVENT(onResume) EVENT(onDestory) EVENT(onNdkSurfaceCreated)
EVENT(onNdkDrawFrame) EVENT(videoViewClosed) EVENT(videoRewarded) EVENT(draw3D) EVENT(onReloadData)
EVENT(requestPermissionDenyPop)
SETFF(actionDown) SETFF(actionMove) SETFF(actionUp)
F(void, setGestureInfo, jfloat dx, jfloat dy, jfloat vx, jfloat vy) { rec("setGestureInfo", "%g,%g,%g,%g", dx, dy, vx, vy); }
SETII(onNdkSurfaceChanged) SETII(setGameInfo) SETII(setRankData)
SETI(setTextTexId) SETI(notifyEvent) SETI(setVideoLoaded) SETI(setBackUpRet) SETI(setLocalizedId)
SETI(setRankingRewExecutionReq) SETI(setAcountAnswer) SETI(forceRemoteCfgReq)
SETIII(setDataName) SETIII(setDataBuff) SETIII(setDbData1) SETIII(setDbData2)
TAKEI(iabInformEvent) TAKEI(launchFromNotification)
F(jint, iabInformEventMStone, jint a, jint b) { rec("iabInformEventMStone", "%d,%d", a, b); return 0; }
F(void, iabSetItemValue, jint a, jobject o) { char b[2048]; rec("iabSetItemValue", "%d,%s", a, text(env, o, b, sizeof b)); }
SETZ(iabShow) SETZ(setLocalJp)
GET(iabGetBuyRequest, 0) GET(adState, 0) GET(getVideoReq, 0) GET(wasThatFinishButton, 0) GET(backKeyIsPushed, 0)
GET(getDatabaseUpdateReq, 0) GET(getLangSetting, 0) GET(getScreenShotReq, -1) GET(requestInterAD, 0)
GET(getOsaCalenderWeek, 0) GET(getDataBackUpReq, 0) GET(getReviewReq, 0) GET(getDataRestoreReq, 0)
GET(getDataBaseReqLoad, 0) GET(getDatabaseData2, 0) GET(getDataBaseMailReq, 0) GET(getURLOpenReq, -1)
GET(getPermissionReq, 0) GET(getAcountVerifyReq, 0) GET(getNotificationReq, 0) GET(getNotificationId, 0)
GET(getNotificationTime, 0) GET(remoteCfg_1reloadreq_1rc, 0) GET(getGoinCosted, 0) GET(getRandVal, 0)
GET(getAnalysticReq_1rc, 0) GET(getAnalystic_1value, 0) GET(getAnalystic_1type, 0)
IDX(isShowingAD) IDX(getDataPacket_14b) IDX(getIntBuf) IDX(getDatabaseData1) IDX(getMyRankScore)
F(jchar, getDataPacket, jint i) { return (jchar) idx("getDataPacket", i); }
F(void, setDbMailData, jint a, jint b, jint c, jint d, jobject o) { char s[2048]; rec("setDbMailData", "%d,%d,%d,%d,%s", a, b, c, d, text(env, o, s, sizeof s)); }
F(jstring, getRemoteCfgDesc) { char k[80]; return str(env, slot("getRemoteCfgDesc", k)); }
F(jint, getRemoteCfgReq_1rc) { char k[80]; return num(slot("getRemoteCfgReq_rc", k), 0); }

JNIEXPORT void JNICALL Java_com_torsaren_hpc_hpfa_TextTex_setUvMap(JNIEnv *env, jobject self, jobject ch, jfloat u, jfloat v, jfloat w, jfloat h) {
    char c[64], k[80];
    snprintf(k, sizeof k, "setUvMap:%s", text(env, ch, c, sizeof c));
    rec(k, "%g,%g,%g,%g", u, v, w, h);
}

/* standin.Engine: a test raises a request or reads what the engine was given. */
JNIEXPORT void JNICALL Java_standin_Engine_set(JNIEnv *env, jclass cls, jobject key, jobject val) {
    char k[256], v[4096];
    put(text(env, key, k, sizeof k), text(env, val, v, sizeof v));
}

JNIEXPORT jstring JNICALL Java_standin_Engine_get(JNIEnv *env, jclass cls, jobject key) {
    char k[256];
    return str(env, text(env, key, k, sizeof k));
}
