/*
 * Finds the differences between two level images and builds the picture the player compares
 * against. loadLevel scales both images to one size and marks every differing pixel in grid.
 * findRects then labels nearby marked cells into groups, using cellGroups as a relabel table.
 * buildRects turns each group into a bounding DiffRect, and pickDifRects randomly highlights some.
 * applyDifPixels keeps the right image's pixels only in those regions, and everything is then
 * handed to the ScenePanel.
 */
package priberen.game.hlzc;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class RectDetector{
	 
	Context context;
	
	public RectDetector(Context c){
		context=c;
	}
	
	int rows;
	int cols;
	public List<DiffRect> rects;
    /**
     * Maps a cell label to its group; labels start at 11 and index this array directly, so one
     * level can create at most 489 labels before the index runs past the end.
     */
    public int[] cellGroups=new int[500];
    public Bitmap leftBitmap;
    public Bitmap displayBitmap;
    public Bitmap diffBitmap;
    
    int[] leftPixels;
    int[] rightPixels;
    int[] resultPixels;
    public int[][] grid;
    /**
     * Indices into rects already chosen; a set, so a repeated random pick does not count twice.
     */
    Set selectedIndices =new HashSet();
    /**
     * Number of differences for the level; buildRects rerolls it as 2 to 4 plus extraDifCount,
     * capped at maxDifCount.
     */
    public int difCount=2;
    private int maxDifCount=4;
    private int extraDifCount=0;
    
    /**
     * Labels marked cells in one top-to-bottom pass. A cell takes the label of a labelled cell up
     * to three rows up and three columns left or two right, or else gets a fresh label. When
     * labels meet, their groups are merged through cellGroups.
     */
    private void findRects(){
    	
    	long tt2;
    	long tt3=SystemClock.uptimeMillis();
    	// Labels start at 11 so they never equal 1, the unlabelled marker set by loadLevel.
    	int count=10;
     	for (int y=0; y<rows; y++) {
    		for (int x=0; x<cols; x++) {
    			// group id found in the rows above
    			int up_id=0;
    			if(grid[y][x]==1)
    			{
    				boolean new_flag=true;
    				//搜索周边是否有网格值,需要访问cellGroups
    				// group id found to the upper left
    				int left_id=0; 
    				// Window coordinates are clamped into the grid, and only cells the scan
    				// already visited are read; the inner break ends only that row's scan, so the
    				// label kept comes from the last row with a neighbour.
    				for(int yy=y-3;yy<=y;yy++){
    					for(int xx=x-3;xx<=x;xx++){
    						int ux=Math.max(0, xx);
							ux=Math.min(cols-1, ux);
							int uy=Math.max(0, yy);
							if(((y!=uy)||((ux!=x)))&&grid[uy][ux]!=0){
								new_flag=false;
								grid[y][x]=grid[uy][ux];
								left_id=grid[y][x];	
								break;
								}
						}					
					for(int xx=x;xx<x+3;xx++){
						int ux=Math.max(0, xx);
						ux=Math.min(cols-1, ux);
						int uy=Math.max(0, yy);
						if((y!=uy)&&grid[uy][ux]!=0){
							new_flag=false;
							grid[y][x]=grid[uy][ux];
							up_id=grid[y][x];	
							break;
							}
					}
				}
					// both neighbours found with different ids: every group that shared
					// the left id's group takes the upper id's group
					if(up_id!=0&&left_id!=0&&up_id!=left_id)
					{
						// E.g. cellGroups[11]=11 and [12]=12 with left_id 11 and up_id 12: label
						// 11 and every label mapped to group 11 now map to 12.
						int old_group=cellGroups[left_id];
						cellGroups[left_id]=cellGroups[up_id];
						for(int i=0;i<500;i++){
							if(cellGroups[i]==old_group){
								cellGroups[i]=cellGroups[left_id];
							}
						}						
					}				
					//若无，则将count+1作为新的网格值
				if(new_flag){
					count++;
					grid[y][x]=count;
					cellGroups[count]=count;
				}
			}
		}
	}
	// Runs only after the whole grid is labelled, so each cell's group is final when rects are
	// built.
	buildRects();
	tt2=SystemClock.uptimeMillis();
	
	Log.d("cgj_test","cgj_test find_rect count="+count);
	Log.d("cgj_test","cgj_test find_rect count count_flag="+cellGroups[count]);
	for(int i=10;i<30;i++){
		Log.d("cgj_test","cgj_test find_rect count count_flag[]="+cellGroups[i]);
	}
	Log.d("cgj_test","cgj_test find_rect t="+(tt2-tt3));
			
	}
    
    /**
     * Groups marked cells by cellGroups[label] into bounding rects, widening the rect with the
     * same group or adding a one-cell rect, then picks and applies the differences.
     */
    public void buildRects(){
	    for(int y=0;y<rows;y++){
			for(int x=0;x<cols;x++){
				if(grid[y][x]!=0){
					if(rects.size()==0){
							DiffRect dr=new DiffRect(x, y, x+1, y+1,cellGroups[grid[y][x]]);
							rects.add(dr);
					}
					
					boolean new_flag=true;
					for(int i=0;i<rects.size();i++){
							DiffRect dr = rects.get(i);
							if(cellGroups[grid[y][x]]==dr.groupId){
								if(y<dr.y1)
									dr.y1=y;
								if(y>dr.y2)
									dr.y2=y;
								if(x<dr.x1)
									dr.x1=x;
								if(x>dr.x2)
									dr.x2=x;
								new_flag=false;
								break;
							}
					}
							if(new_flag){
								DiffRect dr=new DiffRect(x, y, x+1, y+1,cellGroups[grid[y][x]]);
								rects.add(dr);
							}
		
				}
			}
			
		}
	    Log.d("cgj_test","cgj_test dr_list size="+rects.size());
	    
        Random r = new Random();
        // nextInt(3)+2 gives 2 to 4; e.g. 3 with extraDifCount 2 makes 5, which is capped to 4.
        difCount=r.nextInt(3)+2;
        difCount=difCount+extraDifCount;
        difCount=difCount<maxDifCount?difCount:maxDifCount;        
        
        Log.d("cgj_test","cgj_test gbf DIF_COUNT="+difCount);
		// applyDifPixels reads leftPixels and rightPixels, so it must run before loadLevel nulls
		// them.
		pickDifRects(difCount);
		applyDifPixels();
	}
    
    public void setExtraDifCount(int n)
    {
    	extraDifCount=n;
    }

	/**
	 * bmpw and bmph set the grid size, one cell per scaled pixel.
	 */
	public void loadLevel(ScenePanel panel,int leftId,int rightId,int bmpw,int bmph){		
		Resources res =context.getResources(); 
		long tt1,tt3,tt4;
		
		rows=bmph;
		cols=bmpw;
		
		leftPixels=new int[rows*cols];
		rightPixels=new int[rows*cols];
		resultPixels=new int[rows*cols];
		grid = new int[rows][cols];	
		
		// Fresh tables per level, so labels, rects and picks from an earlier level do not carry
		// over.
		cellGroups=new int[500];
		rects=new ArrayList<DiffRect>();
		selectedIndices =new HashSet();
		
		  Bitmap left;
		  Bitmap right;
		
		  System.gc();
		  tt1=SystemClock.uptimeMillis();
	      // Both images are scaled to the same cols by rows, so index y*cols+x points to the same
	      // spot in each.
	      left = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res,leftId), cols, rows, true);
	      right = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res,rightId), cols, rows, true);      
          Log.d("cgj_test","cgj_test GameBitmapFactory modify_bitmap tt1="+(SystemClock.uptimeMillis()-tt1));
	      left.getPixels(leftPixels, 0, cols, 0, 0, cols, rows);
	      right.getPixels(rightPixels, 0, cols, 0, 0, cols, rows);

          Log.d("cgj_test","cgj_test GameBitmapFactory modify_bitmap tt2="+(SystemClock.uptimeMillis()-tt1));
	      
	      //对比两个bitmap,记录不同点坐标
	     
	     for(int y=0;y<rows;y++){
		      for(int x=0;x<cols;x++){
		    	  int i=y*cols+x;
		    	  if(leftPixels[i]!=rightPixels[i]){
		    	  // Differing pixels are marked in grid and set to opaque black; applyDifPixels
		    	  // later replaces every such pixel.
		    	  resultPixels[i]=0xFF000000;
		    	  grid[y][x]=1;
		    	  }
		    	  else{
			    	   resultPixels[i]=rightPixels[i];
		    	  }
		      }
		    }
	      tt3=SystemClock.uptimeMillis();
	     findRects();
	     tt4=SystemClock.uptimeMillis();
          Log.d("cgj_test","cgj_test GameBitmapFactory modify_bitmap tt3="+(tt4-tt3));
          // Only the right bitmap is recycled; left becomes leftBitmap and stays in use.
          if(right!=null&&!right.isRecycled()){                  
              right.recycle();
              System.gc();   
             }   
	     	        
	     //结果图像 创建
	        leftBitmap=left;
	        diffBitmap   = Bitmap.createBitmap(resultPixels, cols, rows, Bitmap.Config.ARGB_8888);
	        displayBitmap=diffBitmap;
	        Log.d("cgj_test","cgj_test GameBitmapFactory modify_bitmap tt4="+(SystemClock.uptimeMillis()-tt4));
	        
	        Log.d("cgj_test","cgj_test GameBitmapFactory modify_bitmap bm_left_new="+leftBitmap);
	        
	        // The panel receives these same objects, so later changes to rects or grid are seen by
	        // both.
	        panel.bg_right=diffBitmap;
	        panel.bg_left=leftBitmap;
	        panel.dr_list=rects;
	        panel.cellGroups=cellGroups;
	        panel.grid=grid;
	        panel.difCount=difCount;
	        
	        // Pixel arrays are dropped here, so applyDifPixels can only run from findRects inside
	        // this call.
	        leftPixels=null;
	        rightPixels=null;
	        	        
	        System.gc();
	          
	}
	
	/**
	 * For each marked cell it finds the rect of the cell's group: unpicked rects take the left
	 * image's pixel, so no difference shows there, and highlighted rects take the right image's
	 * pixel.
	 */
	public void applyDifPixels(){
		 for(int y=0;y<rows;y++){
		      for(int x=0;x<cols;x++){
		    	  int i=y*cols+x;
		    	  if(grid[y][x]!=0)
		    	  {
		    		  for(int k=0;k<rects.size();k++){
		    			  DiffRect dr = rects.get(k);
				    	  if(cellGroups[grid[y][x]]!=dr.groupId)
				    		  continue;   
				    	  if(!dr.highlighted)
				    	  {
				    		  resultPixels[i]=leftPixels[i];
				    	  }
				    	  else 
				    	  {	
				    		  resultPixels[i]=rightPixels[i];
				    	  }
		    		  }
		    	  }
		      }
		 }
		Log.d("cgj_test","cgj_test total_rect_count ="+0);
	}
	
	/**
	 * Clamps the request to the number of rects, lowering difCount to match. It then draws random
	 * indices until that many distinct ones are selected; with no rects the loop never runs.
	 */
	public void pickDifRects(int c){		
		if(c>rects.size()){
			c=rects.size();
			difCount=rects.size();
		}
		while(selectedIndices.size()<c)
        {
            Random r = new Random();
            int tx=r.nextInt(rects.size());
            Log.d("cgj_test","cgj_test set_difrect_count r= "+tx);
            selectedIndices.add(tx);
            rects.get(tx).highlighted=true;
        }
	}
}
