package norvilia.android.tsou.bean;

/** 新闻列表项; Gson fills the fields, JSON keys = field names */
public class NewsListBean {
	private String iid, title, des, pic;

	public String getIid() {
		return iid;
	}

	public String getTitle() {
		return title;
	}

	public String getDes() {
		return des;
	}

	public String getPic() {
		return pic;
	}
}
