package norvilia.android.tsou.bean;

/** 我的评论; Gson fills the fields, JSON keys = field names */
public class MyCommentsListBean {
	private String id, iid, proid, ptitle, content, time;

	public String getId() {
		return id;
	}

	public String getIid() {
		return iid;
	}

	public String getProid() {
		return proid;
	}

	public String getPtitle() {
		return ptitle;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}
}
