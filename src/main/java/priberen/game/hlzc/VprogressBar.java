/*
 * Shows a value as a vertical, display-only bar by drawing a standard horizontal seek bar on a
 * rotated canvas. Its size is fixed at construction, whatever the layout asks for. The width comes
 * from vprogressbar_width, and the height is the display height minus the bottom bar height and 3
 * dp.
 */
package priberen.game.hlzc;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.AbsSeekBar;

public class VprogressBar extends AbsSeekBar {
	int barWidth;
	int barHeight;
    float density=0.0f;
	public VprogressBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.seekBarStyle);
	    density = getResources().getDisplayMetrics().density;

	    // The context must be an Activity, or this cast throws ClassCastException.
	    WindowManager mWindowManager = ((Activity) context).getWindowManager();
	    Display mDisplay = mWindowManager.getDefaultDisplay();
	    int DisplayHeight = mDisplay.getHeight();
	    float padding_top=getResources().getDimension(R.dimen.bottom_bar_height);
	    // E.g. display 1280 px, bottom bar 96 px, density 2: 1280 - 96 - 6 = 1178 px.
	    DisplayHeight=(int) (DisplayHeight -padding_top-3*density);
	    barWidth=(int) (getResources().getDimension(R.dimen.vprogressbar_width));
	    barHeight=DisplayHeight;
	    Log.d("cgj_test","cgj_test GameView density="+density);
	}

    @Override
    protected synchronized void onDraw(Canvas canvas){
        canvas.save();  //保存画布
        // Rotating -90 degrees after translating by -height maps a drawn point (x, y) to (y,
        // height - x), so the track starts at the bottom edge and fills upward.
        canvas.rotate(-90);   //将画布旋转
        canvas.translate(-getHeight(), 0); //将画布左右调换
        Log.d("cgj_test","cgj_test onDraw="+getHeight());
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec,
            int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.d("cgj_test","cgj_test getMeasuredHeight()="+getMeasuredHeight());
        Log.d("cgj_test","cgj_test getMeasuredWidth()="+getMeasuredWidth());
        // Ignores the measured spec and forces the size computed in the constructor.
        setMeasuredDimension(barWidth, barHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Width and height are swapped for the superclass so it lays out the track along the
        // view's height, matching the rotated drawing.
        super.onSizeChanged(h, w, oldw, oldh);
        Log.d("cgj_test","cgj_test w="+w+"h="+h+"oldw="+oldw+"oldh="+oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Consumes every touch without acting, so the user cannot drag the value.
        return true;
    }

    @Override
    public void setThumb(Drawable thumb) {
    	// The argument is replaced, so the thumb is always R.drawable.thumb.
    	thumb=getResources().getDrawable(R.drawable.thumb);
    super.setThumb(thumb);
    }
}
