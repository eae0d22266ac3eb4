/*
 * A bound service: onBind hands out MyBinder, whose getService returns the running instance so a
 * client in the same process can call MyMethod directly. Its callbacks and MyMethod only log.
 */
package com.dorrorel.appstore.test;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

public class testService extends Service {
	private static final String TAG = "BindService";
	
	private MyBinder myBinder = new MyBinder();
	
	@Override
	public IBinder onBind(Intent intent) {
		Log.i("aaaa", TAG + "-->MyMethod()");
		return myBinder;
	}
	
	public class MyBinder extends Binder{
		public testService getService(){
			return testService.this;
		}
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("aaaa", TAG + "-->MyMethod()");
	}
	
	public void MyMethod(){
		Log.i(TAG, TAG + "-->MyMethod()");
	}
}
