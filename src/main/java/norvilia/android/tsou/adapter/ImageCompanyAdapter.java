package norvilia.android.tsou.adapter;

import android.content.Context;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import norvilia.android.tsou.bean.CompanyImageBean;

/** Companies as pictures with their titles. */
public class ImageCompanyAdapter extends ImageRowAdapter<CompanyImageBean> {
	public static List<CompanyImageBean> datalist = new ArrayList<CompanyImageBean>();

	public ImageCompanyAdapter(Context context, WindowManager windowManager) {
		super(context, windowManager, "ImageCompanyAdapter");
	}

	/** Replaces the list (the given one becomes datalist) and redraws. */
	public void refresh(List<CompanyImageBean> list) {
		datalist = list;
		notifyDataSetChanged();
	}

	@Override
	List<CompanyImageBean> items() {
		return datalist;
	}
}
