/*
 * Feeds a ViewPager from a pool of page views reused by position modulo 4, while the page count
 * comes from the activity's pageBackgrounds. Each instantiated page gets
 * placeholderImages[position] as its background and the activity as its click listener. A
 * destroyed page is detached and its background cleared, so the view no longer holds that drawable
 * before it is reused.
 */
package priberen.game.hlzc;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import java.util.List;

public class LevelPagerAdapter extends PagerAdapter {
	
	public List<View> views;  
    final LevelSelectActivity activity;
    
    public LevelPagerAdapter(LevelSelectActivity levelSelectActivity,List views)
    {  
        this.activity = levelSelectActivity;
    	this.views = views;  
    }  
    
    @Override
    public int getCount() {  
        // Positions run below this length and instantiateItem indexes placeholderImages with them,
        // so that array must be at least as long.
        return activity.pageBackgrounds.length;  
    }  
  
    /** 
     * 作用：判断显示的是否是同一张图片，这里我们将两个参数相比较返回即可 
     */  
    @Override
    public boolean isViewFromObject(View view, Object object) {  
        return view == object;
    }  
    /** 
     * 作用：如果滑动的页面超出了缓存的范围，就会调用这个方法，将页面移除 
     */  
    @Override
    public void destroyItem(View container, int position, Object object) {  
        ((ViewPager)container).removeView(this.views.get(position%4));  
        Log.d("cgj_test","cgj_test viewpager destroyItem arg1="+position);
        this.views.get(position%4).setBackgroundResource(0);
    }  
  
    /** 
     * 作用：当前的页面即将被显示，要将其加入到ViewPager中 
     */  
    @Override
    public Object instantiateItem(View container, int position) {  
    	Log.d("cgj_test","cgj_test viewpager instantiateItem arg1= "+position);
    	// Position 5 reuses view 1; positions four apart share one view, so no two of them may be
    	// attached at once, and the list needs at least four views.
    	View v = this.views.get(position%4);
        v.setBackgroundResource(activity.placeholderImages[position]);       
        v.setOnClickListener(this.activity);
    	((ViewPager)container).addView(v,0);
    	return v;
    }  
  
    @Override
    public void finishUpdate(View container) {  
    }  
  
    /** 
     * 作用：即将显示的页面准备加载 
     */  
    @Override
    public void startUpdate(View container) {  
    }  
  
    @Override
    public Parcelable saveState() {  
        // Returning null means no pager state is kept across restores.
        return null;  
    }  
  
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {  
    } 
}
