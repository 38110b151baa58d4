/*
 * Reuses NotMenuNewsListActivity's list, but the empty onItemClick makes tapping a row do nothing.
 */
package bralelix.android.tsou.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 文字(微博)栏目: 列表显示标题和内容, 没有详细页
 */
public class WeiBoActivity extends NotMenuNewsListActivity {

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
