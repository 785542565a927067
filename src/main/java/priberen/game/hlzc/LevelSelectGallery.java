package priberen.game.hlzc;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * CoverFlow creates a 3D space where images are placed on both sides of a
 * "center" image. The further away from the "center" an image is, the more it
 * is translated down the z-axis and rotated about the y-axis.
 * 
 */
public class LevelSelectGallery extends Gallery {

	
	/**
	 * One Camera is shared by all children. The save and restore calls in transformChild keep each
	 * child's transform separate.
	 */
	private Camera camera = new Camera();

	private int maxRotationAngle = 45;
	private int maxZoom = -120;
	private int centerX;

	public LevelSelectGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Get the max rotational angle of the image
	 * 
	 * @return the max rotation angle
	 */
	public int getMaxRotationAngle() {
		return maxRotationAngle;
	}

	/**
	 * Set the max rotational angle of each image
	 * 
	 * @param maxRotationAngle
	 *            the max rotation angle to set
	 */
	public void setMaxRotationAngle(int maxRotationAngle) {
		this.maxRotationAngle = maxRotationAngle;
	}

	/**
	 * Get the max zoom of the Gallery
	 * 
	 * @return the max zoom
	 */
	public int getMaxZoom() {
		return maxZoom;
	}

	/**
	 * Set the max zoom of the Gallery
	 * 
	 * @param maxZoom
	 *            the max zoom to set
	 */
	public void setMaxZoom(int maxZoom) {
		this.maxZoom = maxZoom;
	}

	private static int getViewCenter(View view) {
		return view.getLeft() + view.getWidth() / 2;
	}

	/**
	 * Transform the Image Bitmap by the Angle passed
	 * 
	 * @param imageView
	 *            ImageView the ImageView whose bitmap we want to rotate
	 * @param t
	 *            transformation
	 * @param rotationAngle
	 *            the Angle by which to rotate the Bitmap
	 */
	private void transformChild(ImageView imageView,
			Transformation t, int rotationAngle) {
		camera.save();
		final Matrix imageMatrix = t.getMatrix();
		final int imageHeight = imageView.getLayoutParams().height;
		final int imageWidth = imageView.getLayoutParams().width;
		final int rotation = Math.abs(rotationAngle);

		// Every child first moves 100 along z. A child under maxRotationAngle then moves by
		// maxZoom + 1.5 * rotation. At 0 degrees that is -120, so it ends at z = -20. At 30
		// degrees it is -75, so it ends at z = 25.
		camera.translate(0.0f, 0.0f, 100.0f);

		if (rotation < maxRotationAngle) {
			float zoomAmount = (float) (maxZoom + (rotation * 1.5));
			camera.translate(0.0f, 0.0f, zoomAmount);
		}

		camera.rotateY(rotationAngle);
		camera.getMatrix(imageMatrix);
		// Shifting before and after makes the rotation pivot on the image centre. This needs
		// layout params with real pixel width and height.
		imageMatrix.preTranslate(-(imageWidth / 2), -(imageHeight / 2));
		imageMatrix.postTranslate(imageWidth / 2, imageHeight / 2);
		camera.restore();
	}

	private int getCenterOfCoverflow() {
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2
				+ getPaddingLeft();
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {

		final int childCenter = getViewCenter(child);
		final int childWidth = child.getWidth();
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);

		if (childCenter == centerX) {
			transformChild((ImageView) child, t, 0);
			
		} else {
			// 按与中心的距离计算旋转角度，并限制在最大角度内
			int rotationAngle = (int) ((float) (centerX - childCenter)
					/ childWidth * maxRotationAngle);
			// Example: a child half its width from centre gets 22 degrees. Offsets beyond one
			// width are clamped to plus or minus 45.
			if (Math.abs(rotationAngle) > maxRotationAngle) {
				rotationAngle = (rotationAngle < 0) ? -maxRotationAngle
						: maxRotationAngle;
			}
			transformChild((ImageView) child, t, rotationAngle);

		}
		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// centerX is cached here and stays 0 until the first size change.
		centerX = getCenterOfCoverflow();
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Returning false without calling super turns off fling scrolling.
		return false;
	}
}
