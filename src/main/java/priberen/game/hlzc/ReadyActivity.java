/*
 * Pre-game screen. It keeps the launching intent's extras and passes them unchanged to
 * GameActivity when start is tapped, and the back button calls onBackPressed. onStop finishes it,
 * so it does not stay behind the game.
 */
package priberen.game.hlzc;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

public class ReadyActivity extends BaseActivity implements View.OnClickListener {
	Bundle extras;
	
	@Override
	public void onClick(View v) {

		// 根据id判断点击了哪个按钮
		switch (v.getId()) {
		// 跳转到游戏界面
		case R.id.game_ready_btn_start:
			Intent intent = new Intent();

			intent.setClass(ReadyActivity.this, GameActivity.class);
			intent.putExtras(extras);
			startActivity(intent);
			break;
		// 返回上一界面
		case R.id.game_ready_btn_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 创建布局文件
		setContentView(R.layout.activity_ready);

		Button startButton = (Button) findViewById(R.id.game_ready_btn_start);
		Button backButton = (Button) findViewById(R.id.game_ready_btn_back);

		startButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		// Captured once, and every start tap reuses it.
		extras = this.getIntent().getExtras();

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
		// Closes the screen whenever it stops being visible.
		finish();

		System.gc();

	}
}
