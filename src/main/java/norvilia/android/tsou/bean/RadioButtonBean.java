package norvilia.android.tsou.bean;

/** 频道/栏目; Gson fills the fields, JSON keys = field names */
public class RadioButtonBean {
	private String chid, title, type, typeid;

	public String getChid() {
		return chid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public String getTypeid() {
		return typeid;
	}
}
