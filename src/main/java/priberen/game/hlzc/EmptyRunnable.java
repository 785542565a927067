package priberen.game.hlzc;

class EmptyRunnable implements Runnable {
	final GameDrawThread holder;

	EmptyRunnable(GameDrawThread gameDrawThread) {
		this.holder = gameDrawThread;
	}

	@Override
	public void run()
	{
	}
}
