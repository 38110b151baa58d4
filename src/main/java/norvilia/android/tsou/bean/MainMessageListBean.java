package norvilia.android.tsou.bean;

/** 评论; Gson fills the fields, JSON keys = field names */
public class MainMessageListBean {
	private String username, content, time;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
