/*
 * Runs the game loop on its own thread until stopped is set. Each pass advances the scroll offset
 * and drops miss marks older than 500 ms. While g_life is not negative it draws a frame roughly
 * every 10 ms. Once a second it decrements g_life and sends the view's handler lives in arg1 and
 * the found-mark count in arg2, which GameHandler turns into UI updates.
 */
package priberen.game.hlzc;

import android.graphics.Canvas;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceHolder;

class GameDrawThread extends Thread
{        
    private SurfaceHolder holder;        
    /**
     * volatile so a write from another thread to end the loop is seen on the next iteration.
     */
    volatile boolean stopped = false; 
    final GameView view; 
        
    public GameDrawThread(GameView gameView, SurfaceHolder surfaceHolder)
    {   
      this.view = gameView;
      this.holder = surfaceHolder;
      this.stopped = false;
    }   
        
    @Override  
    public void run()
    {
      while(!stopped)
      {
    	  if(this.view.g_paused)
    			continue;
    	  
    	  if(this.view.scrolling)
		  {
			  this.view.scroll_v += this.view.scroll_level;
			  
			  // Wraps the offset: once past viewHeight it restarts at -viewHeight, so content
			  // scrolls over a span of twice the height.
			  if(this.view.scroll_v > this.view.viewHeight)
				  this. view.scroll_v = -this.view.viewHeight;
		  }
    	  
    	for(int i=0;i<this.view.missMarks.size();i++)
    	{
    		ErrorPoint ep=this.view.missMarks.get(i);
    		long age=SystemClock.uptimeMillis()-ep.time;
    		Log.d("cgj_test","cgj_test error_point_list tt="+age);
    		// i-- makes up for the shift after remove, so the element moved into slot i is not
    		// skipped.
    		if(age>500)
    			 this.view.missMarks.remove(i--);
    	}
    	  Message msg=this.view.handler.obtainMessage();
    	  if(this.view.g_life>=0)
    	  {     
    		this.view.check_reset();
    		  
  			  // Runs once per second of uptime; msg.what stays 0, so GameHandler leaves the line
  			  // indicators unchanged.
  			  if(SystemClock.uptimeMillis()-this.view.timestamp>1000)
  			  { 
  				this.view.timestamp=SystemClock.uptimeMillis();
  				msg.arg1= --this.view.g_life;
  				msg.arg2=this.view.foundMarks.size();
  				this.view.handler.sendMessage(msg);

  				// When every difference is found, an empty runnable is posted 2500 ms later; it
  				// does no work.
  				if(this.view.foundMarks.size()==this.view.difCount)
  				{
  			 	  	this.view.handler.postDelayed(new EmptyRunnable(this),2500);
  				}
			}

 			Canvas canvas = this.holder.lockCanvas();  
 			this.view.drawScene(canvas);     
 			
 			if (this.view.strict_mode) {
 				this.view.drawHighlight(canvas, this.view.touchX,this.view.touchY);
			}
  			     
  			if(canvas != null)
  				this.holder.unlockCanvasAndPost(canvas);
  			
  			try 
  			{
  				// The loop paces itself only here, about 10 ms per frame.
  				Thread.sleep(10);
			} catch (Exception e)
			{
				e.printStackTrace();
			}   
    	  
    	}
      } 
    }
}
