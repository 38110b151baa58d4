/*
 * Tests the image disk cache behind DataCacheManager and its cleaning. Pictures are downloaded
 * once and then read from disk with the server stopped or the network off, and kept channel JSON
 * allows an offline start. Files live at CacheFileUtils paths keyed by md5. DatabaseManager keeps
 * one record per md5 with a use time, and md5s lists those records oldest use first, as the order
 * checks show. Short sleeps give each record a distinct time, and the static
 * MAX_BITMAP_CACHE_COUNT is restored in a finally block.
 */
package norvilia.android.tsou.datacache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import bralelix.android.tsou.activity.AppTest;
import bralelix.android.tsou.activity.ColumnClassification;
import bralelix.android.tsou.activity.MainMessage;
import bralelix.android.tsou.activity.MainTabhostActivity;
import bralelix.android.tsou.activity.NotMenuImageListActivity;
import bralelix.android.tsou.activity.R;
import norvilia.android.tsou.adapter.ImageListAdapter;
import norvilia.android.tsou.adapter.ListAdapter;
import norvilia.android.tsou.bean.AdvDataShare;
import norvilia.android.tsou.database.DatabaseManager;
import norvilia.android.tsou.task.Task;
import welrono.widget.OnClickImageView;

public class CacheTest extends AppTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final DatabaseManager db = DatabaseManager.getInstance(app);

	@Test
	public void applicationInitsCacheAndSubmitsClean() throws IOException {
		DataCacheManager first = DataCacheManager.getInstance();
		assertNotNull(first);
		// About 78 MB free, below the 100 MB that the cache keeps free.
		mountStorage();
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 20000, 20000);
		File stray = file("stray", 1);
		// A second onCreate replaces the singleton and starts a clean, which deletes the
		// unrecorded file because free space is under the limit.
		app.onCreate();
		assertNotSame(first, DataCacheManager.getInstance());
		// The clean runs in the background, so the test polls until the file is gone.
		waitFor(() -> !stray.exists());
	}

	@Test
	public void imageListPicturesDownloadOnceThenComeFromCache() {
		mountStorage();
		MainTabhostActivity main = startApp();
		GridView grid = tab(main).findViewById(R.id.home_grid);
		// Grid cell 0 opens a column with four entries, and its first entry opens an image list of
		// three pictures.
		click(grid, 0);
		ColumnClassification column = next(main, ColumnClassification.class);
		waitFor(() -> ListAdapter.datalist.size() == 4);
		click((ListView) column.findViewById(R.id.xListView), 0);
		NotMenuImageListActivity images = next(column, NotMenuImageListActivity.class);
		ListView list = images.findViewById(R.id.xListView);
		// The picture is set only after its row is laid out, so the wait covers the data, a drawn
		// row and a drawable.
		waitFor(() -> ImageListAdapter.datalist.size() == 3 && list.getChildCount() > 0 && picture(list).getDrawable() != null);
		String path = CacheFileUtils.getCacheImagePath("p1.png");
		assertTrue(new File(path).exists());
		// The file and its database record both point to the p1.png cache path.
		assertEquals(path, db.getCacheBitmapPath("p1.png"));

		picture(list).performClick();
		assertEquals("ImageListAdapter", AdvDataShare.contentSign);
		// The -1 default proves the count extra really carries 0, the clicked position.
		assertEquals(0, next(images, MainMessage.class).getIntent().getIntExtra("count", -1));

		server.stop();
		Bitmap[] got = new Bitmap[1];
		// The callback runs before getBitmap returns even with the server stopped, so the bitmap
		// comes from disk.
		DataCacheManager.getInstance().getBitmap("p1.png", (key, bitmap) -> got[0] = bitmap);
		assertNotNull(got[0]);
		// After the cache is initialised again, the redraw must still get the picture without the
		// server.
		DataCacheManager.init(app);
		redraw(list);
		waitFor(() -> picture(list).getDrawable() != null);

		// Offline the picture still shows, along with the waiting_no_net toast.
		goOffline();
		redraw(list);
		assertNotNull(picture(list).getDrawable());
		assertEquals(app.getString(R.string.waiting_no_net), toast());
	}

	@Test
	public void channelJsonIsKeptForOfflineStart() {
		mountStorage();
		// The first start stores the channel JSON; clearing channelBean makes the offline start
		// rebuild it from that copy, which gives nine home cells.
		startApp();
		AdvDataShare.channelBean = new ArrayList<>();
		goOffline();
		MainTabhostActivity main = startApp();
		assertEquals("本地资讯", AdvDataShare.channelBean.get(0).getTitle());
		assertEquals(9, ((GridView) tab(main).findViewById(R.id.home_grid)).getAdapter().getCount());
	}

	@Test
	public void cleanRemovesUnrecordedThenLeastRecentlyUsed() throws Exception {
		mountStorage();
		// Saved in the order b, c, a, and then b is used again, so the oldest-first use order is
		// c, a, b.
		File b = recorded("b", 1), c = recorded("c", 1), a = recorded("a", 1);
		db.updateCacheBitmapUseTime("b");
		File stray = file("stray", 1);
		CleanCacheTask clean = new CleanCacheTask(Task.TASK_PRIORITY_NORMAL, app);
		clean.doTask();
		// With the default limit and enough space, a clean removes nothing, not even the
		// unrecorded file.
		assertTrue(stray.exists() && a.exists() && b.exists() && c.exists());

		int max = DataCacheManager.MAX_BITMAP_CACHE_COUNT;
		try {
			DataCacheManager.MAX_BITMAP_CACHE_COUNT = 2;
			clean.doTask();
			// With the limit at 2, the unrecorded file and the oldest record c go, leaving a then
			// b.
			assertFalse(stray.exists() || c.exists());
			assertTrue(a.exists() && b.exists());
			assertEquals("[a, b]", md5s());

			// 99 MB free against 100 MB wanted: a file of 1.5 MB, the least recently used, is enough.
			ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 99 * 256, 99 * 256);
			// Rewrites a at 1.5 MB without touching its record, so a stays the least recently
			// used.
			file("a", 1536 * 1024);
			clean.doTask();
			assertFalse(a.exists());
			assertTrue(b.exists());
			assertEquals("[b]", md5s());

			// A file where the folder should be: the folder can't be listed, the records still go.
			File root = new File(CacheFileUtils.getCacheImageRootPath());
			// Deletes b and puts a plain file where the folder was, so listing the folder fails.
			assertTrue(b.delete() && root.delete() && root.createNewFile());
			clean.doTask();
			// Even so, the clean clears every record.
			assertEquals("[]", md5s());
		} finally {
			DataCacheManager.MAX_BITMAP_CACHE_COUNT = max;
		}
	}

	@Test
	public void databaseTakesQuotedMd5AsValue() throws InterruptedException {
		// The apostrophe checks that save, read, use-time update and delete all take the md5 as a
		// quoted value.
		db.saveCacheBitmap("a'b", "/x/a'b");
		// The sleeps give the two saves distinct times, so the listing order is fixed.
		Thread.sleep(5);
		db.saveCacheBitmap("c", "/x/c");
		assertEquals("/x/a'b", db.getCacheBitmapPath("a'b"));
		assertEquals("[a'b, c]", md5s());
		Thread.sleep(5);
		db.updateCacheBitmapUseTime("a'b");
		// Updating the use time moves a'b after c.
		assertEquals("[c, a'b]", md5s());
		db.deleteCacheBitmap("a'b");
		assertNull(db.getCacheBitmapPath("a'b"));
		assertEquals("[c]", md5s());
	}

	private static OnClickImageView picture(ListView list) {
		// The picture is the first child of the first visible row.
		return (OnClickImageView) ((ViewGroup) list.getChildAt(0)).getChildAt(0);
	}

	/** Draws the rows again, as a scroll back to them does. */
	private static void redraw(ListView list) {
		// invalidateViews makes the rows bind again through the adapter, and the idle runs that
		// work.
		list.invalidateViews();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static File file(String md5, int bytes) throws IOException {
		File f = new File(CacheFileUtils.getCacheImagePath(md5));
		try (FileOutputStream out = new FileOutputStream(f)) {
			// Files hold zeros; only their length matters, for the free-space part of cleaning.
			out.write(new byte[bytes]);
		}
		return f;
	}

	private File recorded(String md5, int bytes) throws Exception {
		File f = file(md5, bytes);
		db.saveCacheBitmap(md5, f.getAbsolutePath());
		// Gives each saved record a distinct time.
		Thread.sleep(5);
		return f;
	}

	private String md5s() {
		List<String> keys = new ArrayList<>();
		for (CacheFIleInfo info : db.getAllCacheBitmap()) {
			keys.add(info.md5);
		}
		// The list prints as, for example, "[a, b]".
		return keys.toString();
	}
}
