/*
 * Shows NewsListBean items from a static list in the shared text row. The row's second view,
 * called time, holds the item's description rather than a time.
 */
package norvilia.android.tsou.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import norvilia.android.tsou.bean.NewsListBean;

/** News of a "news" channel: title and description. */
public class EmploymentAdapter extends TextRowAdapter<NewsListBean> {
	public static List<NewsListBean> datalist = new ArrayList<NewsListBean>();

	public EmploymentAdapter(Context context) {
		super(context);
	}

	/**
	 * Returns the live static list itself, so changes to it show in every instance.
	 */
	public List<NewsListBean> getList() {
		return datalist;
	}

	@Override
	List<NewsListBean> items() {
		return datalist;
	}

	@Override
	String title(NewsListBean item) {
		return item.getTitle();
	}

	@Override
	String time(NewsListBean item) {
		return item.getDes();
	}
}
