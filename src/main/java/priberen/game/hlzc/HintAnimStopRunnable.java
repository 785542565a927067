/*
 * Stops the time button's frame animation and restores its static game_prop_time background;
 * GameHandler posts it 3000 ms after starting that animation.
 */
package priberen.game.hlzc;

import android.graphics.drawable.AnimationDrawable;

class HintAnimStopRunnable implements Runnable
 {
   final GameHandler handler;
   private final AnimationDrawable animation;

   HintAnimStopRunnable(GameHandler handler, AnimationDrawable animation)
   {
     this.handler = handler;
     this.animation = animation;
   }

   @Override
   public void run()
   {
     this.animation.stop();
     this.handler.activity.timeButton.setBackgroundResource(R.drawable.game_prop_time);
   }
 }
