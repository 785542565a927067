/*
 * Holds one difference region as grid-cell bounds with a group id. It also keeps flags for whether
 * the region was picked to differ (highlighted) and whether it was found, plus a Path that
 * buildAnimatedPath rebuilds each call into a partly drawn outline.
 */
package priberen.game.hlzc;

import android.graphics.Path;

public class DiffRect{
	 public boolean visible;
	 public int x1;
	 public int y1;
	 public int x2;
	 public int y2;
	 public int groupId;
	 public int animStep;
	 public boolean highlighted;
	 public boolean found;
	 public Path path;
	 
	 /**
	  * gid is the resolved group id the detector later matches cells against; the rect starts
	  * visible, unfound and not highlighted.
	  */
	 public DiffRect(int l, int t, int r, int b,int gid){
		 x1=l;
		 y1=t;
		 x2=r;
		 y2=b;
		 found=false;
		 highlighted=false;
		 animStep=0;
		 visible=true;
		 path=new Path();
		 groupId=gid;
	 }
	 
	 // Outlines the rect clockwise, adding segments as animStep grows
	 public void buildAnimatedPath(float x_oldx,float y_oldy,float x_maxx,float y_maxy){
	    	float anim_boder_w=x_maxx-x_oldx;
	    	float anim_boder_h=y_maxy-y_oldy;
	    	
	    	if(!visible)
	    		return;
	    	// Reset first so each call redraws from scratch instead of appending to the last
	    	// frame's segments.
	    	path.reset();
	    	path.moveTo(x_oldx, y_oldy);
			// Each step of five adds one point a third of a side further; e.g. animStep 17 passes
			// 1, 5, 10 and 15, giving the whole top edge plus a third of the right edge.
			if (animStep >=1) 
				path.lineTo(
						(float) (0.33 * anim_boder_w + x_oldx),
						y_oldy);
			if (animStep >=5) 
				path.lineTo(
						(float) (x_oldx + 0.66 * anim_boder_w),
						y_oldy);
			if (animStep >=10) 
				path.lineTo(
						1.0f * anim_boder_w + x_oldx, y_oldy);
			if (animStep >= 15) 
				path
						.lineTo(x_maxx, (float) (y_oldy
								+ 0.33 * anim_boder_h));
			if (animStep >= 20) 
				path
						.lineTo(x_maxx, (float) (y_oldy
								+ 0.66 * anim_boder_h));
			if (animStep >= 25) 
				path
						.lineTo(x_maxx, 1.0f * anim_boder_h + y_oldy);
			if (animStep >= 30) 
				path.lineTo(
						(float) (x_maxx
								- 0.33 * anim_boder_w), y_maxy);
			if (animStep >= 35) 
				path.lineTo(
						(float) (x_maxx
								- 0.66 * anim_boder_w), y_maxy);
			if (animStep >= 40) 
				path.lineTo(
						x_maxx
								- anim_boder_w * 1.0f, y_maxy);
			if (animStep >= 45) 
				path.lineTo(x_oldx, y_maxy);
			if (animStep >= 50) 
				path
						.lineTo(x_oldx, (float) (y_maxy
								- 0.33 * anim_boder_h));
			if (animStep >= 55) 
				path
						.lineTo(x_oldx, (float) (y_maxy
								- 0.66 * anim_boder_h));
			// From 60 on the path closes back to the top-left start, so larger animStep values
			// change nothing.
			if (animStep >= 60) 
				path.close();
	    }
 }
