/*
 * Title screen: onCreate wires the new-game, settings and help buttons, runs SdkInitializer.init,
 * seeds the shared database, then logs the main-lock row count. Seeding repeats
 * LevelSelectActivity.seedDatabase with the same tables and counts, but without the final unlock
 * and display refresh. New game skips level selection and opens SubLevelActivity for main round 0.
 */
package priberen.game.hlzc;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

import priberen.game.hlzc.db.GameDatabaseHelper;

/*
 * Game Activities for user playing
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	String tag = "MainActivity";

	/**
	 * Same counts LevelSelectActivity uses for the same tables, so both screens check against 60
	 * and 5 rows.
	 */
	private int mainRoundCount = 5;

	private int subRoundCount = 12;

	/**
	 * Only logs the row count of the main-lock table and reads no column values.
	 */
	public void readGameData() {
		GameDatabaseHelper dbHelper = new GameDatabaseHelper(
				MainActivity.this, LevelSelectActivity.databaseName);
		// 得到一个只读的SQLiteDatabase对象
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = db.query("user_genju_mmzhaocha_main_lock", null,
				null, null, null, null, null);
		Log.d(tag, "cgj_test ReadGameData c.getcount= " + c.getCount());
		c.close();
		db.close();
	}

	// 若没有游戏数据则要初始化游戏数据到数据库中
	public void seedDatabase() {
		// Inserts all 60 sub-round rows when fewer exist, and all 5 main-lock rows when fewer than
		// 5 exist.
		GameDatabaseHelper dbHelper = new GameDatabaseHelper(
				MainActivity.this, LevelSelectActivity.databaseName);
		// 生成数据库对象
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor c = db.query("user_genju_mmzhaocha", null,
				null, null, null, null, null);
		Log.d(tag, "cgj_test getCount=" + c.getCount());

		if (c.getCount() < mainRoundCount * subRoundCount) {
			for (int i = 0; i < mainRoundCount; i++) {
				for (int j = 0; j < subRoundCount; j++) {
					ContentValues values = new ContentValues();
					// Example: main round 1, sub round 3 gives id 15.
					values.put("id", subRoundCount * i + j);
					values.put("name", "Jacky");
					values.put("main_round", i);
					values.put("sub_round", j);
					values.put("score", -1);
					// The first sub-round of each main round starts unlocked.
					if (j == 0)
						values.put("lock", 0);
					else
						values.put("lock", 1);
					db.insert("user_genju_mmzhaocha", null,
							values);
				}
			}
			// Logs c's count from before the inserts, because c was queried first.
			Log.d(tag, "cgj_test getCount111=" + c.getCount());
		}
		// main_lock关卡
		Cursor c_main_lock = db.query(
				"user_genju_mmzhaocha_main_lock", null, null, null,
				null, null, null);
		Log.d(tag, "cgj_test c_main_lock getcount=" + c_main_lock.getCount());
		if (c_main_lock.getCount() < mainRoundCount) {
			for (int i = 0; i < mainRoundCount; i++) {
				ContentValues values = new ContentValues();
				values.put("main_round", i);
				// Rounds 0 and 1 start unlocked.
				if (i < 2)
					values.put("lock", 0);
				else
					values.put("lock", 1);
				db.insert("user_genju_mmzhaocha_main_lock", null,
						values);
			}
		}
		c.close();
		c_main_lock.close();

		db.close();
	}

	@Override
	public void onClick(View v) {

		Intent intent = new Intent();
		// 根据id判断点击了哪个按钮
		switch (v.getId()) {
		case R.id.btn_game_new:
			intent.setClass(MainActivity.this, SubLevelActivity.class);
			Bundle bundle = new Bundle();
			// SubLevelActivity reads this "main_round" extra to choose which round's rows to show.
			bundle.putInt("main_round", 0);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.btn_game_setting:
			intent.setClass(MainActivity.this, SettingActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_game_help:
			intent.setClass(MainActivity.this, HelpActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置标题界面布局
		setContentView(R.layout.activity_main);
		// 查找主界面选择关卡的按钮
		Button levelSelect = (Button) findViewById(R.id.btn_game_new);
		// 查找主界面帮助的按钮
		Button help = (Button) findViewById(R.id.btn_game_help);
		// 查找主界面设置的按钮
		Button setting = (Button) findViewById(R.id.btn_game_setting);
		// 对选择关卡按钮添加监听
		levelSelect.setOnClickListener(this);
		// 对帮助按钮添加监听
		help.setOnClickListener(this);
		// 对设置按钮添加监听
		setting.setOnClickListener(this);

		// Runs before the database is seeded.
		sdk.core.base.SdkInitializer.init(this);

		// 生成游戏数据
		seedDatabase();

		readGameData();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("cgj_test", "cgj_test mainactivity onDestroy=");

	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
