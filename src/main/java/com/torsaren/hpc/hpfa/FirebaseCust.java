/*
 * Receives the renderer's per-frame database, store, backup, restore and account-verification
 * request codes; the method bodies shown here do nothing with their arguments.
 */
package com.torsaren.hpc.hpfa;

public class FirebaseCust {


	public FirebaseCust(MainActivity activity) {

	}


	public void databaseReq(int dataBaseReqLoad) {

	}

	public void dataStoreReq(int updateReq) {

	}

	public void DataTransLockReq() {

	}

	public void accountRecovery() {

	}

	public void dataBackUp(int dataBackUpReq) {

	}

	public void deleteBackUpFile(int dataRestoreReq) {

	}

	public void restoreData(int dataRestoreReq) {

	}

	public void onStart() {}

	public void AcountVerifyReq() {

	}

}
