/*
 * Picks a native library by platform version, loads it and caches success in a static flag. While
 * the flag is false, each call repeats the detection. Each call also records the SDK level and
 * whether the manufacturer name starts with "sony", and TextLine.draw reads both to pick a drawing
 * path. UyghurConvert and UyghurDraw call this before every native call and fall back to plain
 * Java behaviour when it returns false.
 */
package com.dorrorel.uyghur;

import android.util.Log;

public final class NativeLoader {
	private static boolean loaded = false;
	private static boolean sonyDevice = false;
	/**
	 * isSony and getSdkVersion report these defaults until loadNativeLibrary has run.
	 */
	private static int sdkVersion = android.os.Build.VERSION_CODES.FROYO;
	
	public static boolean isSony(){
		return sonyDevice;
	}
	
	public static int getSdkVersion(){
		return sdkVersion;
	}
	
    // Loads the native shaping library that matches the platform version
    public static boolean loadNativeLibrary() {
    	if (!loaded) {
    		try {
    	        
            	try {
	            	sdkVersion = android.os.Build.VERSION.SDK_INT;
    			} catch (NumberFormatException e) {
    				Log.e("setAndroidSDKVersion", e.toString());
    				sdkVersion = android.os.Build.VERSION_CODES.FROYO;
    			}
            	
            	Log.e("", "sdk version: " + sdkVersion);
            	String man = android.os.Build.MANUFACTURER.toLowerCase();
            	if (man.startsWith("sony", 0)){
            		Log.e("", "MANUFACTURER is sony");
            		sonyDevice = true;
            	}
            	// Levels up to GINGERBREAD_MR1 load uyghur2, and levels up to
            	// ICE_CREAM_SANDWICH_MR1 load uyghur4.
            	if (sdkVersion <= android.os.Build.VERSION_CODES.GINGERBREAD_MR1){
            		System.loadLibrary("uyghur2"); 
            	}            	
            	else if (sdkVersion <= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
    	            System.loadLibrary("uyghur4"); 
            	}            	
            	else if (sdkVersion <= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 
            			|| sdkVersion >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2){
    	            // Only levels at or above JELLY_BEAN_MR2 reach this point, because the first
    	            // condition already failed above. No library is loaded, and false is returned
    	            // without being cached.
    	            loaded = false;
            		return loaded; 
            	}
    	        else{
    	        	Log.e("", "Load uyghur lib 41!!!");
    	        	// Only the levels between the two branches above, JELLY_BEAN and
    	        	// JELLY_BEAN_MR1, reach this point.
    	        	System.loadLibrary("uyghur41"); 
    	        }    	        
    	        loaded = true;

    		} catch (Exception | LinkageError e) {
    			// An exception or a missing or incompatible library is logged and reported as
    			// false rather than rethrown.
    			loaded = false;
    			Log.e("", "Load uyghur lib fail!!!");
    		}
    	}
        return loaded;
    }
}
