/*
 * Handles a result broadcast for the level-select screen. When success is 1, code is 0 and exData
 * equals the activity's unlockTableName, it clears the current page's lock flag and calls
 * seedDatabase.
 */
package priberen.game.hlzc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class ResultReceiver extends BroadcastReceiver {
	final LevelSelectActivity activity;

	ResultReceiver(LevelSelectActivity levelSelectActivity) {
		this.activity = levelSelectActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			int success = intent.getIntExtra("success", 0);
			intent.getIntExtra("fee", 0);
			int code = intent.getIntExtra("code", 0);
			intent.getStringExtra("rid");
			String exData = intent.getStringExtra("exData");
			intent.getStringExtra("pid");
			Log.d("cgj_test", "cgj_test LevelSelectActivity onReceive success=" + success + " code=" + code);
			// The code != 1000 test adds nothing, since code == 0 already implies it.
			if (success == 1 && (code != 1000 && code == 0 && exData.equals(activity.unlockTableName))) {
				activity.lockFlags[activity.currentPage] = 0;
				activity.seedDatabase();
			}
		}
		// Runs for every received intent, whether or not the unlock branch was taken.
		activity.startService(intent);
	}
}
