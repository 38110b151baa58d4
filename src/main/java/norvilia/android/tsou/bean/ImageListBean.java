/*
 * Has no setters, so code only reads these values; a getter returns null when the JSON had no such
 * key.
 */
package norvilia.android.tsou.bean;

/** 图片列表项(信息、产品、团购、企业); Gson fills the fields, JSON keys = field names */
public class ImageListBean {
	private String id, iid, proid, gid, title, des, pic, maplat, maplng;

	public String getId() {
		return id;
	}

	public String getIid() {
		return iid;
	}

	public String getProid() {
		return proid;
	}

	public String getGid() {
		return gid;
	}

	public String getTitle() {
		return title;
	}

	public String getDes() {
		return des;
	}

	/**
	 * ImageRowAdapter passes this value to DataCacheManager.getBitmap as the key of the row's
	 * picture.
	 */
	public String getPic() {
		return pic;
	}

	public String getMaplat() {
		return maplat;
	}

	public String getMaplng() {
		return maplng;
	}
}
