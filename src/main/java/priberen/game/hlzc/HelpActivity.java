/*
 * Help screen whose buttons leave for other screens. Both game buttons open SubLevelActivity and
 * both store buttons open PropStoreActivity, each with main_round 0, then finish this screen. The
 * back button goes through the normal back handling.
 */
package priberen.game.hlzc;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

public class HelpActivity extends BaseActivity implements View.OnClickListener{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		findViewById(R.id.btn_enter_game_1).setOnClickListener(this);
		findViewById(R.id.btn_enter_game_2).setOnClickListener(this);
		findViewById(R.id.btn_enter_store_1).setOnClickListener(this);
		findViewById(R.id.btn_enter_store_2).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		// 返回关卡界面
		case R.id.btn_enter_game_1:
		case R.id.btn_enter_game_2:
			intent.setClass(HelpActivity.this, SubLevelActivity.class);
			// 传递一个主关关卡数目，从0开始
			Bundle bu = new Bundle();
			bu.putInt("main_round", 0);
			intent.putExtras(bu);
			startActivity(intent);
			finish();
			break;
		case R.id.btn_enter_store_1:
		case R.id.btn_enter_store_2:
			// 指定intent要启动的类 
			intent.setClass(HelpActivity.this, PropStoreActivity.class);
			intent.putExtra("main_round", 0);

			// 启动一个新的Activity 
			startActivity(intent);
			finish();
			break;
		case R.id.btn_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onStop() { 
		super.onStop();
	
		System.gc();
	}
}
