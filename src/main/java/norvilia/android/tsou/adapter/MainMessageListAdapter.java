/*
 * Renders comments from a static MainMessageListBean list. The title line joins the username and
 * the content with a full-width colon, and the second line shows the time.
 */
package norvilia.android.tsou.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import norvilia.android.tsou.bean.MainMessageListBean;

/** The comments on an item: "user：text" and the time. */
public class MainMessageListAdapter extends TextRowAdapter<MainMessageListBean> {
	public static List<MainMessageListBean> datalist = new ArrayList<MainMessageListBean>();

	public MainMessageListAdapter(Context context) {
		super(context);
	}

	/**
	 * Clears the shared static list for every instance; it does not call notifyDataSetChanged.
	 */
	public void removeMyList() {
		datalist.clear();
	}

	@Override
	List<MainMessageListBean> items() {
		return datalist;
	}

	@Override
	String title(MainMessageListBean item) {
		// For username a and content hi, this gives a：hi.
		return item.getUsername() + "：" + item.getContent();
	}

	@Override
	String time(MainMessageListBean item) {
		return item.getTime();
	}
}
