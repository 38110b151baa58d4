package norvilia.android.tsou.adapter;

import java.util.ArrayList;
import java.util.List;

import norvilia.android.tsou.bean.ImageListBean;

/**
 * The list MainMessage reads for the "ListShowImageActivity" sign and for companies shown in a
 * typeid other than SHOW_TITLE_TWO_iMAGE. No screen of the app fills it, so it holds only the list.
 */
public class ListShowImageAdapter {
	public static List<ImageListBean> datalist = new ArrayList<ImageListBean>();
}
