/*
 * Stores a marked screen point with a type code and an uptime timestamp; the draw thread drops
 * points older than 500 ms.
 */
package priberen.game.hlzc;

class ErrorPoint
{
	public int x;
	public int y;
	public int type;
	public long time;
	final GameView view;
	
	/**
	 * Leaves time at 0, so such a point already counts as expired on the draw thread's next pass.
	 */
	public ErrorPoint(GameView view, int tx, int ty, int tp)
	{
		this.view = view;
		this.x = tx;
		this.y = ty;
		this.type = tp;
	}	
	
	public ErrorPoint(GameView view, int tx, int ty, int tp, Long tt){
		this.view = view;
		this.x = tx;
		this.y = ty;
		this.type = tp;
		this.time = tt;
	}
}
