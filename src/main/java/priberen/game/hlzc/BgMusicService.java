/*
 * Keeps at most one MediaPlayer: the first start command creates it and starts it looping, later
 * start commands leave that player alone, and onDestroy stops, releases and clears it so that a
 * later start builds a new one.
 */
package priberen.game.hlzc;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

/**
 * Plays the background music in a loop while started; SettingActivity starts and stops it.
 */
public class BgMusicService extends Service {
	MediaPlayer player;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (player == null) {
			player = MediaPlayer.create(this, R.raw.bg_music);
			player.setLooping(true);
			player.start();
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}
}
