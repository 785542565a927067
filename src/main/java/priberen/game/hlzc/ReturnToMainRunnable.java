/*
 * Opens MainActivity from the handler's activity when run; GameHandler posts it 500 ms after lives
 * reach zero.
 */
package priberen.game.hlzc;

import android.content.Intent;

class ReturnToMainRunnable implements Runnable {
	final GameHandler handler;

	ReturnToMainRunnable(GameHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		final Intent intent = new Intent().setClass(
				this.handler.activity, MainActivity.class);
		this.handler.activity.startActivity(intent);
	}
}
