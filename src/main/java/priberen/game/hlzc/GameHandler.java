/*
 * Applies the draw thread's once-per-second status messages to GameActivity's UI on the handler's
 * thread. arg1 carries lives and arg2 the found count. A non-zero what carries the level's
 * difference count and rebuilds the row of line indicators. From these it ends the game at zero
 * lives and starts and later stops the two button animations. It also updates the progress bar and
 * line colours, and on level completion scores, saves, unlocks and pauses.
 */
package priberen.game.hlzc;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

class GameHandler extends Handler {
	final GameActivity activity;

	GameHandler(GameActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);    
        
        // Both fields are overwritten by every message, so the latest message decides the values
        // shown.
        activity.lives = msg.arg1;
        activity.foundCount = msg.arg2;
        int difCount = msg.what;

        //游戏失败  
        if(activity.lives<=0)
        {
        	activity.baseScore=0;
        	activity.gameView.set_paused(true);
        	activity.refreshPopups();
            // After 500 ms ReturnToMainRunnable opens MainActivity.
            postDelayed(new ReturnToMainRunnable(this), 500);
        } 

        //更新横线
        if(difCount!=0)
        {
	        activity.difCount=difCount;
	        // All indicator children are hidden and reset to white before the first difCount are
	        // shown, so containerLayout must have at least difCount children.
	        for(int i=0;i<activity.containerLayout.getChildCount();i++) 
	        {
	        	View child = activity.containerLayout.getChildAt(i);  
	        	child.setVisibility(View.GONE);
	        	child.setBackgroundResource(R.drawable.white_line);
	        }
	        for(int i=0;i<difCount;i++) 
	        {
	        	activity.containerLayout.getChildAt(i).setVisibility(View.VISIBLE);
	        }
        }
        
        Log.d("cgj_test","cgj_test msg.what="+msg.what);
        
        //help动画
        if(activity.gameView.shouldTriggerHint()) 
        {
        	Log.d("cgj_test","cgj_test is_show_help_prompt");
        	
        	activity.helpButton.setBackgroundResource(R.drawable.help_animal);            
        	AnimationDrawable animationDrawable = (AnimationDrawable) activity.helpButton.getBackground();
    		animationDrawable.start();
    		
    	 	// The stop runnable halts the animation and restores the button's static background
    	 	// 3000 ms later.
    	 	activity.handler.postDelayed(new HelpAnimStopRunnable(this, animationDrawable), 3000);              	 	
        }
        
        //hint动画
        if(activity.gameView.shouldTriggerHelp()) 
        {        	
        	activity.timeButton.setBackgroundResource(R.drawable.time_animal);            
        	AnimationDrawable animationDrawable = (AnimationDrawable) activity.timeButton.getBackground();
    		animationDrawable.start();
    	 	activity.handler.postDelayed(new HintAnimStopRunnable(this, animationDrawable), 3000);        
        }
        
        //更新生命值progress
        activity.progressBar.setProgress(activity.lives);
        
        //更新渡过的关卡
        for(int i=0;i<activity.foundCount;i++) 
        {
        	// The first foundCount indicators turn orange; foundCount must not exceed the child
        	// count either.
        	activity.containerLayout.getChildAt(i).setBackgroundResource(R.drawable.orange_line);
        }
        Log.d("cgj_test","cgj_test DIF_RECT_COUNT="+activity.difCount);
        Log.d("cgj_test","cgj_test DIF_RECT_COUNT correct_count="+activity.foundCount);
        
        if(activity.gameView.isLevelComplete()) 
        {
        	Log.d("cgj_test","cgj_test Toast=");
        	//加分
        	activity.baseScore=activity.gameView.g_life+activity.difCount*3;
        	activity.saveScore();
        	
        	activity.unlockLevel();
        	
        	activity.gameView.set_paused(true);
        	activity.refreshPopups();
        	}
       }
}
