/*
 * Lets the player pick a main round. onCreate sets up a four-page ViewPager and a
 * LevelSelectGallery, seeds the game database and reads each round's lock flag into lockFlags,
 * then shows page 0. Page swipes and gallery selection both go through showPage, which stores
 * currentPage and updates the lock icon, start button and background for that index. The start
 * button opens SubLevelActivity for the selected round when its flag is 0. A receiver for
 * backAction is registered in onResume and unregistered in onStop.
 */
package priberen.game.hlzc;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import priberen.game.hlzc.db.GameDatabaseHelper;

/**
 * Level selection screen. Page changes arrive through onPageSelected(int), and buttons are handled in onClick.
 */
public class LevelSelectActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
		View.OnClickListener, AdapterView.OnItemSelectedListener {
	/**
	 * Static, so MainActivity and SubLevelActivity open the same database file through
	 * GameDatabaseHelper.
	 */
	public static String databaseName = "game_db_verson_005.db";

	String tag = "LevelSelectActivity";
	private BroadcastReceiver receiver;

	private ImageView backgroundImage;

	/**
	 * seedDatabase compares table sizes against these counts: 5 × 12 = 60 sub-round rows and 5
	 * main-lock rows.
	 */
	private int mainRoundCount = 5;
	private int subRoundCount = 12;
	/**
	 * One flag per main round, indexed by main_round, where 1 means locked and 0 means playable.
	 * loadLockStatus replaces the whole array, so a round with no row reads as 0.
	 */
	int[] lockFlags = new int[10];

	/**
	 * Index last passed to showPage. seedDatabase unlocks this round, and the default click branch
	 * opens it.
	 */
	int currentPage;
	// 页码文字
	TextView pageText;
	// 用来锁住所要上锁的关卡
	private ImageView lockIcon;

	// 关卡选择按钮
	private Button startButton;

	private ImageView[] levelIcons;

	/**
	 * Action that the receiver listens for while the activity is resumed.
	 */
	final String backAction = "com.android.action.SDK.back";

	private Button backButton;

	// 级别界面背景
	int[] pageBackgrounds = new int[] { R.drawable.img_index_1,
			R.drawable.img_index_2,
			R.drawable.img_index_3,
			R.drawable.img_index_4,
			R.drawable.img_index_5,
			R.drawable.img_index_6, };
	
	int[] placeholderImages = new int[]{R.drawable.level_placeholder,R.drawable.level_placeholder,R.drawable.level_placeholder,R.drawable.level_placeholder,R.drawable.level_placeholder,R.drawable.level_placeholder,};

	// 画廊中各关卡的图片
	int[] levelImages = new int[] { R.drawable.level_img_1, R.drawable.level_img_2,
			R.drawable.level_img_3, R.drawable.level_img_4, R.drawable.level_img_5,
			R.drawable.level_img_6, };

	// 滑动列表
	private LevelSelectGallery gallery;

	public String unlockTableName = "game_prop_unlock";
	private String unlockPropId = "00001043";

	ViewPager pager;

	@Override
	public void onPageSelected(int position) {
		// A pager swipe updates the screen the same way a gallery selection does.
		showPage(position);
	}

	// 滑动
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Inflates four page layouts in order, so pager positions 0–3 become showPage indices. It also
	 * caches backgroundImage, so it must run before any call to showPage.
	 */
	public void initViewPager() {
		List<View> views = new ArrayList<View>();

		LayoutInflater inf = getLayoutInflater();
		View v1 = inf.inflate(R.layout.level_select_view1, null);
		views.add(v1);

		View v2 = inf.inflate(R.layout.level_select_view2, null);
		views.add(v2);

		View v3 = inf.inflate(R.layout.level_select_view3, null);
		views.add(v3);

		View v4 = inf.inflate(R.layout.level_select_view4, null);
		views.add(v4);

		pager = (ViewPager) findViewById(R.id.myViewPager);
		pager.setAdapter(new LevelPagerAdapter(this, views));

		// 页面切换的监听器
		pager.setOnPageChangeListener(this);

		backgroundImage = (ImageView) findViewById(R.id.img_page_index);
	}

	/**
	 * index must fall within lockFlags (10 entries) and pageBackgrounds (6 entries). For example,
	 * if index 2 has lockFlags[2] == 1, the lock icon shows and the start button is disabled with
	 * the locked label. The page text shows the zero-based index as it is.
	 */
	public void showPage(int index) {
		currentPage = index;
		pageText.setText("当前第" + index + "页");

		if (lockFlags[index] == 1) {
			lockIcon.setVisibility(View.VISIBLE);
			startButton.setText("已锁定");
			startButton.setEnabled(false);
		} else {
			startButton.setText("开始");
			startButton.setEnabled(true);
			lockIcon.setVisibility(View.GONE);
		}
		// The background is picked by the same index that picks the lock state.
		backgroundImage.setBackgroundResource(pageBackgrounds[index]);
	}

	/**
	 * Reads every row of the main-lock table into a new lockFlags array, and each row's main_round
	 * must be within 0–9.
	 */
	public void loadLockStatus() {
		GameDatabaseHelper dbHelper = new GameDatabaseHelper(
				LevelSelectActivity.this, databaseName);
		// 得到一个只读的SQLiteDatabase对象
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = db.query("user_genju_mmzhaocha_main_lock", null,
				null, null, null, null, null);
		// A fresh array keeps flags from an earlier read from carrying over, and any round without
		// a row defaults to 0.
		lockFlags = new int[10];

		Log.d(tag, "cgj_test ReadGameData c.getcount= " + c.getCount());
		// On an empty table moveToFirst returns false, the loop is skipped and every flag stays 0.
		if (c.moveToFirst()) {
			do {
				// 遍历每一列，并取值
				int main_round = c.getInt(c.getColumnIndex("main_round"));
				int lock_flag = c.getInt(c.getColumnIndex("lock"));
				lockFlags[main_round] = lock_flag;
				Log.d(tag, "cgj_test c_main_lock lock_flag="
						+ lockFlags[main_round]);
			} while (c.moveToNext());
		}
		c.close();
		db.close();
	}

	// 若没有游戏数据则要初始化游戏数据到数据库中
	public void seedDatabase() {
		GameDatabaseHelper dbHelper = new GameDatabaseHelper(
				LevelSelectActivity.this, databaseName);
		// 生成数据库对象
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor c = db.query("user_genju_mmzhaocha", null,
				null, null, null, null, null);
		Log.d(tag, "cgj_test getCount=" + c.getCount());

		if (c.getCount() < mainRoundCount * subRoundCount) {
			for (int i = 0; i < mainRoundCount; i++) {
				for (int j = 0; j < subRoundCount; j++) {
					ContentValues values = new ContentValues();
					// Ids run 0–59, for example i = 2 and j = 5 give 12 × 2 + 5 = 29.
					values.put("id", subRoundCount * i + j);
					values.put("name", "Jacky");
					values.put("main_round", i);
					values.put("sub_round", j);
					values.put("score", -1);
					// Only the first sub-round of each main round starts unlocked.
					if (j == 0)
						values.put("lock", 0);
					else
						values.put("lock", 1);
					db.insert("user_genju_mmzhaocha", null,
							values);
				}
			}
			// c was queried before the inserts, so this logs the count from before them.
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
				// Main rounds 0 and 1 start unlocked, and rounds 2–4 start locked.
				if (i < 2)
					values.put("lock", 0);
				else
					values.put("lock", 1);
				db.insert("user_genju_mmzhaocha_main_lock", null,
						values);
			}
		}
		// 解锁当前页对应的关卡
		ContentValues values = new ContentValues();
		values.put("lock", "0");

		// When called from onCreate, currentPage is still 0, so this unlocks round 0.
		db.update("user_genju_mmzhaocha_main_lock", values,
				"main_round=?", new String[] { String.valueOf(currentPage) });
		c.close();
		c_main_lock.close();

		db.close();

		// In onCreate, loadLockStatus has not run yet at this point, so this shows lockFlags as it
		// stands (all zeros at first).
		showPage(currentPage);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 上一障碍
		case R.id.btn_pre: {
			// Moves the gallery one item left, stopping at position 0.
			int selectedPosition = gallery.getSelectedItemPosition() - 1;
			if (selectedPosition >= 0) {
				gallery.setSelection(selectedPosition);
			}
			break;
		}
		// 下一障碍
		case R.id.btn_next: {
			int selectedPosition = gallery.getSelectedItemPosition() + 1;

			// Stops at the last item, position 5 for the six level images.
			if (selectedPosition < gallery.getCount()) {
				gallery.setSelection(selectedPosition);
			}
			break;
		}
		case R.id.btn_back:
			this.onBackPressed();
			break;
		case R.id.btn_start:
			// Indexes by gallery position, not currentPage. The two usually agree because each
			// gallery selection calls showPage.
			int unlock_flag = lockFlags[gallery.getSelectedItemPosition()];
			if (unlock_flag == 0) {
				Intent intent = new Intent();
				intent.setClass(LevelSelectActivity.this,
						SubLevelActivity.class);
				intent.putExtra("main_round", gallery.getSelectedItemPosition());
				// finish() removes this screen, so backing out of SubLevelActivity does not return
				// here.
				finish();
				// 跳转到子关卡界面选择
				startActivity(intent);
			}
			break;
		default:
			// Runs for clicks from views without a case above. It opens currentPage, passed in a
			// Bundle, when that index is below 5.
			if (currentPage < mainRoundCount) {
				Intent intent = new Intent();
				intent.setClass(LevelSelectActivity.this,
						SubLevelActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("main_round", currentPage);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.level_select_layout);

		pageText = (TextView) findViewById(R.id.page_index);

		// Must come before showPage, which needs backgroundImage.
		initViewPager();

		lockIcon = (ImageView) findViewById(R.id.img_lock);
		startButton = (Button) findViewById(R.id.btn_start);
		backButton = (Button) findViewById(R.id.btn_back);

		gallery = (LevelSelectGallery) findViewById(R.id.myViewPager1);
		// Builds six items, one per levelImages entry. A new ImageView is made on every call and
		// convertView is not reused.
		gallery.setAdapter(new BaseAdapter() {
			public int getCount() {
				return levelImages.length;
			}

			public Object getItem(int position) {
				return levelImages[position];
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView image = new ImageView(LevelSelectActivity.this);
				image.setImageResource(levelImages[position]);
				// LevelSelectGallery reads these layout params as pixels.
				image.setLayoutParams(new Gallery.LayoutParams(96, 72));
				return image;
			}
		});
		// Each gallery selection goes to onItemSelected and then to showPage.
		gallery.setOnItemSelectedListener(this);

		Button left = (Button) findViewById(R.id.btn_pre);
		Button right = (Button) findViewById(R.id.btn_next);

		left.setOnClickListener(this);
		right.setOnClickListener(this);
		startButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		// 生成游戏数据
		seedDatabase();

		// 从数据库中读取各障碍关卡的锁定情况
		loadLockStatus();

		// 显示第一页
		showPage(0);

		// Must exist before onResume registers it.
		receiver = new ResultReceiver(this);

	}

	// 选择移动到中间时事件
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The gallery position is used directly as the page index.
		showPage(position);

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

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
		System.gc();
	}

	@Override
	protected void onPause() {

		super.onPause();

		levelIcons = null;

		System.gc();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered on every resume with the backAction filter.
		registerReceiver(receiver, new IntentFilter(backAction));
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d(tag, "cgj_test LevelSelectActivity onStop");
		// Undoes the registration made in onResume.
		unregisterReceiver(receiver);
	}
}
