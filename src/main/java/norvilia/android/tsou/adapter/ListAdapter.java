/*
 * Lists the RadioButtonBean sub-columns from a static list in the shared text row, showing the
 * title only.
 */
package norvilia.android.tsou.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import norvilia.android.tsou.bean.RadioButtonBean;

/** The sub-columns of a channel, by title. */
public class ListAdapter extends TextRowAdapter<RadioButtonBean> {
	public static List<RadioButtonBean> datalist = new ArrayList<RadioButtonBean>();

	public ListAdapter(Context context) {
		super(context);
	}

	@Override
	List<RadioButtonBean> items() {
		return datalist;
	}

	@Override
	String title(RadioButtonBean item) {
		return item.getTitle();
	}

	@Override
	String time(RadioButtonBean item) {
		// An empty string keeps the reused row layout but leaves its second line blank.
		return "";
	}
}
