/*
 * Lists the user's favourites 12 per page through PagedListActivity, keyed by AdvDataShare.userId.
 * Rows live in MainCollectionAdapter's static datalist, which both the click handler and the
 * "count" extra index into.
 */
package bralelix.android.tsou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import norvilia.android.tsou.adapter.MainCollectionAdapter;
import norvilia.android.tsou.bean.AdvDataShare;
import norvilia.android.tsou.bean.CollectBean;

/**
 * 我的收藏
 */
public class MainCollectionActivity extends PagedListActivity<CollectBean> {
	MainCollectionAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initList calls setContentView, so it must come before the title and back views are
		// looked up.
		initList(R.layout.main_collection);
		((TextView) findViewById(R.id.top_title_tv)).setText("我的收藏");
		findViewById(R.id.title_back_img).setVisibility(View.GONE);
		adapter = new MainCollectionAdapter(this);
		// PagedListActivity appends the page number, so page 2 requests "...&size=12&page=2".
		url = "Fav_List?uid=" + AdvDataShare.userId + "&size=12&page=";
		load();
	}

	@Override
	Type listType() {
		return new TypeToken<ArrayList<CollectBean>>() {}.getType();
	}

	@Override
	BaseAdapter addPage(List<CollectBean> page, boolean first) {
		if (first) {
			// The list is static and shared, so page 1 clears whatever another screen left there.
			MainCollectionAdapter.datalist.clear();
		}
		adapter.setList(page);
		return adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AdvDataShare.title = "我的收藏";
		AdvDataShare.contentSign = "MainCollectionAdapter";
		// infoType is read from the tapped favourite itself, since each item carries its own type.
		AdvDataShare.infoType = MainCollectionAdapter.datalist.get(position).getInfotype();
		Intent intent = new Intent(this, MainMessage.class);
		// position is valid while datalist still holds this screen's rows.
		intent.putExtra("count", position);
		startActivity(intent);
	}
}
