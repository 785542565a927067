/*
 * Runs one round of a spot-the-difference game on a SurfaceView. Each round loads a left and right
 * picture pair into a ScenePanel through RectDetector, and scrolling rounds load a second pair,
 * bginfo2, stacked above or below the first. Taps go through onTouchEvent to hitTest, which marks
 * a difference box as found or records a miss and takes 3 life points. Life, found count and
 * difCount reach the Activity as Handler messages, so setHandler must be called before the first
 * miss or sendStatus. A GameDrawThread is started in surfaceCreated and flagged stopped in
 * surfaceDestroyed, and set_game_reset_flag followed by check_reset reloads the round.
 */
package priberen.game.hlzc;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Shader;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

public class GameView extends SurfaceView implements SurfaceHolder.Callback{
	
	long timestamp;
	float touchX;
	float touchY;
	private float downX, downY, upX, upY;
	private SoundPool pool;
	List<ErrorPoint> foundMarks;
	List<ErrorPoint> missMarks;
	public int mainRound;
	ScenePanel bginfo1;
	ScenePanel bginfo2;
	Handler handler;
	private GameDrawThread render;
	int j=0;
	float prevX=0,prevY=0;
	Rect viewRect = new Rect();
	/**
	 * Width of one picture. The right picture is drawn at viewWidth + gap_pixels, and touch x
	 * values are folded back into this range.
	 */
	public int viewWidth=381;
	public int viewHeight=400;
	public int gap_pixels=38;
	private Bitmap markBitmap=null;
	private Bitmap highlightBitmap=null;
	private Bitmap fillBitmap=null;
	/**
	 * Life restored by reset_val. Each miss takes 3 points and prop 2 adds 15, capped at max_life.
	 */
	private final int m_life=60;
	private final int spanSize=12;
	private int[] sparsity={1,1};
	public int max_life=60;
	public int g_life=60;
	private boolean touch_toggle=false;
	/**
	 * Number of boxes to find. In scrolling rounds it is the sum of both panels' counts, and
	 * isLevelComplete compares foundMarks.size() to it.
	 */
	int difCount=2;
	private int stepLimit=8;
	List<DiffRect> dr_list=new ArrayList<DiffRect>();
	boolean scrolling=false;
	boolean strict_mode=false;
	/**
	 * Vertical offset of the stacked pairs. Its sign decides whether bginfo2 is drawn below or
	 * above bginfo1, and both drawScene and hitTest read it.
	 */
	int scroll_v=0;
	int scroll_level=0;
	private boolean reset_flag=false;
	boolean g_paused=false;
	/**
	 * -1 means no round is set yet, so loadpics reads it from the intent's sub_round extra.
	 */
	public int gameRound=-1;
	private int phaseCount=2;
	private int lastRound=0;
	private Map<String,Integer> soundMap=new HashMap<String,Integer>();
	private boolean sound_effect=true;//默认音效开关
	private int helpCooldown=0;// 求助冷却计数器
	private int hintCooldown=0; // 提示冷却计数器
	private Context context;
	Paint linePaint;
	Path outlinePath;
	private SurfaceHolder holder;

	/**
	 * Unlike the layout constructor, this one keeps the default sizes and never calls loadpics, so
	 * bginfo1, foundMarks and missMarks stay null.
	 */
	public GameView(Context context)
	{
		super(context);
		this.context=context;
		linePaint=new Paint();
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
		linePaint.setColor(Color.BLACK);
		linePaint.setStrokeWidth(5f);
		linePaint.setAntiAlias(true);
		
		outlinePath=new Path();
		
		holder = this.getHolder();
		holder.addCallback(this);
		initSounds();
	}

	/**
	 * The context must be an Activity because of the casts here and in loadpics. For example, a
	 * 1280 px wide screen with a 38 px progress bar gives each picture (1280 - 38) / 2 = 621 px.
	 */
	public GameView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context=context;
		linePaint=new Paint();
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
		linePaint.setColor(Color.RED);
		linePaint.setStrokeWidth(3f);
		linePaint.setAntiAlias(true);
		
		float density=getResources().getDisplayMetrics().density;
		Resources res=this.getResources();
		Log.d("cgj_test","cgj_test GameView density="+density);
		viewWidth=(int) ((((Activity) this.context).getWindowManager().getDefaultDisplay().getWidth()
				-res.getDimension(R.dimen.vprogressbar_width))/2f);
		viewHeight=(int) (((Activity) this.context).getWindowManager().getDefaultDisplay().getHeight()
				-res.getDimension(R.dimen.bottom_bar_height)-density*7);
		gap_pixels=(int) res.getDimension(R.dimen.vprogressbar_width);
		// The gradient runs from red at 0,0 to blue at 100,100 and is mirrored, so outline colours
		// repeat along the diagonal.
		LinearGradient linearGradient = new LinearGradient(0f,0f,100f,100f,
				Color.RED,Color.BLUE,
				Shader.TileMode.MIRROR);
		linePaint.setShader(linearGradient);
		outlinePath=new Path();
		
		long tStart = SystemClock.uptimeMillis();
		loadpics();
		Log.d("cgj_test","cgj_test init_res tt="+(SystemClock.uptimeMillis() - tStart));
		
		holder = this.getHolder();
		holder.addCallback(this);
		
		Log.d("cgj_test","cgj_test init_res  complete=");
		initSounds();
	}

	public boolean hitTest(int x, int y){//滚动时换算到对应图片的坐标
		boolean result;
		// Without scrolling, only bginfo1 is tested.
		if(!scrolling){
			result=hitTest(x,y,bginfo1);
		}else if(scroll_v>=0){
			// With scroll_v >= 0 the first panel sits at -scroll_v and the second directly below
			// it. For example, with viewHeight 400, scroll_v 150 and a tap at y 300, pos is 450,
			// which is y 50 in bginfo2.
			int pos=scroll_v+y;
			if(pos<viewHeight){
				Log.d("cgj_test","cgj_test bginfo1");
				result=hitTest(x,pos,bginfo1);
			}else{
				Log.d("cgj_test","cgj_test bginfo2");
				result=hitTest(x,pos-viewHeight,bginfo2);
			}
		}else{
			// With a negative scroll_v the second panel sits above the first. For example, with
			// scroll_v -100, a tap at y 50 gives pos 350, which is y 350 in bginfo2. A tap at y
			// 150 gives y 50 in bginfo1.
			int pos=viewHeight+scroll_v+y;
			if(pos>viewHeight){
				Log.d("cgj_test","cgj_test bginfo1");
				result=hitTest(x,pos-viewHeight,bginfo1);
			}else{
				Log.d("cgj_test","cgj_test bginfo2");
				result=hitTest(x,pos,bginfo2);
			}
		}
		return result;
	}

	/**
	 * Only boxes that are highlighted and not yet found can match, and the first match is marked
	 * found. The modulo maps a tap on either picture to the same coordinates: with width 381 and
	 * gap 38, x 500 becomes 81. Boxes smaller than 50 px are widened around their centre, so a 20
	 * px wide box grows by 15 px on each side. Edges are exclusive.
	 */
	public boolean hitTest(int x, int y, ScenePanel bg){//点击测试
		boolean result=false;
		x=x%(viewWidth+gap_pixels);
		for(int i=0;i<bg.dr_list.size();i++){
			DiffRect rec=bg.dr_list.get(i);
			if(rec.found==false&&(rec.highlighted==true)){
				int x1=rec.x1;
				int y1=rec.y1;
				int x2=rec.x2;
				int y2=rec.y2;
				int w=x2-x1;
				int h=y2-y1;
				if(w<50){
					x1-=((50-w)/2);
					x2+=((50-w)/2);
				}
				if(h<50){
					y1-=((50-h)/2);
					y2+=((50-h)/2);
				}
				if(x>x1&&x<x2&&y>y1&&y<y2){
					result=true;
					rec.found=true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * reset_val runs before loadpics and changes fields on the old bginfo1, so a panel must
	 * already exist. sendStatus runs last so the Handler sees the restored life.
	 */
	public void check_reset(){
		if(reset_flag==true){
			reset_val();
			loadpics();
			sendStatus();
			reset_flag=false;
		}
	}

	public void use_prop(int prop){// 道具：1 找出一处不同，2 增加15点生命
		switch(prop){
		case 1:
			help_find_difrect();
			break;
		// The cap means 50 life becomes 60, not 65.
		case 2:
			playSound("right",0);
			g_life+=15;
			g_life=Math.min(max_life,g_life);
			break;
		default:
			break;
		}
	}

	/**
	 * While paused, onTouchEvent consumes touches without acting on them.
	 */
	public void set_paused(boolean ispause){
		Log.d("cgj_test","cgj_test game_pause ispause="+ispause);
		if(ispause){
			g_paused=true;
		}else{
			g_paused=false;
		}
	}

	/**
	 * what carries difCount, arg1 the life and arg2 the number of found marks.
	 */
	public void sendStatus(){
		Message msg=handler.obtainMessage();
		msg.arg1=g_life;
		msg.arg2=foundMarks.size();
		msg.what=difCount;
		handler.sendMessage(msg);
	}

	public void initSounds()
	{
		// The sample IDs returned by load are kept under the keys "right" and "wrong" for
		// playSound.
		pool=new SoundPool(3, AudioManager.STREAM_MUSIC,0);
		soundMap.put("right", pool.load(context, R.raw.right, 1));
		soundMap.put("wrong", pool.load(context, R.raw.wrong, 1));
	}

	public void playSound(String sound, int loop){
		AudioManager am=(AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		float audioMaxVolume1=am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float volumeCurrent1=am.getStreamVolume(AudioManager.STREAM_MUSIC);
		// The ratio is the current stream volume over the maximum plus 0.3. For example, 5 of 15
		// gives about 0.63.
		float volumeRatio=volumeCurrent1/audioMaxVolume1+0.3f;
		if(sound_effect!=false)
			pool.play(soundMap.get(sound),
					volumeRatio, volumeRatio,
					1, loop, 1f);
	}

	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		canvas.drawPath(outlinePath, linePaint);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		Log.d("cgj_test","cgj_test gameview surfaceDestroyed");
		
		Log.d("cgj_test","cgj_test gameview surfaceDestroyed bginfo1.bg_left="+bginfo1.bg_left);
		
		// A new thread is created on the next surfaceCreated.
		render.stopped = true;
		System.gc();
	}

	/**
	 * Marks the first active, unfound box in bginfo1, then, while scrolling, in bginfo2. The
	 * mark at 0,0 keeps foundMarks.size() in step with difCount. Returns false when no box is left.
	 */
	public boolean help_find_difrect(){
		Log.d("cgj_test","cgj_test gameview  help_find_difrect=");
		for(int i=0;i<bginfo1.dr_list.size();i++){
			DiffRect dr= bginfo1.dr_list.get(i);
			if(dr.highlighted==true&&dr.found==false){
				dr.found=true;
				int r=10;
				foundMarks.add(new ErrorPoint(this, 0, 0, r));
				playSound("right",0);
				return true;
			}
		}
		if(scrolling){
			for(int i=0;i<bginfo2.dr_list.size();i++){
				DiffRect dr= bginfo2.dr_list.get(i);
				if(dr.highlighted==true&&dr.found==false){
					dr.found=true;
					int r=10;
					foundMarks.add(new ErrorPoint(this, 0, 0, r));
					playSound("right",0);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The null checks allow this to run when no scrolling panel was loaded. The sound pool is
	 * released every time.
	 */
	public void free_res(){
		Log.d("cgj_test","cgj_test gameview free_res");
		if(bginfo1!=null)
			bginfo1.free_res();
		if(bginfo2!=null)
			bginfo2.free_res();
		if(highlightBitmap!=null&&highlightBitmap.isRecycled()==false){
			highlightBitmap.recycle();
			highlightBitmap=null;
		}
		if(fillBitmap!=null&&fillBitmap.isRecycled()==false){
			fillBitmap.recycle();
			fillBitmap=null;
		}
		if(markBitmap!=null&&markBitmap.isRecycled()==false){
			markBitmap.recycle();
			markBitmap=null;
		}
		pool.release();
		
		System.gc();
	}

	/**
	 * Lifes and bginfo1's buffers, sized viewHeight by viewWidth, are reset. The scroll flags are
	 * cleared before get_scroll_pic sets them again for the current gameRound.
	 */
	public void reset_val(){
		max_life=m_life;
		g_life=m_life;
		bginfo1.grid=new int[viewHeight][viewWidth];
		bginfo1.cellGroups=new int[500];
		bginfo1.data=new int[viewWidth*viewHeight];
		touch_toggle=false;
		bginfo1.difCount=2;
		bginfo1.dr_list=new ArrayList<DiffRect>();
		scroll_v=0;
		scrolling=false;
		strict_mode=false;
		get_scroll_pic();
	}

	/**
	 * This only sets flags and never clears them. Round 7 scrolls, round 8 is strict, round 9 is
	 * both (odd, and a multiple of 3), and rounds 0 to 5 are neither.
	 */
	public void get_scroll_pic(){
		if(gameRound>5&&gameRound%2==1){//动图
			scrolling=true;
			scroll_level=1;
		}
		if(gameRound>5&&gameRound%2==0){
			strict_mode=true;
		}
		if(gameRound>7&&gameRound%3==0){//动图
			scrolling=true;
			strict_mode=true;
		}
	}

	public int get_game_round(){
		return gameRound;
	}

	public boolean get_game_status(){
		return g_paused;
	}

	/**
	 * Unpausing here lets touches resume as soon as the reset is requested.
	 */
	public void set_game_reset_flag(boolean bb){
		reset_flag=bb;
		g_paused=false;
	}

	public void set_game_round(int game_round){
		gameRound=game_round;
	}

	public void set_sound_effect(boolean bb){
		sound_effect=bb;
	}

	/**
	 * True when life is a multiple of 10 above 10, not 120, and the hint cooldown is 0. For
	 * example, 60 triggers but 10 does not.
	 */
	public boolean shouldTriggerHint(){
		if(g_life%10==0&&hintCooldown==0&&g_life!=m_life*2&&g_life>10){
			return true;
		}
		else
			return false;
	}

	/**
	 * True when life is a nonzero multiple of 7 below m_life and the help cooldown is 0, which
	 * means 56, 49 and so on down to 7.
	 */
	public boolean shouldTriggerHelp(){
		if(g_life%7==0&&helpCooldown==0&&g_life<m_life&&g_life!=0){
			return true;
		}
		else
			return false;
	}

	/**
	 * Needs as many marks as difCount, which is why help_find_difrect adds a placeholder mark. It
	 * then stays false while any bginfo1 box is found, highlighted and still visible. drawScene
	 * clears visible after 60 frames, so completion waits for the outline animation to finish.
	 */
	public boolean isLevelComplete() {//关卡目标是否达成
		if (foundMarks.size() == difCount) {
			boolean result = true;
			for(int q=0;q<bginfo1.dr_list.size();q++){
				DiffRect rect= bginfo1.dr_list.get(q);
				if((rect.visible==true&&rect.found==true&&rect.highlighted==true))
					result=false;
			}
			return result;
		}
		return false;
	}

	@Override
	public void draw(Canvas canvas){
		super.draw(canvas);
		// Fills the surface with white through the holder, separately from the view canvas passed
		// in.
		Canvas canvas1=holder.lockCanvas();
		canvas1.drawColor(Color.WHITE);
		holder.unlockCanvasAndPost(canvas1);
	}

	/**
	 * Rows are indexed [mainRound][round][0 for left, 1 for right]. The table has one main round
	 * of 12 rows, so mainRound must be 0 and gameRound 0 to 11.
	 */
	private void loadpics(){
		Log.d("cgj_test","cgj_test GameView init_res");
		Resources res=this.getResources();
		int[][][] pictureIds = {
				{ { R.drawable.et01_01_l, R.drawable.et01_01_r }, { R.drawable.et01_02_l, R.drawable.et01_02_r },
					{ R.drawable.et01_03_l, R.drawable.et01_03_r }, { R.drawable.et01_04_l, R.drawable.et01_04_r },
					{ R.drawable.et01_05_l, R.drawable.et01_05_r }, { R.drawable.et01_06_l, R.drawable.et01_06_r },
					{ R.drawable.et01_07_l, R.drawable.et01_07_r }, { R.drawable.et01_08_l, R.drawable.et01_08_r },
					{ R.drawable.et01_09_l, R.drawable.et01_09_r }, { R.drawable.et01_10_l, R.drawable.et01_10_r },
					{ R.drawable.et01_11_l, R.drawable.et01_11_r }, { R.drawable.et01_12_l, R.drawable.et01_12_r }
				} };
		
		// Throws if the intent has no extras.
		mainRound=((Activity)this.context).getIntent().getExtras().getInt("main_round");
		
		Log.d("cgj_test","cgj_test GameView game_round0="+gameRound);
		if(gameRound==-1)
			gameRound=((Activity)this.context).getIntent().getExtras().getInt("sub_round");
		
		get_scroll_pic();
		Log.d("cgj_test","cgj_test GameView game_round1="+gameRound);
		
		touchX=180; 	touchY=180;
		highlightBitmap=BitmapFactory.decodeResource(res, R.drawable.img_circle);
		fillBitmap=BitmapFactory.decodeResource(res, R.drawable.img_shade);
		
		RectDetector rectDetect=new RectDetector(context);
		
		// Rounds add difference boxes every third round: round 7 passes 2.
		rectDetect.setExtraDifCount(gameRound/3);
		
		if(scrolling){	//动图
			// Picks the second picture from rounds 0 to gameRound-1. nextInt needs gameRound above 0,
			// which holds because scrolling only starts after round 5.
			int scroll_pic=new Random().nextInt(gameRound);
			Log.d("cgj_test","cgj_test GameView scroll_pic="+scroll_pic);
			
			bginfo2=new ScenePanel(viewWidth,viewHeight);
			rectDetect.loadLevel(bginfo2,pictureIds[mainRound][scroll_pic][0] ,pictureIds[mainRound][scroll_pic][1] ,viewWidth,viewHeight);
			Log.d("cgj_test","cgj_test GameView bginfo2 dr_list.size="+bginfo2.dr_list.size());
		}
		
		lastRound=gameRound;
		bginfo1=new ScenePanel(viewWidth,viewHeight);
		rectDetect.loadLevel(bginfo1,pictureIds[mainRound][gameRound][0] ,pictureIds[mainRound][gameRound][1] ,viewWidth,viewHeight);
		Log.d("cgj_test","cgj_test GameView bginfo1 dr_list.size="+bginfo1.dr_list.size());
		difCount=bginfo1.difCount;
		if(scrolling){
			difCount=bginfo1.difCount+bginfo2.difCount;
		}
		Log.d("cgj_test","cgj_test GameView initres dr_list.size="+bginfo1.dr_list.size());
		Log.d("cgj_test","cgj_test GameView initres DIF_COUNT="+difCount);
		Log.d("cgj_test","cgj_test GameView img_test "+bginfo1.dr_list.size());
		
		System.gc();
		
		markBitmap=BitmapFactory.decodeResource(res, R.drawable.xx);
		// Both mark lists are replaced, so a reload drops every earlier hit and miss.
		foundMarks=new Vector<ErrorPoint>(3);
		missMarks=new Vector<ErrorPoint>(3);
	}

	/**
	 * Runs once per drawScene call, so both cooldowns count frames.
	 */
	private void drawHud(Canvas canvas) {
		tickHelpCooldown(canvas);
		tickHintCooldown(canvas);
	}

	private void tickHelpCooldown(Canvas canvas){
		// The trigger requires a cooldown of 0, so it can fire again only 150 frames later, and
		// only if life is still a qualifying value.
		if(shouldTriggerHelp())
			helpCooldown=150;
		
		if(helpCooldown>0){
			helpCooldown--;
		}
	}

	private void tickHintCooldown(Canvas canvas){
		// Same pattern as the help cooldown, with 120 frames.
		if(shouldTriggerHint())
			hintCooldown=120;
		
		//更新提示冷却
		if(hintCooldown>0){
			hintCooldown--;
		}
	}

	final void drawScene(Canvas c) {
		
		// With scroll_v above 0, bginfo2 is drawn one viewHeight below bginfo1. Otherwise it is
		// drawn one viewHeight above.
		if (scrolling) {
			if(scroll_v>0){
				c.drawBitmap(bginfo1.bg_left, 0, -scroll_v, null);
				c.drawBitmap(bginfo1.bg_right, viewWidth + gap_pixels, -scroll_v, null);
				c.drawBitmap(bginfo2.bg_left, 0, viewHeight-scroll_v, null);
				c.drawBitmap(bginfo2.bg_right, viewWidth + gap_pixels, viewHeight-scroll_v, null);
			}else{
				c.drawBitmap(bginfo1.bg_left, 0, -scroll_v, null);
				c.drawBitmap(bginfo1.bg_right, viewWidth + gap_pixels, -scroll_v, null);
				c.drawBitmap(bginfo2.bg_left, 0,-scroll_v-viewHeight, null);
				c.drawBitmap(bginfo2.bg_right, viewWidth + gap_pixels, -scroll_v-viewHeight, null);
			}
		} else {
			c.drawBitmap(bginfo1.bg_left, 0, 0, null);
			c.drawBitmap(bginfo1.bg_right, viewWidth + gap_pixels, 0, null);
		}
		
		for (int i = 0; i < missMarks.size(); i++) {
			ErrorPoint point = missMarks.get(i);
			// Each mark's top-left corner is placed 35 px up and left of the tap.
			c.drawBitmap(markBitmap, point.x - 35,
					point.y - 35, null);
		}
		
		for(int k=0;k<bginfo1.dr_list.size();k++){
			DiffRect info=bginfo1.dr_list.get(k);
			int rightOffset=gap_pixels+viewWidth;
			if(info.found){
				if(scroll_v>=0){
					if(info.visible){
						// While visible, a found box gets the animated outline on both pictures.
						// After 60 draws it turns into a plain rectangle. The counter only
						// advances while scroll_v >= 0.
						info.buildAnimatedPath(info.x1, info.y1-scroll_v,
								info.x2, info.y2-scroll_v);
						c.drawPath(info.path, linePaint);
						
						info.buildAnimatedPath(info.x1 + rightOffset, info.y1-scroll_v,
								info.x2 + rightOffset, info.y2-scroll_v);
						int frame=60;
						info.animStep++;
						if(info.animStep>=frame){
							info.visible=false;
						}
						c.drawPath(info.path, linePaint);
					}else{
						// After the animation, the box keeps a plain rectangle on both pictures.
						c.drawRect(info.x1,info.y1-scroll_v,info.x2,info.y2-scroll_v,linePaint);
						c.drawRect(info.x1+rightOffset, info.y1-scroll_v, info.x2+rightOffset, info.y2-scroll_v, linePaint);
					}
				}else{//<0
					c.drawRect(info.x1,info.y1-scroll_v,info.x2,info.y2-scroll_v,linePaint);
					c.drawRect(info.x1+rightOffset, info.y1-scroll_v, info.x2+rightOffset, info.y2-scroll_v, linePaint);
				}
			}
		}
		
		// bginfo2 boxes are shifted by viewHeight in the same direction as its pictures and are
		// never animated.
		if(scrolling)
			for(int k=0;k<bginfo2.dr_list.size();k++){
				DiffRect info=bginfo2.dr_list.get(k);
				int rightOffset=gap_pixels+viewWidth;
				if(info.found){
					if(scroll_v>=0){
						c.drawRect(info.x1,viewHeight+info.y1-scroll_v,info.x2,viewHeight+info.y2-scroll_v, linePaint);
						c.drawRect(info.x1+rightOffset, viewHeight+info.y1-scroll_v, info.x2+rightOffset, viewHeight+info.y2-scroll_v, linePaint);
					}else{//<0
						c.drawRect(info.x1,-scroll_v-viewHeight+info.y1,info.x2,-scroll_v-viewHeight+info.y2,linePaint);
						c.drawRect(info.x1+rightOffset,-scroll_v-viewHeight+info.y1,info.x2+rightOffset,-scroll_v-viewHeight+info.y2, linePaint);
					}
				}
			}
		
		drawHud(c);
	}

	/**
	 * Draws the ring centred on the point, then shades the left picture outside the ring's box in
	 * four strips: above, left, right and below. For example, a 100 px ring at 200,150 gives x 150
	 * and y 100, the left strip spans x 0 to 150 and the right strip spans 250 to viewWidth.
	 * REPLACE resets the clip for each strip, and restore brings back the saved clip.
	 */
	void drawHighlight(Canvas canvas,float center_x,float center_y) {
		
		float  width=highlightBitmap.getWidth();
		float  height=highlightBitmap.getHeight();
		float  x=center_x-(width/2);
		float  y=center_y-(height/2);
		canvas.save();
		canvas.clipRect(0, 0,viewWidth, viewHeight, Region.Op.REPLACE);
		canvas.drawBitmap(highlightBitmap, x, y, null);
		
		canvas.clipRect(0, 0, viewWidth, y, Region.Op.REPLACE);
		canvas.drawBitmap(fillBitmap, 0, 0, null);
		canvas.clipRect(0,y,x,y+height, Region.Op.REPLACE);
		canvas.drawBitmap(fillBitmap, 0, y, null);
		canvas.clipRect(x+width,y,viewWidth,y+height, Region.Op.REPLACE);
		canvas.drawBitmap(fillBitmap,x+width,y, null);
		canvas.clipRect(0,y+height,viewWidth,viewHeight, Region.Op.REPLACE);
		canvas.drawBitmap(fillBitmap, 0,y+height, null);
		canvas.restore();
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3)
	{

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(g_paused)
			return true;
		float currentX=event.getX();
		float currentY=event.getY();
		// touchX is folded into one picture's coordinates, while the hit and miss marks below keep
		// the raw coordinates.
		touchX=currentX%(viewWidth+gap_pixels) ;
		touchY=currentY;
		
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			touch_toggle=!touch_toggle;
			downX=currentX;
			downY=currentY;
			break;

		case MotionEvent.ACTION_MOVE:
			break;

		case MotionEvent.ACTION_UP:
			upX = currentX;
			upY = currentY;
			// In strict mode, a release more than 10 px from the press on either axis counts as a
			// drag and is ignored.
			if(strict_mode)
			{
				if(Math.abs(upX-downX)>10||Math.abs(upY-downY)>10)
					break;
			}
			
			boolean	ret = hitTest((int) currentX, (int) currentY);
			
			int r = 10;
			if(ret){
				foundMarks.add(new ErrorPoint(this, (int) currentX, (int) currentY, r));
				
				playSound("right",0);
			}
			else{
				// Misses keep their time and send life and found count without a fresh difCount.
				missMarks.add(new ErrorPoint(this, (int) currentX, (int) currentY, r, SystemClock.uptimeMillis()));
				
				Message msg=handler.obtainMessage();
				this.g_life-=3;
				msg.arg1 = g_life;
				msg.arg2 = foundMarks.size();
				handler.sendMessage(msg);
				playSound("wrong",0);
			}
			break;

		default:
			break;
		}
		
		// Returning true keeps this view receiving the move and up events of each gesture.
		return true;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.d("cgj_test","cgj_test init_res  surfaceCreated=");
		
		// Uses the holder saved in the constructor, which is the one passed in here.
		render = new GameDrawThread(this, this.holder);
		render.start();
	}
}
