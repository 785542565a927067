/*
 * Runnable whose run does nothing, so posting it schedules no work.
 */
package priberen.game.hlzc;

class EmptyRunnable implements Runnable {
	final GameDrawThread thread;

	EmptyRunnable(GameDrawThread gameDrawThread) {
		this.thread = gameDrawThread;
	}

	@Override
	public void run()
	{
	}
}
