/*
 * Image view that reports taps, with its stored position, to an ImageViewListener. It receives
 * bitmaps from a cache callback and posts them through a Handler, so the bitmap is set on that
 * handler's thread rather than the caller's.
 */
package welrono.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import bralelix.android.tsou.activity.R;

import norvilia.android.tsou.datacache.BitmapCacheListener;
import norvilia.android.tsou.listener.ImageViewListener;
import norvilia.android.tsou.tuils.ToastUtil;
import norvilia.android.tsou.tuils.Utils;

public class OnClickImageView extends ImageView implements View.OnClickListener,
		BitmapCacheListener {

	public int position;
	public int count;

	private ImageViewListener imageViewListener;

	private Context context;
	public OnClickImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	public OnClickImageView(Context context) {
		super(context);
		this.context = context;
	}
	/**
	 *设置位置
	 */
	public void setPosition(int position) {
		this.position = position;
	}
	/**
	 *设置总数
	 */
	public void setCount(int count) {
		this.count = count;
	}
	/**
	 * 设置OnClick监听
	 */
	public void setInteractiveClickListener(ImageViewListener imageViewListener) {
		this.imageViewListener = imageViewListener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Only views inflated from XML reach this callback; one built in code gets no click
		// handling from this class.
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// With no listener set, taps are ignored. The position sent is whatever setPosition last
		// stored, 0 by default.
		if (imageViewListener != null) {
			imageViewListener.onClickImageView(position);
		}
	}

	private Bitmap bitmap;

	public static final int GETDATAOK = 0;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the view, normally the
	 * UI thread, so setImageBitmap runs there even when onFinish is called from a loader thread.
	 */
	private Handler bannerImageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Connectivity is checked when the message arrives. If offline, a toast is shown; the
			// loaded bitmap is displayed either way.
			if (!Utils.isConnect(context)) {
				ToastUtil.showUnConnectMessage(context,
						R.string.waiting_no_net, Toast.LENGTH_LONG);
			}
				if (msg.what == GETDATAOK) {
					if (bitmap != null) {
						setImageBitmap(bitmap);
						invalidate();
					}
				}
		}
	};

	@Override
	public void onFinish(String key, Bitmap bitmap) {
		// 绑定图片
		this.bitmap = bitmap;

		// A null bitmap sends no message, so the current image stays on screen, though the field
		// is still overwritten with null.
		if (bitmap != null) {
			bannerImageHandler.sendEmptyMessage(GETDATAOK);
		}
	}
}
