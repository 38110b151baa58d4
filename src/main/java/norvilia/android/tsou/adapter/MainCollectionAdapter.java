/*
 * Shows favourites from a static CollectBean list in the shared text row. The time view holds the
 * item's infotype, not a time.
 */
package norvilia.android.tsou.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import norvilia.android.tsou.bean.CollectBean;

/** The user's favourites: title and type. */
public class MainCollectionAdapter extends TextRowAdapter<CollectBean> {
	/**
	 * Static and shared by every instance; setList only appends, so old rows stay until the list
	 * is cleared.
	 */
	public static List<CollectBean> datalist = new ArrayList<CollectBean>();

	public MainCollectionAdapter(Context context) {
		super(context);
	}

	@Override
	List<CollectBean> items() {
		return datalist;
	}

	@Override
	String title(CollectBean item) {
		return item.getInfotitle();
	}

	@Override
	String time(CollectBean item) {
		return item.getInfotype();
	}
}
