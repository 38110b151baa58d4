package norvilia.android.tsou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import bralelix.android.tsou.activity.R;

/**
 * Shared part of the list adapters: each row is main_collection_list_item with a title and a
 * second line, its views kept in a holder. items() is the subclass's static datalist, which
 * MainMessage reads by the clicked position.
 */
abstract class TextRowAdapter<T> extends BaseAdapter {
	private LayoutInflater mInflater;

	TextRowAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	abstract List<T> items();

	abstract String title(T item);

	abstract String time(T item);

	/** Appends to the list; the caller notifies. */
	public void setList(List<T> list) {
		items().addAll(list);
	}

	@Override
	public int getCount() {
		return items().size();
	}

	@Override
	public Object getItem(int position) {
		return items().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.main_collection_list_item, null);
			holder = new HolderView();
			holder.title = (TextView) convertView.findViewById(R.id.collection_item_title);
			holder.time = (TextView) convertView.findViewById(R.id.collection_item_time);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		T item = items().get(position);
		holder.title.setText(title(item));
		holder.time.setText(time(item));
		return convertView;
	}

	static class HolderView {
		TextView title;
		TextView time;
	}
}
