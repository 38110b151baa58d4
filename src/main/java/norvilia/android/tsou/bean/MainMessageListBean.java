package norvilia.android.tsou.bean;

/** 评论; Gson fills the fields, JSON keys = field names */
public class MainMessageListBean {
	private String username, content, time;

	public String getUsername() {
		return username;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}
}
