package norvilia.android.tsou.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import norvilia.android.tsou.bean.MyCommentsListBean;

/** The user's own comments: the text, then the item's title (when given) and the time. */
public class MycommentsListAdapter extends TextRowAdapter<MyCommentsListBean> {
	public static List<MyCommentsListBean> datalist = new ArrayList<MyCommentsListBean>();

	public MycommentsListAdapter(Context context) {
		super(context);
	}

	@Override
	List<MyCommentsListBean> items() {
		return datalist;
	}

	@Override
	String title(MyCommentsListBean item) {
		return item.getContent();
	}

	@Override
	String time(MyCommentsListBean item) {
		return item.getPtitle() == null ? item.getTime() : item.getPtitle() + "  " + item.getTime();
	}
}
