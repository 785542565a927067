/*
 * Exercises GameView inside a real GameActivity: level loading, taps on either picture, the strict
 * and scrolling rounds, props and the countdown. The draw loop is started only where clearing
 * marks, the countdown or completion needs it.
 */
package priberen.game.hlzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static priberen.game.hlzc.DrawLoop.game;
import static priberen.game.hlzc.DrawLoop.tap;

import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameEngineTest {

	/**
	 * Returns the n-th highlighted box of the panel, counting from 0, or null if the panel has
	 * fewer.
	 */
	private static DiffRect live(ScenePanel panel, int n) {
		for (DiffRect box : panel.dr_list)
			if (box.highlighted && n-- == 0)
				return box;
		return null;
	}

	@Test
	public void levelLoadShowsOnlyTheLiveDifferences() {
		// Sub round 3 loads six boxes, of which two to four are live; the pictures may differ only
		// inside live boxes, and each box's centre differs exactly when the box is live.
		GameView view = game(3).gameView;
		ScenePanel panel = view.bginfo1;
		assertEquals(6, panel.dr_list.size());
		int live = 0;
		for (DiffRect box : panel.dr_list)
			live += box.highlighted ? 1 : 0;
		assertEquals(panel.difCount, live);
		assertEquals(view.difCount, live);
		assertTrue(live >= 2 && live <= 4);
		for (int y = 0; y < view.viewHeight; y++)
			for (int x = 0; x < view.viewWidth; x++) {
				boolean inLive = false;
				for (DiffRect box : panel.dr_list)
					inLive |= box.highlighted && x >= box.x1 && x <= box.x2 && y >= box.y1 && y <= box.y2;
				if (panel.bg_left.getPixel(x, y) != panel.bg_right.getPixel(x, y))
					assertTrue(x + "," + y, inLive);
			}
		for (DiffRect box : panel.dr_list) {
			int cx = (box.x1 + box.x2) / 2, cy = (box.y1 + box.y2) / 2;
			assertEquals(box.highlighted, panel.bg_left.getPixel(cx, cy) != panel.bg_right.getPixel(cx, cy));
		}
	}

	@Test
	public void tapsFindOnceAndMissesCostLife() throws Exception {
		GameActivity activity = game(0);
		GameView view = activity.gameView;
		int right = view.viewWidth + view.gap_pixels;
		DiffRect first = live(view.bginfo1, 0);
		tap(view, first, 0);
		assertTrue(first.found);
		assertEquals(1, view.foundMarks.size());
		// Tapping the found box again in the right picture adds no mark and costs 3 life, taking
		// 60 to 57.
		tap(view, first, right);
		assertEquals(1, view.foundMarks.size());
		assertEquals(57, view.g_life);
		tap(view, live(view.bginfo1, 1), right);
		assertEquals(2, view.foundMarks.size());

		// A miss at 5,5 costs another 3; the repeat tap also left a miss mark, hence two.
		tap(view, 5, 5, 5, 5);
		assertEquals(54, view.g_life);
		assertEquals(2, view.missMarks.size());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(54, activity.lives);
		DrawLoop loop = new DrawLoop(view);
		Thread.sleep(100);
		assertEquals(2, view.missMarks.size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(501));
		DrawLoop.until(() -> view.missMarks.isEmpty());
		loop.stop();
	}

	@Test
	public void strictRoundIgnoresAMovedRelease() {
		// Round 6 is strict: a release 11 pixels away in either direction is ignored with no life
		// lost, while 10 pixels still counts.
		GameView view = game(6).gameView;
		assertTrue(view.strict_mode);
		DiffRect box = live(view.bginfo1, 0);
		float x = (box.x1 + box.x2) / 2, y = (box.y1 + box.y2) / 2;
		tap(view, x, y, x + 11, y);
		tap(view, 5, 5, 5, 16);
		assertFalse(box.found);
		assertEquals(60, view.g_life);
		assertTrue(view.missMarks.isEmpty());
		tap(view, x, y, x + 10, y);
		assertTrue(box.found);
	}

	@Test
	public void drawLoopCountsDownDrawsOutlinesAndCompletes() throws Exception {
		GameActivity activity = game(1);
		GameView view = activity.gameView;
		view.timestamp = SystemClock.uptimeMillis();
		DiffRect box = live(view.bginfo1, 0);
		tap(view, box, 0);
		DrawLoop loop = new DrawLoop(view);
		// One second after the timestamp, the countdown takes life from 60 to 59, and 200 ms more
		// takes nothing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1001));
		DrawLoop.until(() -> activity.lives == 59);
		assertEquals(1, activity.foundCount);
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(59, activity.lives);
		DrawLoop.until(() -> !box.visible);
		Thread.sleep(100);
		loop.stop();
		// After the box's visible flag clears, the frame still differs from both pictures at the
		// box's left edge in each half.
		int y = (box.y1 + box.y2) / 2, right = view.viewWidth + view.gap_pixels;
		assertNotEquals(view.bginfo1.bg_left.getPixel(box.x1, y), loop.frame.getPixel(box.x1, y));
		assertNotEquals(view.bginfo1.bg_right.getPixel(box.x1, y), loop.frame.getPixel(box.x1 + right, y));

		for (int i = 1; i < view.difCount; i++)
			tap(view, live(view.bginfo1, i), 0);
		assertFalse(view.isLevelComplete());
		loop = new DrawLoop(view);
		// Finding the rest does not complete the level on its own; completion comes from the draw
		// loop.
		DrawLoop.until(() -> view.isLevelComplete());
		loop.stop();
	}

	@Test
	public void propsFindADifferenceAndAddCappedLife() {
		GameView view = game(2).gameView;
		// Help finds the first live box; each time prop adds 15 life, capped at 60, so 40 gives 55
		// and then 60.
		view.use_prop(1);
		assertEquals(1, view.foundMarks.size());
		assertTrue(live(view.bginfo1, 0).found);
		view.g_life = 40;
		view.use_prop(2);
		assertEquals(55, view.g_life);
		view.use_prop(2);
		assertEquals(60, view.g_life);
	}

	@Test
	public void scrollingRoundTakesTapsInBothPairs() throws Exception {
		GameView view = game(7).gameView;
		assertTrue(view.scrolling);
		assertNotNull(view.bginfo2);
		assertEquals(view.bginfo1.difCount + view.bginfo2.difCount, view.difCount);
		tap(view, live(view.bginfo1, 0), 0);
		view.scroll_v = 150;
		DiffRect below = live(view.bginfo2, 0);
		// In a scrolling round the second pair sits below the first: a box at height y in bginfo2
		// is tapped at y plus viewHeight minus scroll_v, for example 100 + viewHeight - 150.
		float x = (below.x1 + below.x2) / 2, y = (below.y1 + below.y2) / 2 + view.viewHeight - 150;
		tap(view, x, y, x, y);
		assertTrue(below.found);
		assertEquals(2, view.foundMarks.size());
		DrawLoop loop = new DrawLoop(view);
		DrawLoop.until(() -> view.scroll_v > 160);
		loop.stop();
	}
}
