/*
 * Stops the given frame animation, then sets its image view to GONE so the last frame is hidden
 * and the view gives up its layout space.
 */
package priberen.game.hlzc;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

class AnimHideRunnable implements Runnable {
    final GameActivity activity;
    private final AnimationDrawable animation;
    private final ImageView imageView;

    AnimHideRunnable(GameActivity activity,
			     AnimationDrawable animation, ImageView imageView) {
		this.activity = activity;
		this.animation = animation;
		this.imageView = imageView;
	}

	@Override
	public void run()
    {
		this.animation.stop();
        this.imageView.setVisibility(View.GONE);
    }
}
