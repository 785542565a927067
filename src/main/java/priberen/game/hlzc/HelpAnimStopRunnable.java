/*
 * Stops the help button's frame animation and restores its static game_prop_help background;
 * GameHandler posts it 3000 ms after starting the animation.
 */
package priberen.game.hlzc;

import android.graphics.drawable.AnimationDrawable;

class HelpAnimStopRunnable implements Runnable {
	final GameHandler handler;
	private final AnimationDrawable animation;

	HelpAnimStopRunnable(GameHandler handler,
			AnimationDrawable animation) {
		this.handler = handler;
		this.animation = animation;
	}

	@Override
	public void run() {
		this.animation.stop();
		this.handler.activity.helpButton
				.setBackgroundResource(R.drawable.game_prop_help);
	}
}
