/*
 * Prop purchase screen. The three prop buttons only record the chosen prop name and id in
 * selectedProp and selectedPropId. The start button passes the Bundle received at launch unchanged
 * to GameActivity. onStop finishes the activity, so it leaves the back stack once another screen
 * covers it.
 */
package priberen.game.hlzc;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

public class PropStoreActivity extends BaseActivity implements View.OnClickListener {
	String timeProp = "prop_time";
	String helpProp = "prop_help";

	private Button timePropButton;
	private Button helpPropButton;
	private Button secondHelpButton;

	private String secondPropId = "00001042";
	private String propId = "00001043";

	private String selectedProp;
	private String selectedPropId;

	private int selectedIndex = 0;

	Bundle extras;

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	@Override
	public void onClick(View v) {

		// 根据id判断点击了哪个按钮
		switch (v.getId()) {
		// 回到操作道具界面
		case R.id.btn_back:
			onBackPressed();
			break;
		// 购买复活道具
		case R.id.btn_bug_prop_help:

			// The help and time buttons both use propId and differ only in the prop name.
			selectedPropId = propId;
			selectedProp = helpProp;
			break;
		// 购买二次帮助道具
		case R.id.btn_bug_prop_combo:
			// The combo button pairs secondPropId with the help prop name.
			selectedPropId = secondPropId;
			selectedProp = helpProp;
			break;
		// 购买时间道具
		case R.id.btn_bug_prop_time:

			selectedPropId = propId;
			selectedProp = timeProp;
			break;
		// 从道具购买界面跳转到游戏界面
		case R.id.game_ready_btn_start:
			Intent intent = new Intent();

			intent.setClass(PropStoreActivity.this, GameActivity.class);
			// Passes on the launch extras captured in onCreate.
			intent.putExtras(extras);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 创建布局文件
		setContentView(R.layout.activity_prop_store);

		Button backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		findViewById(R.id.game_ready_btn_start).setOnClickListener(this);

		// Kept so the start button can pass it on.
		extras = this.getIntent().getExtras();

		// 查找界面购买时间道具的按钮
		timePropButton = (Button) findViewById(R.id.btn_bug_prop_time);
		// 查找界面购买帮助道具
		helpPropButton = (Button) findViewById(R.id.btn_bug_prop_help);
		// 查找界面购买二次帮助道具
		secondHelpButton = (Button) findViewById(R.id.btn_bug_prop_combo);

		timePropButton.setOnClickListener(this);
		helpPropButton.setOnClickListener(this);
		secondHelpButton.setOnClickListener(this);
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
		// Finishing on stop means back from the game does not return here.
		finish();

		System.gc();

	}
}
