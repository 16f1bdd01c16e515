/*
 * Connects a GLSurfaceView render loop to an NLIB2 instance that holds the app state. Each frame
 * it first lets nlib draw, then polls nlib for pending requests and forwards them to MainActivity
 * or its FirebaseCust. The remaining public methods pass lifecycle events, touch input, purchase
 * events, remote-config values and database results back into nlib. setLocalJP and setLocalizeId
 * must be called before onCreated, because only onCreated hands their values to nlib.
 */
package com.torsaren.hpc.hpfa;

import android.content.res.AssetManager;
import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public  class MyRenderer implements GLSurfaceView.Renderer {
    	private static final long MAX_DIFFTIME = 100L;
    	private long mFpsCountStartTime;
        private long mPrevTime;
    	private NLIB2 nlib;
    	private MainActivity mParent;
    	/**
    	 * Read only in onCreated, so changing this or mLocalizeId afterwards never reaches nlib.
    	 */
    	private boolean mIsLocalJapan = true;
    	private int mLocalizeId = 1;
    	/**
    	 * Last ad state sent to the parent. Starting at 1 means setAdState fires only once nlib
    	 * reports a different value.
    	 */
    	private int mAdState = 1;
        private TextTex mTextTex;
    	public int gLangSetting = 0;
        /**
         * Static, so every instance shares it, but it is cleared and rebuilt at the start of each
         * frame's database step.
         */
        private static int loadreq = 0;

		 

        public MyRenderer(MainActivity parent) {
            mParent = parent;
            nlib = new NLIB2();
            mTextTex = new TextTex();
        }
        
        /**
         * Sets the locale on nlib before its two create calls, then fills remote-config slots 0 to
         * 19 by forcing each request and handing its description to the parent.
         */
        public void onCreated() {
            nlib.setLocalJp(mIsLocalJapan);
        	nlib.setLocalizedId(mLocalizeId);
            nlib.onCreated();
            nlib.onCreated2();
            for( int i = 0; i < 20; i ++ ) {
                nlib.forceRemoteCfgReq(i);
                this.mParent.getRemoteCfgValue(nlib.getRemoteCfgDesc());
            }
            mAdState = 1;
        }

        /**
         * Logs at error level on every call before passing the path to nlib.
         */
        public void setFilePath(String packname){
            Log.e("###HDEBUG setPathJV", packname );
            nlib.setFilesPath(packname);
        }

        public void setLocalJP(boolean isJapan) {
            this.mIsLocalJapan = isJapan;
        }
        
        public void setLocalizeId(int id) {
        	this.mLocalizeId = id;
        }

	public void videoRewarded() {
            nlib.videoRewarded();
	}
        
	public void videoViewClosed() {
            nlib.videoViewClosed();
	}
        
        @Override
        public void onDrawFrame(GL10 gl) {
        	int cnt = 0;
            long currentTime = System.currentTimeMillis();
            if ((currentTime - mFpsCountStartTime) >= 1000L) {
            	mFpsCountStartTime = currentTime;
            }
            // onResume resets mPrevTime, so the first frame after a resume measures from the
            // resume and not from before the pause.
            long diffTime = currentTime - mPrevTime;
            mPrevTime = currentTime;
            if (diffTime < MAX_DIFFTIME) {
            } else if (diffTime == MAX_DIFFTIME) {
                // No process
            } else {
            }
            // The native draw runs before any polling, so requests raised while drawing this frame
            // are handled in the same frame.
            nlib.onNdkDrawFrame();

        	gLangSetting = this.nlib.getLangSetting();
        	if( this.nlib.wasThatFinishButton() == 1 ) {
        		this.mParent.finish();
        	}

			// The request mask is the load bits from nlib OR 0x20 when a mail request is pending.
			// For example, load bits 0x3 with mail pending give 0x23. databaseReq is called only
			// for a nonzero mask.
			loadreq = 0;
				loadreq |= this.getDataBaseReqLoad();
				if( nlib.getDataBaseMailReq() != 0 ) { loadreq |= 0x20; }

				if( loadreq != 0 ) {
					mParent.getFirebaseCust().databaseReq( loadreq );
				}

			// cnt is reused for each request code below, and zero means nothing is pending.
			cnt = this.nlib.getDatabaseUpdateReq();
			if( cnt != 0 ) {
				mParent.getFirebaseCust().dataStoreReq( cnt );
			}
			cnt = this.nlib.getDataBackUpReq();
			if( cnt != 0 ) {
				mParent.getFirebaseCust().dataBackUp( cnt );
			}
			cnt = this.nlib.getDataRestoreReq();
			if( cnt != 0 ) {
				mParent.getFirebaseCust().restoreData( cnt );
			}
			if( this.nlib.getAcountVerifyReq() != 0 ) {
				mParent.getFirebaseCust().AcountVerifyReq();
			}

			// Both calls run on every frame, and buyRequest gets nlib's value even when it is
			// zero.
			mParent.requestSDKDetailUpdate();

			mParent.buyRequest(this.nlib.iabGetBuyRequest());

			// The ad state goes to the parent only when it changes.
			if (nlib.adState() != mAdState) {
				mAdState = nlib.adState();
				mParent.setAdState(mAdState);
			}

			if (nlib.getPermissionReq() != 0) {
				mParent.reqPermissionForPhoto();
			}
			// A value of -1 means no screenshot. 0 saves the capture with true. Any other value
			// saves with false and then calls startIntenter.
			cnt = nlib.getScreenShotReq();
			if (cnt != -1) {
				Log.e("### SD","screenshot req");
				if( cnt == 0 ) {
					mParent.saveCaptureGl(gl, true);
				} else {
					mParent.saveCaptureGl(gl, false);
					mParent.startIntenter();
				}
			}
			if (nlib.getVideoReq() != 0) {
				mParent.videoStart();
			}
			// nlib's video-loaded flag is rewritten every frame as 1 or 0 from the parent's ad
			// readiness.
			if (mParent.isAdVideoReady()) {
				nlib.setVideoLoaded(1);
			} else {
				nlib.setVideoLoaded(0);
			}
			if (nlib.getReviewReq() != 0) {
				mParent.openReviewReq();
			}
			// -1 means no URL request. Any other value is passed to openAppURL as is.
			cnt = nlib.getURLOpenReq();
			if( cnt != -1 ) {
				mParent.openAppURL(cnt);
			}
			// ローカルNoti発射リクエスト
			if (nlib.getNotificationReq() != 0) {
				int notiId = nlib.getNotificationId();
				int notiTime  = nlib.getNotificationTime();
				mParent.notireq( notiTime, notiId, nlib.getNotificationDesc() );
			}

			// The finish button is checked again after all the frame's requests have been
			// forwarded.
			if( this.nlib.wasThatFinishButton() == 1 ) {
				this.mParent.finish();
			}
			//リモートコンフィグ
			if( nlib.getRemoteCfgReq_rc() != 0 ) {
				this.mParent.getRemoteCfgValue(nlib.getRemoteCfgDesc());
			}
			// A reload repeats the slot 0 to 19 pass from onCreated, but it fetches only the slots
			// whose request flag is set after forcing.
			if( nlib.remoteCfg_reloadreq_rc() != 0 ) {
				for( cnt = 0; cnt < 20; cnt ++  ) {
					this.nlib.forceRemoteCfgReq(cnt);
					if( nlib.getRemoteCfgReq_rc() != 0 ) {
						this.mParent.getRemoteCfgValue(nlib.getRemoteCfgDesc());
					}
				}
			}
			// Name, parameter, type and value are read together and sent as a single analytics
			// event.
			if( nlib.getAnalysticReq_rc() != 0 ) {
				String name = nlib.getAnalysticDesc();
				String param = nlib.getAnalysticDesc2();
				int type  = nlib.getAnalystic_type();
				int value = nlib.getAnalystic_value();
				this.mParent.setAnalysticInfo(name, param, type, value);
			}

        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            nlib.onNdkSurfaceChanged(width, height);
        }
        
        public void setAssetManager(AssetManager asset) {
            nlib.setAssetManager(asset);
        }
        
        /**
         * Runs whenever GL creates the surface. It rebuilds the text texture from nlib's string
         * and gives the new texture id back to nlib.
         */
        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            nlib.onNdkSurfaceCreated();
            mTextTex.createTextBuffer(gl);
            int idTex = mTextTex.standByTex(gl, this.nlib.stringFromJNI());
            nlib.setTextTexId(idTex);           
        }

        public void onResume() {
        	mPrevTime = System.currentTimeMillis();
            nlib.onResume();
        }

        /**
         * After nlib.onPause, a pending notification is scheduled right away, without waiting for
         * another onDrawFrame call.
         */
        public void onPause() {
            nlib.onPause();
			if( nlib.getNotificationReq() != 0 ) {
				int notiId = nlib.getNotificationId();
				int notiTime  = nlib.getNotificationTime();
				mParent.notireq( notiTime, notiId, nlib.getNotificationDesc() );
			}
        }

        public void onDestory() {
            nlib.onDestory();
        }

		public void popReqForPermmisionDeny() {
			nlib.requestPermissionDenyPop();
		}

        public void iabShow(boolean result){
        	nlib.iabShow(result);
        }

		public void iabInformEvent(int id){
        	nlib.iabInformEvent(id);
        }

		public void iabInformEventMStone(int id, int ms){
        	nlib.iabInformEventMStone(id, ms);
        }


		public void launchFromNotification(int launchId){
			nlib.launchFromNotification(launchId);
		}

	public void iabSetItemValue(int itemid, String productid){
		nlib.iabSetItemValue(itemid, productid);
	}


        public void actionDown(float x, float y) {
        	nlib.actionDown(x, y);
        }
        
        public void actionMove(float x, float y) {
        	nlib.actionMove(x, y);
        }
        
        public void actionUp(float x, float y) {
        	nlib.actionUp(x, y);
        }
        
        public void setGestureInfo(float dx, float dy, float vx, float vy) {
        	nlib.setGestureInfo(dx, dy, vx, vy);
        }

        /**
         * Any nonzero value from nlib means the back key was pressed.
         */
        public boolean pushedBackKey() {
        	if( this.nlib.backKeyIsPushed() == 0) {
        		return false;
        	}
			return true;
        }

		/**
		 * Remote-config results coming back from the parent are stored in nlib as a string or a
		 * number, answering the requests issued above.
		 */
		public void setRemoteCfgResult(String key, String value){
			nlib.setRemoteCfgResult(key, value);
		}
		public void setRemoteCfgResultNum(String key, int value){ nlib.setRemoteCfgResultNum(key, value); }


        public void setDbData1(int id1, int id2, int val) {
        	nlib.setDbData1(id1, id2, val);
        }

	public void setDbData2(int id1, int id2, int val) {
		nlib.setDbData2(id1, id2, val);
	}

	public void setRankData(int type, int score) {
		nlib.setRankData(type, score);
	}

        public void setRankingRewExecutionReq(int type) {
        	nlib.setRankingRewExecutionReq(type);
        }


	/**
	 * The getters below return nlib's values unchanged for the parent's database and ranking code.
	 */
	public int getOsaCalenderWeek() {
		return nlib.getOsaCalenderWeek();
	}

	public int getDataBaseReqLoad() {
		return nlib.getDataBaseReqLoad();
	}

    public void setDbMailData(int from, int state, int val1, int val2, String strVal) {
        nlib.setDbMailData(from, state, val1, val2, strVal);
    }

	public int getRandVal() {return nlib.getRandVal();}

	public void setGameInfo(int id, int val) {
		nlib.setGameInfo(id, val);
	}
	public void setDataBuff(int id1, int id2, int val) {
		nlib.setDataBuff(id1, id2, val);
	}

	public void setDataName(int id1, int id2, int val) {
		nlib.setDataName(id1, id2, val);
	}


	public int getMyRankScore(int type) {
		return nlib.getMyRankScore(type);
	}

	public int getDatabaseData1(int type) {
		return nlib.getDatabaseData1(type);
	}

	public int getDatabaseData2() {
		return nlib.getDatabaseData2();
	}


	public int getIntBuf(int id) {return nlib.getIntBuf(id);}

	public int getGoinCosted() {return nlib.getGoinCosted();}

	public void setBackUpRet(int id) {nlib.setBackUpRet(id);}

	public void onReloadData() {nlib.onReloadData();}

    public String getLocalMyIdStr() {return nlib.getLocalMyIdStr();}

	public void setAcountAnswer(int dret) {nlib.setAcountAnswer(dret);}

	public void setMyIdStr(String str) {nlib.setMyIdStr(str);}


	/**
	 * Returns nlib's packet entry at index i as a char, while getDataPacket_4b returns it as an
	 * int.
	 */
	public char getDataPacket(int i) {return nlib.getDataPacket(i);}

	public int getDataPacket_4b(int i) {return nlib.getDataPacket_4b(i);}

	public void notifyEvent(int id) {nlib.notifyEvent(id);}

	}
