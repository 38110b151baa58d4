/*
 * Pages through the news of one column, 12 items a page, on top of PagedListActivity. onCreate
 * calls init, getChid and load in that order, and subclasses change the layout, setup and column
 * lookup by overriding getLayout, init and getChid. Rows are kept in MainListViewAdapter's static
 * datalist, and a tap opens MainMessage with the row's position.
 */
package bralelix.android.tsou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import norvilia.android.tsou.bean.AdvDataShare;
import norvilia.android.tsou.bean.NewsListBean;
import norvilia.android.tsou.mainTabManage.MainListViewAdapter;

/**
 * 新闻栏目列表: MenuActivity 的 ViewPager 中的一页, "count" 是 MenuActivity.radioButtonBean 的下标
 */
public class NewsListActivity extends PagedListActivity<NewsListBean> {
	MainListViewAdapter adapter;
	int count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before init and getChid so overrides can use it; a missing extra reads as 0.
		count = getIntent().getExtras().getInt("count");
		// The list view and adapter must exist before load, because the first reply attaches the
		// adapter to the list.
		init();
		// With a chid of 5, page 2 requests "News_List?id=5&size=12&page=2".
		url = "News_List?id=" + getChid() + "&size=12&page=";
		load();
	}

	protected int getLayout() {
		return R.layout.menu_image_list;
	}

	protected void init() {
		initList(getLayout());
		adapter = new MainListViewAdapter(this);
	}

	/** 本栏目的id */
	protected String getChid() {
		// count must be a valid index into MenuActivity's static column list.
		return MenuActivity.radioButtonBean.get(count).getChid();
	}

	@Override
	Type listType() {
		return new TypeToken<ArrayList<NewsListBean>>() {}.getType();
	}

	@Override
	BaseAdapter addPage(List<NewsListBean> page, boolean first) {
		if (first) {
			// The list is static and shared, so page 1 clears rows another screen left behind.
			MainListViewAdapter.datalist.clear();
		}
		adapter.setList(page);
		return adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Subclasses override only this to set their own contentSign, then reuse openMessage.
		AdvDataShare.contentSign = "MainListViewAdapter";
		openMessage(position);
	}

	void openMessage(int position) {
		Intent intent = new Intent(this, MainMessage.class);
		intent.putExtra("count", position);
		startActivity(intent);
	}
}
