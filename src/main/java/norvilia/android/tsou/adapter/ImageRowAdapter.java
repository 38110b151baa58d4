package norvilia.android.tsou.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import bralelix.android.tsou.activity.MainMessage;

import norvilia.android.tsou.bean.AdvDataShare;
import norvilia.android.tsou.bean.ImageListBean;
import norvilia.android.tsou.datacache.DataCacheManager;
import norvilia.android.tsou.listener.ImageViewListener;

import welrono.widget.OnClickImageView;

/**
 * Rows of an item's picture, as wide as the screen and half as high, over its title and description
 * (CompanyImageBean is an ImageListBean). A click on the picture sets AdvDataShare.contentSign to
 * the adapter's sign and opens MainMessage with count = position.
 */
abstract class ImageRowAdapter<T extends ImageListBean> extends TextRowAdapter<T> implements ImageViewListener {
	private Context context;
	private int width;
	private String sign;

	ImageRowAdapter(Context context, WindowManager windowManager, String sign) {
		super(context);
		this.context = context;
		this.sign = sign;
		width = windowManager.getDefaultDisplay().getWidth();
	}

	@Override
	String title(T item) {
		return item.getTitle();
	}

	@Override
	String time(T item) {
		return item.getDes();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.VERTICAL);
			row.addView(super.getView(position, null, row));
		} else {
			super.getView(position, row.getChildAt(1), row);
			row.removeViewAt(0);
		}
		// A new picture view each time, so a bitmap that arrives late lands in the row that asked
		// for it. Built in code, it gets no click from onFinishInflate: it is wired here.
		OnClickImageView image = new OnClickImageView(context);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		image.setPosition(position);
		image.setOnClickListener(image);
		image.setInteractiveClickListener(this);
		row.addView(image, 0, new LinearLayout.LayoutParams(width, width / 2));
		DataCacheManager.getInstance().getBitmap(items().get(position).getPic(), image);
		return row;
	}

	@Override
	public void onClickImageView(int position) {
		AdvDataShare.contentSign = sign;
		Intent intent = new Intent(context, MainMessage.class);
		intent.putExtra("count", position);
		context.startActivity(intent);
	}
}
