/*
 * Shows the view when the game view's get_game_status returns true and sets it GONE otherwise,
 * checked at the moment it runs.
 */
package priberen.game.hlzc;

import android.view.View;

class VisibilityRunnable implements Runnable {
	final GameActivity activity;
	private final View view;

	VisibilityRunnable(GameActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void run() {
		if (activity.gameView.get_game_status()) {
			this.view.setVisibility(View.VISIBLE);
		} else {
			this.view.setVisibility(View.GONE);
		}			
	}
}
