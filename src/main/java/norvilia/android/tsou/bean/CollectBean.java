package norvilia.android.tsou.bean;

/** 收藏; Gson fills the fields, JSON keys = field names */
public class CollectBean {
	private String infoid, infotitle, infotype;

	public String getInfoid() {
		return infoid;
	}

	public String getInfotitle() {
		return infotitle;
	}

	public String getInfotype() {
		return infotype;
	}
}
