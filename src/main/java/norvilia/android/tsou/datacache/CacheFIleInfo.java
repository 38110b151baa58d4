package norvilia.android.tsou.datacache;

/** One recorded cache image: its key and the absolute path of its file. */
public class CacheFIleInfo {
	public String md5;
	public String path;
}
