package norvilia.android.tsou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import bralelix.android.tsou.activity.R;

/**
 * The faces of the comment panel. getItemId gives a face's drawable id and each view's tag is the
 * face's text, which the comment box inserts.
 */
public class GridViewFaceAdapter extends BaseAdapter {
	private static final int[] FACES = { R.drawable.face1, R.drawable.face2, R.drawable.face3, R.drawable.face4,
			R.drawable.face5, R.drawable.face6, R.drawable.face7, R.drawable.face8 };
	private static final String[] TEXTS = { "[微笑]", "[大笑]", "[难过]", "[生气]", "[惊讶]", "[害羞]", "[再见]", "[好的]" };

	private Context context;

	public GridViewFaceAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return FACES.length;
	}

	@Override
	public Object getItem(int position) {
		return TEXTS[position];
	}

	@Override
	public long getItemId(int position) {
		return FACES[position];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView face = convertView == null ? new ImageView(context) : (ImageView) convertView;
		face.setImageResource(FACES[position]);
		face.setTag(TEXTS[position]);
		return face;
	}
}
