/*
 * Binds the static ImageListBean list to ImageRowAdapter's picture rows. The sign passed up is
 * what a picture click stores in AdvDataShare.contentSign before MainMessage opens.
 */
package norvilia.android.tsou.adapter;

import android.content.Context;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import norvilia.android.tsou.bean.ImageListBean;

/** Image, product, group and company items as pictures with their titles. */
public class ImageListAdapter extends ImageRowAdapter<ImageListBean> {
	/**
	 * Static, so every instance and MainMessage read this one list.
	 */
	public static List<ImageListBean> datalist = new ArrayList<ImageListBean>();

	public ImageListAdapter(Context context, WindowManager windowManager) {
		super(context, windowManager, "ImageListAdapter");
	}

	@Override
	List<ImageListBean> items() {
		return datalist;
	}
}
