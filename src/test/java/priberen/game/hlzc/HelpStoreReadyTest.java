/*
 * Checks where the help, prop store and ready screens send the player. clicked fails unless the
 * click started an activity of the expected class, and it returns that intent so that its extras
 * can be read.
 */
package priberen.game.hlzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpStoreReadyTest {

	private static Intent clicked(Activity activity, int id, Class<?> expected) {
		activity.findViewById(id).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), started.getComponent().getClassName());
		return started;
	}

	@Test
	public void helpButtons() {
		// Both game buttons on the help screen open the sub levels for main round 0 and close the
		// help screen; the store buttons open the store, also with main round 0.
		for (int id : new int[] { R.id.btn_enter_game_1, R.id.btn_enter_game_2 }) {
			HelpActivity help = Robolectric.setupActivity(HelpActivity.class);
			assertEquals(0, clicked(help, id, SubLevelActivity.class).getIntExtra("main_round", -1));
			assertTrue(help.isFinishing());
		}
		for (int id : new int[] { R.id.btn_enter_store_1, R.id.btn_enter_store_2 }) {
			HelpActivity help = Robolectric.setupActivity(HelpActivity.class);
			assertEquals(0, clicked(help, id, PropStoreActivity.class).getIntExtra("main_round", -1));
		}
		HelpActivity help = Robolectric.setupActivity(HelpActivity.class);
		help.findViewById(R.id.btn_back).performClick();
		assertTrue(help.isFinishing());
	}

	@Test
	public void storeReachedThroughHelpStartsTheGame() {
		HelpActivity help = Robolectric.setupActivity(HelpActivity.class);
		Intent toStore = clicked(help, R.id.btn_enter_store_1, PropStoreActivity.class);
		PropStoreActivity store = Robolectric.buildActivity(PropStoreActivity.class, toStore).setup().get();
		// The three buy buttons start no activity; only the start button opens the game, and main
		// round 0 from the help intent is still carried.
		for (int id : new int[] { R.id.btn_bug_prop_time, R.id.btn_bug_prop_help, R.id.btn_bug_prop_combo }) {
			store.findViewById(id).performClick();
			assertNull(shadowOf(store).getNextStartedActivity());
		}
		assertEquals(0, clicked(store, R.id.game_ready_btn_start, GameActivity.class).getIntExtra("main_round", -1));
		store.findViewById(R.id.btn_back).performClick();
		assertTrue(store.isFinishing());
	}

	@Test
	public void readyStartsTheGameWithItsExtras() {
		// The ready screen passes its sub_round extra, here 4, on to the game.
		Intent round = new Intent().putExtra("main_round", 0).putExtra("sub_round", 4);
		ReadyActivity ready = Robolectric.buildActivity(ReadyActivity.class, round).setup().get();
		assertEquals(4, clicked(ready, R.id.game_ready_btn_start, GameActivity.class).getIntExtra("sub_round", -1));
		ready.findViewById(R.id.game_ready_btn_back).performClick();
		assertTrue(ready.isFinishing());
	}
}
