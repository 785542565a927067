/*
 * Covers the main round pager: swiping and the previous and next buttons change currentPage, pages
 * 0 and 1 are open and page 2 is locked, and a paid result broadcast unlocks the page in view.
 */
package priberen.game.hlzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import priberen.game.hlzc.db.GameDatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class LevelSelectActivityTest {

	/**
	 * Idles first so that pending page change work has run, then checks the page number and its
	 * label, and that start is disabled and the lock image shown exactly when the page is locked.
	 */
	private static void assertPage(LevelSelectActivity screen, int page, boolean locked) {
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(page, screen.currentPage);
		assertEquals("当前第" + page + "页", ((TextView) screen.findViewById(R.id.page_index)).getText().toString());
		assertEquals(!locked, screen.findViewById(R.id.btn_start).isEnabled());
		assertEquals(locked ? View.VISIBLE : View.GONE, screen.findViewById(R.id.img_lock).getVisibility());
	}

	/**
	 * Reads the stored lock of one main round; a row for that round must exist.
	 */
	private static int storedLock(LevelSelectActivity screen, int round) {
		SQLiteDatabase db = new GameDatabaseHelper(screen, LevelSelectActivity.databaseName).getReadableDatabase();
		Cursor c = db.rawQuery("select lock from user_genju_mmzhaocha_main_lock where main_round=?",
				new String[] { String.valueOf(round) });
		c.moveToFirst();
		int lock = c.getInt(0);
		c.close();
		return lock;
	}

	/** The payment result as the test sends it; ResultReceiver passes it on to startService, which the host takes only with a package. */
	private static Intent result(int success, int code) {
		return new Intent("com.android.action.SDK.back").setPackage("priberen.game.hlzc")
				.putExtra("success", success).putExtra("code", code).putExtra("exData", "game_prop_unlock");
	}

	@Test
	public void pagesSwipeAndTapIntoTheirSubLevels() {
		LevelSelectActivity screen = Robolectric.setupActivity(LevelSelectActivity.class);
		assertEquals(60, TitleAndSubLevelTest.levelIds(screen));
		assertPage(screen, 0, false);
		screen.pager.setCurrentItem(2);
		assertPage(screen, 2, true);
		// Tapping the page itself opens its sub levels even though page 2 is locked.
		screen.pager.getChildAt(0).performClick();
		Intent started = shadowOf(screen).getNextStartedActivity();
		assertEquals(SubLevelActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(2, started.getIntExtra("main_round", -1));
	}

	@Test
	public void galleryButtonsMoveAndStartTheSelectedRound() {
		LevelSelectActivity screen = Robolectric.setupActivity(LevelSelectActivity.class);
		screen.findViewById(R.id.btn_next).performClick();
		assertPage(screen, 1, false);
		screen.findViewById(R.id.btn_next).performClick();
		assertPage(screen, 2, true);
		// On a locked page, start does nothing; after going back to page 1, it opens main round 1.
		screen.findViewById(R.id.btn_start).performClick();
		assertEquals(null, shadowOf(screen).getNextStartedActivity());
		screen.findViewById(R.id.btn_pre).performClick();
		assertPage(screen, 1, false);
		screen.findViewById(R.id.btn_start).performClick();
		Intent started = shadowOf(screen).getNextStartedActivity();
		assertEquals(SubLevelActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(1, started.getIntExtra("main_round", -1));
		screen = Robolectric.setupActivity(LevelSelectActivity.class);
		screen.findViewById(R.id.btn_back).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void unlockBroadcastUnlocksTheCurrentPageOnlyWhenPaid() {
		LevelSelectActivity screen = Robolectric.setupActivity(LevelSelectActivity.class);
		screen.pager.setCurrentItem(2);
		// A result with success 1 but code 1000 changes nothing; only code 0 unlocks the page,
		// both in lockFlags and in the table, and round 3 stays locked.
		screen.sendBroadcast(result(1, 1000));
		assertPage(screen, 2, true);
		assertEquals(1, storedLock(screen, 2));
		screen.sendBroadcast(result(1, 0));
		assertPage(screen, 2, false);
		assertEquals(0, screen.lockFlags[2]);
		assertEquals(0, storedLock(screen, 2));
		assertEquals(1, storedLock(screen, 3));
	}
}
