/*
 * Drives the title and sub-level screens under Robolectric and checks them against the game's
 * SQLite tables. The helpers open GameDatabaseHelper with the same database name the screens use,
 * so row counts reflect what MainActivity wrote during setup. Each test creates MainActivity first
 * because its setup seeds the level and lock tables that SubLevelActivity then reads. Button
 * clicks are checked through the next Intent the shadow activity recorded, not by running the
 * target screen.
 */
package priberen.game.hlzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import priberen.game.hlzc.db.GameDatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class TitleAndSubLevelTest {

	/**
	 * Counts every row of the given table; the activity serves only as the Context for opening the
	 * database.
	 */
	private static long rows(Activity activity, String table) {
		SQLiteDatabase db = new GameDatabaseHelper(activity, LevelSelectActivity.databaseName).getReadableDatabase();
		return android.database.DatabaseUtils.queryNumEntries(db, table);
	}

	/** Rows whose id is main_round * 12 + sub_round: 60 when each level has its own id. */
	static long levelIds(Activity activity) {
		// A seeded row for main round 1, sub round 0 is counted only if its id is 1 * 12 + 0 = 12.
		SQLiteDatabase db = new GameDatabaseHelper(activity, LevelSelectActivity.databaseName).getReadableDatabase();
		return android.database.DatabaseUtils.longForQuery(db,
				"select count(*) from user_genju_mmzhaocha where id = main_round * 12 + sub_round", null);
	}

	/**
	 * Clicks the view synchronously and returns the Intent it started, or null if the click
	 * started nothing, so a missing navigation fails when the caller reads the result.
	 */
	private static Intent clicked(Activity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void titleSeedsOnceAndItsButtonsOpenTheScreens() {
		MainActivity title = Robolectric.setupActivity(MainActivity.class);
		assertEquals(60, rows(title, "user_genju_mmzhaocha"));
		assertEquals(60, levelIds(title));
		assertEquals(5, rows(title, "user_genju_mmzhaocha_main_lock"));
		// A second launch must find the same counts, so seeding has to happen only once per
		// database instead of adding another 60 level rows.
		title = Robolectric.setupActivity(MainActivity.class);
		assertEquals(60, rows(title, "user_genju_mmzhaocha"));
		assertEquals(5, rows(title, "user_genju_mmzhaocha_main_lock"));

		Intent levels = clicked(title, R.id.btn_game_new);
		assertEquals(SubLevelActivity.class.getName(), levels.getComponent().getClassName());
		// The new-game button opens the sub-levels of main round 0; -1 is only the default that
		// shows the extra was missing.
		assertEquals(0, levels.getIntExtra("main_round", -1));
		assertEquals(SettingActivity.class.getName(), clicked(title, R.id.btn_game_setting).getComponent().getClassName());
		assertEquals(HelpActivity.class.getName(), clicked(title, R.id.btn_game_help).getComponent().getClassName());
	}

	@Test
	public void subLevelsShowScoresAndLocks() {
		MainActivity title = Robolectric.setupActivity(MainActivity.class);
		SQLiteDatabase db = new GameDatabaseHelper(title, LevelSelectActivity.databaseName).getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("score", 2);
		// Score 2 on sub round 0 should show as the second star image on the first button.
		db.update("user_genju_mmzhaocha", values, "main_round=1 and sub_round=0", null);
		values = new ContentValues();
		values.put("lock", 0);
		// Clearing lock on sub round 1 unlocks the second button, while sub round 2 keeps its
		// seeded lock, which the third button must show.
		db.update("user_genju_mmzhaocha", values, "main_round=1 and sub_round=1", null);

		// Main round 1 is the extra from which the screen picks its title and its rows.
		SubLevelActivity levels = Robolectric.buildActivity(SubLevelActivity.class,
				new Intent().putExtra("main_round", 1)).setup().get();
		assertEquals(levels.getString(R.string.title_yz),
				((TextView) levels.findViewById(R.id.sub_round_select_title)).getText().toString());
		ImageButton first = (ImageButton) levels.findViewById(R.id.game_ready_btn_start_01);
		ImageButton second = (ImageButton) levels.findViewById(R.id.game_ready_btn_start_02);
		ImageButton third = (ImageButton) levels.findViewById(R.id.game_ready_btn_start_03);
		assertEquals(R.drawable.sub_round_bg_01, shadowOf(first.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.sub_round_star_02, shadowOf(first.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.sub_round_bg_02, shadowOf(second.getBackground()).getCreatedFromResId());
		// An unlocked level with no score set here shows only its background and no star drawable.
		assertNull(second.getDrawable());
		assertEquals(R.drawable.sub_round_bg_lock, shadowOf(third.getBackground()).getCreatedFromResId());
		// A locked button gets no click listener, so tapping it cannot start a game.
		assertFalse(third.hasOnClickListeners());

		Intent game = clicked(levels, R.id.game_ready_btn_start_02);
		assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
		assertEquals(1, game.getIntExtra("main_round", -1));
		assertEquals(1, game.getIntExtra("sub_round", -1));
		// Choosing a level also finishes the sub-level screen.
		assertTrue(levels.isFinishing());
	}

	@Test
	public void everyScreensMenuInflates() {
		// Both round extras go to every screen, so any screen that reads them during setup gets
		// valid values.
		Intent round = new Intent().putExtra("main_round", 0).putExtra("sub_round", 0);
		Class<?>[] screens = { MainActivity.class, LevelSelectActivity.class, SubLevelActivity.class,
				HelpActivity.class, PropStoreActivity.class, ReadyActivity.class, SettingActivity.class };
		for (Class<?> screen : screens) {
			// The cast is unchecked because the array holds Class<?>, but every entry is an
			// Activity subclass.
			@SuppressWarnings("unchecked")
			Activity activity = Robolectric.buildActivity((Class<Activity>) screen, round).setup().get();
			RoboMenu menu = new RoboMenu(activity);
			assertTrue(activity.onCreateOptionsMenu(menu));
			// The screen's class name is the assertion message, so a failure names the screen that
			// lacks the settings item.
			assertNotNull(screen.getName(), menu.findItem(R.id.menu_settings));
		}
	}
}
