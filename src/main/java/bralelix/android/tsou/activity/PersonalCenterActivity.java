/*
 * Lists the user's three comment categories. A tap stores the matching EffectConstant value in the
 * shared ActivityConstant.ActivityEffect, clears contentSign and infoType, and opens
 * MyCommentsListActivity; coming back to this screen empties ActivityEffect again.
 */
package bralelix.android.tsou.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import norvilia.android.tsou.bean.AdvDataShare;

import welrono.protocol.constant.ActivityConstant;
import welrono.protocol.constant.EffectConstant;

/**
 * 个人中心: 我的信息评论、商品评论、论坛评论
 */
public class PersonalCenterActivity extends Activity implements AdapterView.OnItemClickListener {
	/** 与列表各项对应 */
	private static final String[] EFFECTS = { EffectConstant.my_message_comment, EffectConstant.my_goods_comment,
			EffectConstant.my_forum_comment };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_collection);
		((TextView) findViewById(R.id.top_title_tv)).setText("个人中心");
		findViewById(R.id.title_back_img).setVisibility(View.GONE);
		ListView listView = (ListView) findViewById(R.id.xListView);
		// Labels must keep the order of EFFECTS, since the row position indexes it: row 2, the
		// forum comments, selects my_forum_comment.
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new String[] {
				getString(R.string.my_message_comment), getString(R.string.my_goods_comment),
				getString(R.string.my_forum_comment) }));
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MainMessage 先看 ActivityEffect, 离开我的评论后不能再留着
		ActivityConstant.ActivityEffect = "";
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ActivityConstant.ActivityEffect = EFFECTS[position];
		// Cleared so values left by other screens do not carry into the comments list.
		AdvDataShare.contentSign = "";
		AdvDataShare.infoType = "";
		startActivity(new Intent(this, MyCommentsListActivity.class));
	}
}
