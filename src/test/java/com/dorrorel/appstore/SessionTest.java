/*
 * Checks page tracking through a real screen, then SessionDao on its own. The first test builds
 * and pauses SearchActivity, reads SessionTracker's static sessionId, and expects one start row
 * and one end row for that screen. daoRules uses the DAO's own database handle, fetched through
 * reflection, to add rows the DAO has no method for and to count them. The last test writes a
 * version 1 database file by hand, so the DAO has to upgrade it when it opens.
 */
package com.dorrorel.appstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.dorrorel.appstore.activity.SearchActivity;
import com.jalravia.SessionTracker;
import com.jalravia.stats.db.SessionDao;
import com.jalravia.stats.db.SessionLocation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Page tracking (issue 9): SessionTracker through a screen, then SessionDao's rules. */
public class SessionTest extends AppTestBase {

	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Counts the rows of one table that belong to one session; the id is bound as a string
	 * argument.
	 */
	private static long count(SQLiteDatabase db, String table, long session) {
		return DatabaseUtils.queryNumEntries(db, table, "session_id=?", new String[] {String.valueOf(session)});
	}

	@Test
	public void screenRecordsPageStartAndEnd() {
		ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class).setup();
		screen.pause();
		long session = ReflectionHelpers.getStaticField(SessionTracker.class, "sessionId");
		SessionDao dao = new SessionDao(app);
		// getUnuploadedSessions leaves out the id it is given, so passing the current session
		// gives 0 rows, while passing session + 1 returns the current session as its one row.
		assertEquals(0, dao.getUnuploadedSessions(session).size());
		assertEquals(1, dao.getUnuploadedSessions(session + 1).size());
		List<Map<String, Object>> rows = dao.getRecords(session);
		assertEquals(2, rows.size());
		// Row 0 is the start written while the screen came up, and row 1 is the end written on
		// pause.
		for (int i = 0; i < 2; i++) {
			assertEquals(SearchActivity.class.getName(), rows.get(i).get("class_name"));
			assertEquals("activity", rows.get(i).get("class_type"));
			assertEquals(i == 0 ? "start" : "end", rows.get(i).get("status"));
		}
	}

	@Test
	public void daoRules() {
		SessionDao dao = new SessionDao(app);
		// The DAO's private handle, used to mark a session uploaded, to add events and to check
		// that no transaction was left open.
		SQLiteDatabase db = ReflectionHelpers.getField(dao, "db");
		dao.insertSession(1);
		dao.insertSession(2);
		dao.insertSession(3);
		dao.updateLocation(2L, 39.5, 75.9);
		// Session 3 is marked uploaded ('1'), so it must drop out of the list of unuploaded
		// sessions.
		db.execSQL("UPDATE mob_session SET up_status='1' WHERE session_id=3");
		// Sessions 1 and 2 each get one record and one event; session 3 gets neither.
		for (long id = 1; id <= 2; id++) {
			dao.insertRecord(id, "Page", "activity", "start", 100);
			db.execSQL("INSERT INTO mob_event(session_id, event_id) VALUES(?, 'e')", new Object[] {id});
		}

		// the given session and uploaded ones are left out
		List<SessionLocation> left = dao.getUnuploadedSessions(1L);
		assertEquals(1, left.size());
		assertEquals(2, left.get(0).getSessionId());
		assertEquals(75.9, left.get(0).getLng(), 0);

		// an existing id is refused and leaves no open transaction
		try {
			dao.insertSession(2);
			fail("duplicate session id accepted");
		} catch (SQLException expected) {
		}
		assertFalse(db.inTransaction());
		// The refused insert left the latitude stored for session 2 unchanged.
		assertEquals(39.5, ((SessionLocation) dao.getUnuploadedSessions(1L).get(0)).getLat(), 0);

		// one transaction: a bad entry rolls back the deletes before it
		try {
			// The second element is not a SessionLocation, so the cast fails after session 2's
			// delete has started; session 2 still having its one record shows that the delete was
			// rolled back.
			dao.deleteSessions(Arrays.asList(left.get(0), "not a session"));
			fail();
		} catch (ClassCastException expected) {
		}
		assertEquals(1, count(db, "mob_record", 2));
		// Deleting the list removes session 2 from all three tables, while session 1, which is not
		// in the list, keeps one row in each.
		dao.deleteSessions(left);
		for (String table : new String[] {"mob_session", "mob_record", "mob_event"}) {
			assertEquals(table, 0, count(db, table, 2));
			assertEquals(table, 1, count(db, table, 1));
		}
	}

	@Test
	public void versionOneDatabaseGainsLocation() {
		// The DAO opens uniMob.db, so this older table with no location columns, stamped as
		// version 1, is the file it finds.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("uniMob.db"), null);
		old.execSQL("CREATE TABLE mob_session(session_id INTEGER PRIMARY KEY, up_status TEXT)");
		old.execSQL("INSERT INTO mob_session VALUES(7, '0')");
		old.setVersion(1);
		old.close();

		// Opening the DAO upgrades the file. Writing the location and reading it back proves the
		// columns were added, and row 7 survives the upgrade as the first unuploaded session.
		SessionDao dao = new SessionDao(app);
		dao.updateLocation(7L, 1.5, 2.5);
		SessionLocation location = (SessionLocation) dao.getUnuploadedSessions(0L).get(0);
		assertEquals(7, location.getSessionId());
		assertEquals(1.5, location.getLat(), 0);
		assertEquals(2.5, location.getLng(), 0);
	}
}
