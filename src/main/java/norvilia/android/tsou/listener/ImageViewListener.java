/*
 * Callback for a click on a list row's picture; it gets that row's position.
 */
package norvilia.android.tsou.listener;

public interface ImageViewListener {
	void onClickImageView(int position);
}
