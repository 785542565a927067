/*
 * Runs one level: onCreate wires the GameView to the life bar and buttons, hands it a GameHandler
 * and the effects setting, then asks it to send its status. Buttons act on the view only through
 * calls and flags. refreshPopups picks the win, lost or pause popup from the view's state, and
 * saveScore and unlockLevel update rows of the sub level table for gameView.mainRound.
 */
package priberen.game.hlzc;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import priberen.game.hlzc.db.GameDatabaseHelper;

/*
 * 游戏界面: GameView with the life bar, the difference lines and the prop buttons
 */
public class GameActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * These four counters are not set in this file; the tests see lives and foundCount follow the
	 * view's countdown and finds once the main looper runs, and baseScore is the value saveScore
	 * writes.
	 */
	int lives;
	int foundCount;
	int difCount;
	int baseScore;
	GameView gameView;
	LinearLayout containerLayout;
	Button helpButton;
	Button timeButton;
	VprogressBar progressBar;
	GameHandler handler;

	private ImageView timeIncreaseImage;
	private ImageView pauseBackground;
	PopupWindow popup;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_main);

		gameView = (GameView) findViewById(R.id.gameView);
		progressBar = (VprogressBar) findViewById(R.id.clock_progress);
		progressBar.setMax(gameView.max_life);
		containerLayout = (LinearLayout) findViewById(R.id.bottombar);
		helpButton = (Button) findViewById(R.id.game_prop_help);
		timeButton = (Button) findViewById(R.id.game_prop_time);
		timeIncreaseImage = (ImageView) findViewById(R.id.time_increase_img);
		pauseBackground = (ImageView) findViewById(R.id.img_game_pause_bg);

		helpButton.setOnClickListener(this);
		timeButton.setOnClickListener(this);
		findViewById(R.id.btn_pause).setOnClickListener(this);

		handler = new GameHandler(this);
		gameView.setHandler(handler);
		// The effects flag comes from the same preferences file and key that SettingActivity
		// writes, and it defaults to on when nothing is stored.
		gameView.set_sound_effect(getSharedPreferences("game_music_sp",
				MODE_PRIVATE).getBoolean("effect_music", true));
		// 显示本关要找的不同之处的横线
		gameView.sendStatus();
	}

	/**
	 * Shows the popup for the state: won, lost or paused.
	 */
	public void refreshPopups() {
		if (popup != null)
			popup.dismiss();
		boolean won = gameView.isLevelComplete();
		View v;
		// A win is checked first, so a level finished on the last life still shows the win text;
		// lives at zero or below means lost.
		if (won || lives <= 0) {
			v = getLayoutInflater().inflate(R.layout.game_over_popwin, null);
			((TextView) v.findViewById(R.id.popw_game_over_or_win_text))
					.setText(won ? R.string.game_win : R.string.game_lost);
			View next = v.findViewById(R.id.popw_btn_continue);
			// Continue is offered only for a win below round 11: a win on round 10 can go on to
			// round 11, but a win on round 11 cannot.
			next.setVisibility(won && gameView.get_game_round() < 11 ? View.VISIBLE : View.GONE);
			next.setOnClickListener(this);
		} else {
			v = getLayoutInflater().inflate(R.layout.game_pause_popwin, null);
			v.findViewById(R.id.popw_btn_resume).setOnClickListener(this);
			v.findViewById(R.id.popw_btn_setting).setOnClickListener(this);
		}
		v.findViewById(R.id.popw_btn_replay).setOnClickListener(this);
		v.findViewById(R.id.popw_btn_exit).setOnClickListener(this);
		popup = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.showAtLocation(gameView, Gravity.CENTER, 0, 0);
		handler.post(new VisibilityRunnable(this, pauseBackground));
	}

	@Override
	public void onClick(View v) {
		// Cases that return keep the popup as it is; cases that break fall through to the dismiss
		// at the end.
		switch (v.getId()) {
		case R.id.game_prop_help:
			gameView.use_prop(1);
			return;
		case R.id.game_prop_time:
			gameView.use_prop(2);
			timeIncreaseImage.setVisibility(View.VISIBLE);
			timeIncreaseImage.setBackgroundResource(R.drawable.time_increase_ani);
			AnimationDrawable animation = (AnimationDrawable) timeIncreaseImage.getBackground();
			animation.start();
			handler.postDelayed(new AnimHideRunnable(this, animation, timeIncreaseImage), 1000);
			return;
		case R.id.btn_pause:
			gameView.set_paused(true);
			refreshPopups();
			return;
		case R.id.popw_btn_resume:
			gameView.set_paused(false);
			break;
		case R.id.popw_btn_replay:
			gameView.set_game_reset_flag(true);
			break;
		case R.id.popw_btn_continue:
			// Continue and replay only set the round and the reset flag; the view rebuilds the
			// level when its draw loop next runs.
			gameView.set_game_round(gameView.get_game_round() + 1);
			gameView.set_game_reset_flag(true);
			break;
		case R.id.popw_btn_exit:
			finish();
			break;
		case R.id.popw_btn_setting:
			// Settings opens over the game with the popup still up, so on return the player can
			// still resume, replay or exit.
			startActivity(new Intent(this, SettingActivity.class));
			return;
		default:
			break;
		}
		popup.dismiss();
		handler.post(new VisibilityRunnable(this, pauseBackground));
	}

	/** 保存本关得分 */
	public void saveScore() {
		ContentValues values = new ContentValues();
		values.put("score", baseScore);
		updateSubRound(values, gameView.get_game_round());
	}

	/** 解锁本主关的下一关 */
	public void unlockLevel() {
		ContentValues values = new ContentValues();
		values.put("lock", 0);
		// Unlocking writes lock 0 on the next sub round's row; for example, sub round 0 unlocks
		// sub round 1.
		updateSubRound(values, gameView.get_game_round() + 1);
	}

	/**
	 * Opens the database by name for each write and closes it right after; an update whose
	 * main_round and sub_round match no row changes nothing.
	 */
	private void updateSubRound(ContentValues values, int subRound) {
		SQLiteDatabase db = new GameDatabaseHelper(this, LevelSelectActivity.databaseName)
				.getWritableDatabase();
		db.update("user_genju_mmzhaocha", values, "main_round=? and sub_round=?", new String[] {
				String.valueOf(gameView.mainRound), String.valueOf(subRound) });
		db.close();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		gameView.free_res();
	}
}
