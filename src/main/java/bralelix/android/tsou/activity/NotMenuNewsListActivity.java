/*
 * Column list for columns opened from ColumnClassification: it uses a layout with its own title
 * and back arrow, reads the column by the "position" extra instead of "count", and opens items
 * with a different contentSign.
 */
package bralelix.android.tsou.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import norvilia.android.tsou.bean.AdvDataShare;
import norvilia.android.tsou.bean.RadioButtonBean;

/**
 * ColumnClassification 打开的新闻栏目: "position" 是 ColumnClassification.radioButtonBean 的下标
 */
public class NotMenuNewsListActivity extends NewsListActivity {

	/**
	 * The extra is read again on every call; it must be a valid index into ColumnClassification's
	 * static list.
	 */
	RadioButtonBean getColumn() {
		return ColumnClassification.radioButtonBean.get(getIntent().getExtras().getInt("position"));
	}

	@Override
	protected int getLayout() {
		return R.layout.listview_xml;
	}

	@Override
	protected void init() {
		// super.init calls setContentView, so the title and back views exist only after it.
		super.init();
		((TextView) findViewById(R.id.top_title_tv)).setText(getColumn().getTitle());
		findViewById(R.id.title_back_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected String getChid() {
		return getColumn().getChid();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AdvDataShare.contentSign = "ChannelActivity";
		openMessage(position);
	}
}
