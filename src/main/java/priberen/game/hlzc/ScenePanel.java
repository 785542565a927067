/*
 * grid holds height rows of width cells and data the same number of cells in one flat array, so
 * 320 by 240 gives 76800 entries; free_res skips a missing or already recycled bitmap, so a second
 * call does nothing more.
 */
package priberen.game.hlzc;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * One level picture pair as RectDetector.loadLevel fills it: the left picture, the right picture
 * showing the picked differences, the difference boxes and the grid data they were found in.
 */
public class ScenePanel {
	public Bitmap bg_left;
	public Bitmap bg_right;
	public List<DiffRect> dr_list = new ArrayList<DiffRect>();
	public int[][] grid;
	public int[] cellGroups = new int[500];
	public int[] data;
	public int difCount = 2;

	public ScenePanel(int width, int height) {
		grid = new int[height][width];
		data = new int[width * height];
	}

	public void free_res() {
		if (bg_left != null && !bg_left.isRecycled())
			bg_left.recycle();
		if (bg_right != null && !bg_right.isRecycled())
			bg_right.recycle();
	}
}
