/*
 * Drives GameActivity under Robolectric the way a player reaches it, through SubLevelActivity's
 * start buttons. It checks the opening state, the win and lost popups, pause, replay, continue,
 * exit and the two props. Anything that depends on the game clock, the countdown or a pending
 * reset happens only while a DrawLoop runs the drawing thread, so those tests start one, wait with
 * DrawLoop.until and stop it before asserting. Database checks read the sub level table directly
 * through GameDatabaseHelper.
 */
package priberen.game.hlzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static priberen.game.hlzc.DrawLoop.game;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import priberen.game.hlzc.db.GameDatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	/**
	 * button is an offset added to game_ready_btn_start_01, so this assumes the start button ids
	 * are consecutive; the returned game is built from the intent that the sub level screen
	 * actually sent.
	 */
	private static GameActivity fromSubLevels(int button) {
		Robolectric.setupActivity(MainActivity.class);
		SubLevelActivity levels = Robolectric.buildActivity(SubLevelActivity.class,
				new Intent().putExtra("main_round", 0)).setup().get();
		levels.findViewById(R.id.game_ready_btn_start_01 + button).performClick();
		Intent started = shadowOf(levels).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(GameActivity.class, started).setup().get();
	}

	private static int visibleLines(GameActivity game) {
		int shown = 0;
		for (int i = 0; i < game.containerLayout.getChildCount(); i++)
			shown += game.containerLayout.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
		return shown;
	}

	private static View popupButton(GameActivity game, int id) {
		assertTrue(game.popup.isShowing());
		return game.popup.getContentView().findViewById(id);
	}

	/**
	 * Reads one column of the main round 0 row for subRound; the column name is pasted into the
	 * query, and a row must exist.
	 */
	private static int column(GameActivity game, String column, int subRound) {
		SQLiteDatabase db = new GameDatabaseHelper(game, LevelSelectActivity.databaseName).getReadableDatabase();
		Cursor c = db.rawQuery("select " + column + " from user_genju_mmzhaocha where main_round=0 and sub_round=?",
				new String[] { String.valueOf(subRound) });
		c.moveToFirst();
		int value = c.getInt(0);
		c.close();
		return value;
	}

	/**
	 * Each help click finds one difference, so difCount clicks find them all. The draw loop then
	 * completes the level, and the main looper is run more than a second ahead before the test
	 * waits for the popup.
	 */
	private static void findAll(GameActivity game) throws Exception {
		for (int i = 0; i < game.gameView.difCount; i++)
			game.helpButton.performClick();
		DrawLoop loop = new DrawLoop(game.gameView);
		DrawLoop.until(() -> game.gameView.isLevelComplete());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1001));
		DrawLoop.until(() -> game.popup != null);
		loop.stop();
	}

	@Test
	public void opensOnTheLevelWithFullLifeAndOneLinePerDifference() {
		GameActivity game = fromSubLevels(0);
		assertEquals(0, game.gameView.get_game_round());
		// 60 is full life, the bar's maximum.
		assertEquals(60, game.progressBar.getProgress());
		assertEquals(game.gameView.difCount, visibleLines(game));
	}

	@Test
	public void winningSavesTheScoreAndUnlocksTheNextLevel() throws Exception {
		GameActivity game = fromSubLevels(0);
		findAll(game);
		TextView text = (TextView) game.popup.getContentView().findViewById(R.id.popw_game_over_or_win_text);
		assertEquals(game.getString(R.string.game_win), text.getText().toString());
		assertTrue(game.baseScore > 0);
		// A win stores the score on sub round 0, unlocks sub round 1 with lock 0 and leaves sub
		// round 2 locked with lock 1.
		assertEquals(game.baseScore, column(game, "score", 0));
		assertEquals(0, column(game, "lock", 1));
		assertEquals(1, column(game, "lock", 2));

		SubLevelActivity levels = Robolectric.buildActivity(SubLevelActivity.class,
				new Intent().putExtra("main_round", 0)).setup().get();
		ImageButton first = (ImageButton) levels.findViewById(R.id.game_ready_btn_start_01);
		ImageButton second = (ImageButton) levels.findViewById(R.id.game_ready_btn_start_02);
		// A fresh sub level screen then shows the star image on the won level, and the open
		// background and a click listener on the next one.
		assertEquals(R.drawable.sub_round_star_03, shadowOf(first.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.sub_round_bg_02, shadowOf(second.getBackground()).getCreatedFromResId());
		assertTrue(second.hasOnClickListeners());
	}

	@Test
	public void losingShowsTheLostPopupAndReturnsToTheTitle() throws Exception {
		GameActivity game = fromSubLevels(0);
		// With one life left and the clock two seconds behind, the first countdown tick of the
		// draw loop ends the game.
		game.gameView.g_life = 1;
		game.gameView.timestamp = SystemClock.uptimeMillis() - 2000;
		DrawLoop loop = new DrawLoop(game.gameView);
		DrawLoop.until(() -> game.popup != null);
		loop.stop();
		TextView text = (TextView) game.popup.getContentView().findViewById(R.id.popw_game_over_or_win_text);
		assertEquals(game.getString(R.string.game_lost), text.getText().toString());
		assertEquals(View.GONE, popupButton(game, R.id.popw_btn_continue).getVisibility());
		// Half a second after a loss, the title screen is started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(MainActivity.class.getName(),
				shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pauseResumeAndReplay() throws Exception {
		GameActivity game = fromSubLevels(0);
		View pauseBackground = game.findViewById(R.id.img_game_pause_bg);
		game.helpButton.performClick();
		game.findViewById(R.id.btn_pause).performClick();
		// Pausing after one find shows the pause popup and background; resume clears both and
		// unpauses the game.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(game.gameView.get_game_status());
		assertEquals(View.VISIBLE, pauseBackground.getVisibility());
		popupButton(game, R.id.popw_btn_resume).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(game.gameView.get_game_status());
		assertFalse(game.popup.isShowing());
		assertEquals(View.GONE, pauseBackground.getVisibility());

		game.findViewById(R.id.btn_pause).performClick();
		popupButton(game, R.id.popw_btn_setting).performClick();
		assertEquals(SettingActivity.class.getName(),
				shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		// Settings leaves the popup up, so replay can be clicked next; the reset happens only once
		// a draw loop runs, which clears foundMarks and keeps round 0.
		popupButton(game, R.id.popw_btn_replay).performClick();
		DrawLoop loop = new DrawLoop(game.gameView);
		DrawLoop.until(() -> game.gameView.foundMarks.isEmpty());
		loop.stop();
		assertFalse(game.gameView.get_game_status());
		assertEquals(0, game.gameView.get_game_round());
	}

	@Test
	public void nextLevelAfterAWin() throws Exception {
		GameActivity game = fromSubLevels(0);
		findAll(game);
		// Continue moves to round 1 once the draw loop applies the reset.
		popupButton(game, R.id.popw_btn_continue).performClick();
		DrawLoop loop = new DrawLoop(game.gameView);
		DrawLoop.until(() -> game.gameView.foundMarks.isEmpty());
		loop.stop();
		assertEquals(1, game.gameView.get_game_round());
		assertFalse(game.popup.isShowing());

		// Round 11 is made to count as won by marking the boxes and adding difCount null marks, so
		// the win popup appears without continue.
		game.gameView.set_game_round(11);
		game.gameView.set_paused(true);
		for (DiffRect box : game.gameView.bginfo1.dr_list)
			box.found = box.visible = !box.highlighted;
		for (int i = 0; i < game.gameView.difCount; i++)
			game.gameView.foundMarks.add(null);
		game.refreshPopups();
		assertEquals(View.GONE, popupButton(game, R.id.popw_btn_continue).getVisibility());
		popupButton(game, R.id.popw_btn_exit).performClick();
		assertTrue(game.isFinishing());
	}

	@Test
	public void helpAndTimeProps() {
		GameActivity game = fromSubLevels(0);
		game.helpButton.performClick();
		assertEquals(1, game.gameView.foundMarks.size());
		game.gameView.g_life = 30;
		game.timeButton.performClick();
		// The time prop adds 15 life, so 30 becomes 45.
		assertEquals(45, game.gameView.g_life);
		View sparkle = game.findViewById(R.id.time_increase_img);
		assertEquals(View.VISIBLE, sparkle.getVisibility());
		assertNotNull(sparkle.getBackground());
		// The sparkle image is hidden again after one second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(View.GONE, sparkle.getVisibility());
	}
}
