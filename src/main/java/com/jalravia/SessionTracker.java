/*
 * Logs page start and end events through SessionDao. A new session opens whenever a call brings a
 * different application context. The three static fields are shared state, guarded by the
 * synchronized track method. The session id is the time in milliseconds at which the session
 * opened.
 */
package com.jalravia;

import android.app.Activity;
import android.content.Context;

import com.jalravia.stats.db.SessionDao;

/**
 * Records page starts and ends in uniMob.db: one session per run of the app (one Application),
 * a mob_record row for each start and end.
 */
public final class SessionTracker {

	private static Context application;
	private static SessionDao dao;
	private static long sessionId;

	public static void trackPageStart(Context context, String className) {
		track(context, className, "start");
	}

	public static void trackPageEnd(Context context, String className) {
		track(context, className, "end");
	}

	/** A null context (a detached fragment) is recorded only under a session already open. */
	private static synchronized void track(Context context, String className, String status) {
		// The first call, or a call from a different Application object, opens a new session;
		// later calls from the same application reuse it.
		if (context != null && context.getApplicationContext() != application) {
			application = context.getApplicationContext();
			dao = new SessionDao(application);
			sessionId = System.currentTimeMillis();
			dao.insertSession(sessionId);
		}
		// Until some call has supplied a non-null context, nothing is recorded.
		if (dao == null) {
			return;
		}
		// The type is "activity" only when the context is an Activity whose class name equals
		// className. A fragment passing its activity, or a null context, is recorded as
		// "fragment".
		String classType = context instanceof Activity
				&& context.getClass().getName().equals(className) ? "activity" : "fragment";
		dao.insertRecord(sessionId, className, classType, status, System.currentTimeMillis());
	}
}
