/*
 * Sub-round picker for one main round. onCreate reads "main_round" from the intent extras, loads
 * that round's rows into subLockFlags and subScores, then binds the twelve image buttons and sets
 * the title. Unlocked buttons open GameActivity with both round numbers, and locked buttons get no
 * listener, so loadSubLevels must run before bindSubLevelButtons.
 */
package priberen.game.hlzc;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import priberen.game.hlzc.db.GameDatabaseHelper;

/*
 * Game Activities for user playing
 */
public class SubLevelActivity extends BaseActivity implements View.OnClickListener {
	public String tag = "SubLevelActivity";
	int mainRound;
	int subRound;
	
	//0表示可以打，1表示禁止
	int[] subLockFlags;
	//-1表示未打，1,2,3,表示得分
	int[] subScores;
	/**
	 * Indexed by mainRound, so main rounds 0–4 each have a title.
	 */
	int[] levelTitles = new int[] {R.string.title_cm, R.string.title_yz,R.string.title_hs,R.string.title_zf,R.string.title_ns};
	
	/**
	 * One button per sub round, 0–11.
	 */
	int subRoundCount = 12;
	
	/**
	 * Queries only rows whose main_round matches. Both arrays are indexed by sub_round, and a sub
	 * round with no row stays at lock 0 and score 0.
	 */
	public void loadSubLevels() {
		GameDatabaseHelper dbHelper = new GameDatabaseHelper(
				SubLevelActivity.this, LevelSelectActivity.databaseName);
		// 得到一个只读的SQLiteDatabase对象
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Log.d(tag, "cgj_test sublevel main_round=" +mainRound);
		Cursor c = db.query("user_genju_mmzhaocha", null,
				"main_round=?", new String[] { String.valueOf(mainRound) }, null, null, null);

		subLockFlags = new int[100];
		subScores = new int[100];
		Log.d(tag, "cgj_test ReadGameData c.getcount= "+c.getCount());
		// On no rows the loop is skipped and every entry stays 0.
		if (c.moveToFirst()) {
			do {
				// 遍历每一列，并取值
				int id = c.getInt(c.getColumnIndex("id"));
				int sub_round = c.getInt(c.getColumnIndex("sub_round"));
				int lock_flag = c.getInt(c.getColumnIndex("lock"));
				subLockFlags[sub_round] = lock_flag;
				String name = c.getString(c.getColumnIndex("name"));
				int score = c.getInt(c.getColumnIndex("score"));
				subScores[sub_round] = score;
				Log.d(tag, "cgj_test id111= "+id+" name="+name+" score="+score+" lock="+lock_flag);
			} while (c.moveToNext());
		}
		
		c.close();
		db.close();
	}

	/**
	 * Assumes button ids, round backgrounds and star drawables are consecutive resource ids.
	 * Example: button i uses game_ready_btn_start_01 + i.
	 */
	public void bindSubLevelButtons() {
		for (int i = 0; i < subRoundCount; i++)
		{	
			Log.d(tag, "cgj_test score_array[i]=" +subScores[i]);
			ImageButton bt = (ImageButton)findViewById(R.id.game_ready_btn_start_01+i);
			// lock 0 gives the round's own background, picked by offset from sub_round_bg_01.
			if (subLockFlags[i] == 0 )
			{
				bt.setBackgroundResource(R.drawable.sub_round_bg_01+i);
				if (subScores[i]>=1)
				{
					// Scores are capped at 3, so the image is sub_round_star_01 to sub_round_star_01 + 2.
					// A score of -1 or 0 shows no image.
					subScores[i] = Math.min(3, subScores[i]);
					bt.setImageResource(R.drawable.sub_round_star_01 + Math.max(subScores[i]-1, 0));	
				}
				else
				{
					bt.setImageDrawable(null);	
					
				}
				bt.setOnClickListener(this);
			}
			else {
				bt.setBackgroundResource(R.drawable.sub_round_bg_lock);
				bt.setImageDrawable(null);
				// With no listener, tapping a locked button does nothing.
				bt.setOnClickListener(null);
			}
		}

	}

	@Override
	public void onClick(View v) {
		
		// 根据id判断点击的是哪个图片,关卡从0-11
		subRound = v.getId()-R.id.game_ready_btn_start_01;

		Intent intent = new Intent();
		intent.setClass(SubLevelActivity.this, GameActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("main_round", mainRound);
		bundle.putInt("sub_round", subRound);
		intent.putExtras(bundle);
		startActivity(intent);
		// Finishing means back from the game does not return to this picker.
		finish();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置子关卡界面布局
		setContentView(R.layout.sub_level);

		// Launched by LevelSelectActivity and MainActivity with this key; getInt returns 0 if the
		// key is absent.
		mainRound = this.getIntent().getExtras().getInt("main_round");
		
		loadSubLevels();
		
		bindSubLevelButtons();
		
		
		TextView levelTitle = (TextView) findViewById(R.id.sub_round_select_title);
		// mainRound must be 0–4 to index levelTitles.
		levelTitle.setText(levelTitles[mainRound]);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}
	
	@Override
	protected void onStop() {
		super.onStop();

		System.gc();

	}
}
