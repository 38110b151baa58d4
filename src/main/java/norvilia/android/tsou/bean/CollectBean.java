package norvilia.android.tsou.bean;

/** 收藏; Gson fills the fields, JSON keys = field names */
public class CollectBean {
	private String infoid, infotitle, infotype;

	public String getInfoid() {
		return infoid;
	}

	public void setInfoid(String infoid) {
		this.infoid = infoid;
	}

	public String getInfotitle() {
		return infotitle;
	}

	public void setInfotitle(String infotitle) {
		this.infotitle = infotitle;
	}

	public String getInfotype() {
		return infotype;
	}

	public void setInfotype(String infotype) {
		this.infotype = infotype;
	}
}
