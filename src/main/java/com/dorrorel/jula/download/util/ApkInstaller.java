/*
 * Keeps the path of the folder that downloads are written to, and opens the system's package
 * installer on a file in it. initialize() must run before install(), because install() builds its
 * path by prefixing downloadDir. Until then downloadDir is null, and Java string concatenation
 * would produce a path starting with "null".
 */
package com.dorrorel.jula.download.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * The download folder of the store and the hand-over of a downloaded APK to the system's package
 * installer.
 */
public class ApkInstaller {

	/** The download folder, ending in "/"; set by initialize(). */
	public static String downloadDir;

	/**
	 * Sets downloadDir to JulaApp/download/ on the external storage and makes the folder. The
	 * application calls it at start-up.
	 */
	public static void initialize() {
		downloadDir = Environment.getExternalStorageDirectory().getPath() + "/JulaApp/download/";
		// mkdirs() also creates the missing JulaApp parent. It returns false without throwing when
		// the folder already exists.
		new File(downloadDir).mkdirs();
	}

	/**
	 * Opens the package installer for downloadDir + fileName, e.g. "42.apk".
	 */
	public static void install(Context context, String fileName) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The MIME type is set together with the file Uri, so the intent resolves to the package
		// installer rather than to a generic file viewer.
		intent.setDataAndType(Uri.fromFile(new File(downloadDir + fileName)),
				"application/vnd.android.package-archive");
		// FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when the context is not an Activity,
		// such as the application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
