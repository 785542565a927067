/*
 * Audio settings. onCreate loads two flags from the "game_music_sp" preferences (default true),
 * checks the boxes to match, then attaches listeners. Each toggle writes its key back with commit,
 * and the background box also starts or stops BgMusicService.
 */
package priberen.game.hlzc;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

public class SettingActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	private boolean bgMusicOn = true;
	private boolean effectMusicOn = true;

	private SharedPreferences prefs;
	private CheckBox bgMusicCheckBox;
	private CheckBox effectMusicCheckBox;

	private Intent bgMusicIntent;

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SharedPreferences.Editor editor = prefs.edit();
		switch (buttonView.getId()) {
		case R.id.check_bg:
			editor.putBoolean("bg_music", isChecked);
			// commit writes synchronously, so the value is stored before the service call.
			editor.commit();
			if (!isChecked) {

				// Stopping and starting use the same intent, built in onCreate.
				stopService(bgMusicIntent);
			} else {
				startService(bgMusicIntent);
			}
			break;
		case R.id.check_effect:
			editor.putBoolean("effect_music", isChecked);
			editor.commit();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 创建布局文件
		setContentView(R.layout.activity_setting);

		bgMusicCheckBox = (CheckBox) findViewById(R.id.check_bg);
		effectMusicCheckBox = (CheckBox) findViewById(R.id.check_effect);

		prefs = getSharedPreferences("game_music_sp", MODE_PRIVATE);

		bgMusicOn = prefs.getBoolean("bg_music", true);
		effectMusicOn = prefs.getBoolean("effect_music", true);

		// The boxes are checked before the listener is attached, so setting up the screen does not
		// write preferences or start the service.
		bgMusicCheckBox.setChecked(bgMusicOn);
		effectMusicCheckBox.setChecked(effectMusicOn);

		bgMusicCheckBox.setOnCheckedChangeListener(this);
		effectMusicCheckBox.setOnCheckedChangeListener(this);

		// Built after the listeners are attached, but they only run on a user toggle, which comes
		// after onCreate.
		bgMusicIntent = new Intent();
		bgMusicIntent.setClass(SettingActivity.this, BgMusicService.class);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}
}
