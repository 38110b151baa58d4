package bralelix.android.tsou.activity;

import android.os.Bundle;

/**
 * ColumnClassification 打开的图片栏目: ImageListActivity 按 "count" 取 ColumnClassification.radioButtonBean,
 * 而 ColumnClassification 把下标放在 "position" 里
 */
public class NotMenuImageListActivity extends ImageListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("count", getIntent().getExtras().getInt("position"));
		super.onCreate(savedInstanceState);
	}
}
