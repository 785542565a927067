/*
 * Checks the two setting boxes, that their values persist in the game_music_sp preferences, and
 * that the game and the music service react to them. Stored values are read back from the
 * preferences, and service start and stop requests through Robolectric shadows.
 */
package priberen.game.hlzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	@Test
	public void boxesSaveAndToggleTheMusicService() {
		SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
		CheckBox music = (CheckBox) settings.findViewById(R.id.check_bg);
		CheckBox effects = (CheckBox) settings.findViewById(R.id.check_effect);
		// Both boxes start checked when nothing is stored.
		assertTrue(music.isChecked());
		assertTrue(effects.isChecked());
		SharedPreferences prefs = settings.getSharedPreferences("game_music_sp", Context.MODE_PRIVATE);

		// Unchecking music stores false and stops BgMusicService; checking it again stores true
		// and starts the service.
		music.performClick();
		assertFalse(prefs.getBoolean("bg_music", true));
		assertEquals(BgMusicService.class.getName(),
				shadowOf(settings).getNextStoppedService().getComponent().getClassName());
		music.performClick();
		assertTrue(prefs.getBoolean("bg_music", false));
		Intent started = shadowOf(settings).getNextStartedService();
		assertEquals(BgMusicService.class.getName(), started.getComponent().getClassName());
		effects.performClick();
		assertFalse(prefs.getBoolean("effect_music", true));

		// A new settings screen shows the stored values: music on, effects off.
		settings = Robolectric.setupActivity(SettingActivity.class);
		assertTrue(((CheckBox) settings.findViewById(R.id.check_bg)).isChecked());
		assertFalse(((CheckBox) settings.findViewById(R.id.check_effect)).isChecked());
	}

	/** Only the first opening of the preferences file checks its mode, so each screen opens it first once. */
	@Test
	public void settingsOpenWhereWorldReadablePreferencesAreGone() {
		// With a target SDK of 24, opening the settings screen must still work and show music on.
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 24;
		assertTrue(((CheckBox) Robolectric.setupActivity(SettingActivity.class).findViewById(R.id.check_bg)).isChecked());
	}

	@Test
	public void gameReadsTheEffectsSetting() throws Exception {
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 24;
		// sound_effect is private, so it is read by reflection; a game opened after effects are
		// turned off gets false.
		Field effect = GameView.class.getDeclaredField("sound_effect");
		effect.setAccessible(true);
		assertTrue(effect.getBoolean(DrawLoop.game(0).gameView));
		Robolectric.setupActivity(SettingActivity.class).findViewById(R.id.check_effect).performClick();
		assertFalse(effect.getBoolean(DrawLoop.game(0).gameView));
	}

	@Test
	public void serviceLoopsTheMusicUntilStopped() {
		// The media info provider gives the sound a 1200 ms duration so that the shadow player can
		// be created and started.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1200, 0));
		ServiceController<BgMusicService> controller = Robolectric.buildService(BgMusicService.class).create().startCommand(0, 1);
		BgMusicService service = controller.get();
		assertTrue(service.player.isPlaying());
		assertTrue(service.player.isLooping());
		// Destroying the service stops and drops its player.
		controller.destroy();
		assertNull(service.player);
	}
}
