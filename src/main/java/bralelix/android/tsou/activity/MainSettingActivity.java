/*
 * Lists three fixed help pages; a tap stores the page's id and title in AdvDataShare and puts
 * HelpWebActivity in place of this screen in the current tab.
 */
package bralelix.android.tsou.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import norvilia.android.tsou.bean.AdvDataShare;
import norvilia.android.tsou.mainTabManage.TabManager;

/**
 * 设置: 帮助页列表, 第i项是 Help_Page?id=i+1
 */
public class MainSettingActivity extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * Order matters, since index plus one is the page id: the second entry, index 1, is id 2.
	 */
	private static final String[] HELP_TITLES = { "使用帮助", "关于我们", "免责声明" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the collection layout, which is why the plain ListView is found under the
		// xListView id.
		setContentView(R.layout.main_collection);
		((TextView) findViewById(R.id.top_title_tv)).setText("设置");
		findViewById(R.id.title_back_img).setVisibility(View.GONE);
		ListView listView = (ListView) findViewById(R.id.xListView);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, HELP_TITLES));
		listView.setOnItemClickListener(this);
	}

	/** 当前标签页换成帮助页, 它的返回键再换回本页 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AdvDataShare.id = position + 1;
		AdvDataShare.title = HELP_TITLES[position];
		// The tab slot is replaced rather than stacked, so this screen is started fresh when the
		// help page swaps it back.
		TabManager tm = TabManager.instance();
		tm.setTabSpac(tm.getCurPosition(), tm.getTabSpac("activity", HelpWebActivity.class));
		tm.startTabActivity(tm.getCurPosition());
	}
}
