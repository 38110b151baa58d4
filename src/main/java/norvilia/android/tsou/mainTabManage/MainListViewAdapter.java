/*
 * List adapter that shows the title and description of each NewsListBean held in one static list
 * shared by all instances. It also holds image-loading plumbing: submitDownLoadBitmap records each
 * key once in downloadData, then sends md5 keys to DataCacheManager and other keys to a
 * BitmapDownloadTask. onFinish stores the bitmap and posts a message to mHandler, so
 * notifyDataSetChanged runs on the handler's thread rather than on the worker thread.
 */
package norvilia.android.tsou.mainTabManage;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import bralelix.android.tsou.activity.R;

import norvilia.android.tsou.bean.NewsListBean;
import norvilia.android.tsou.datacache.BitmapCacheListener;
import norvilia.android.tsou.datacache.DataCacheManager;
import norvilia.android.tsou.task.Task;
import norvilia.android.tsou.task.TaskManager;

import welrono.protocol.Protocol;

public class MainListViewAdapter extends BaseAdapter implements BitmapCacheListener{

	/**
	 * Static, so refresh and setList on any adapter change what every instance displays.
	 */
	public static List<NewsListBean> datalist = new ArrayList<NewsListBean>();
	private LayoutInflater mInflater = null;	
	int count = 0;
	private Context context;
	private  HashMap<String,ImageInfo>downloadData = new HashMap<String, MainListViewAdapter.ImageInfo>();


	private static String TAG = "MainListViewAdapter";
	public MainListViewAdapter(Context context) {
		super();
		this.context=context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	/**
	 * Adopts the caller's list object itself, then redraws.
	 */
	public void refresh(List<NewsListBean> list) {
		datalist = list;
		notifyDataSetChanged();
	}

	/**
	 * Appends without calling notifyDataSetChanged, and returns the argument rather than the
	 * combined list.
	 */
	public List<NewsListBean> setList(List<NewsListBean> list) {
		datalist.addAll(list);
		return list;
	}

	public List<NewsListBean> getList() {
		return datalist;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the bean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void clearDownloadData() {
		if (downloadData != null) {
			downloadData.clear();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Any exception, for example a position beyond the list size, is swallowed and the view is
		// returned as it stands.
		try {
			HolderView holder;
			// View holder pattern: a layout is inflated only for a new row, and later rows reuse
			// the TextViews cached in the tag.
			if (convertView == null) {
				holder = new HolderView();
				try {
					
					convertView = mInflater.inflate(R.layout.main_collection_list_item, null);
					holder.title = (TextView) convertView.findViewById(R.id.collection_item_title);
					holder.date = (TextView) convertView.findViewById(R.id.collection_item_time);
					convertView.setTag(holder);
				} catch (Exception e) {
					return convertView;
				}
			} else {
				holder = (HolderView) convertView.getTag();
			}
				holder.title.setText(datalist.get(position).getTitle());
				holder.date.setText(datalist.get(position).getDes());
				
		} catch (Exception e) {
		}
		

		

		return convertView;


	}

	/**
	 * The first request for a key creates its ImageInfo and starts one load. Repeat requests start
	 * nothing and only add the key to that entry's set.
	 */
	private void submitDownLoadBitmap(String downloadKey, boolean isMd5, BitmapCacheListener bitmapCacheListener) {
		ImageInfo imageInfo = downloadData.get(downloadKey);
		if (imageInfo == null) {
			imageInfo = new ImageInfo();
			downloadData.put(downloadKey, imageInfo);

			if (isMd5) {
				DataCacheManager.getInstance().getBitmap(downloadKey, this);
			} else {
				TaskManager.getInstance().submit(new BitmapDownloadTask(Task.TASK_PRIORITY_NORMAL, downloadKey, isMd5));
			}
		}else{
			if(!imageInfo.keys.contains(downloadKey)){
				imageInfo.keys.add(downloadKey);
			}
		}
		return;
	}

	@Override
	public void onFinish(String key, Bitmap bitmap) {
		ImageInfo imageInfo = downloadData.get(key);
		Log.d(TAG, "aaa onFinish key ---->"+key);
		
			imageInfo.bitmap = bitmap;
		mHandler.sendEmptyMessage(GETDATAOK);
	}
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the adapter, and
	 * that is where the redraw runs.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==GETDATAOK){
				notifyDataSetChanged();
			}
		}
	};
	public static final int GETDATAOK = 0;
	/**
	 * Loads by md5 through Protocol.downLoadBitmap or by URL through downLoadBitmapFormURL. A null
	 * result skips onFinish, and the downloadData entry stays with no bitmap.
	 */
	class BitmapDownloadTask extends Task {
		private String downloadKey;
		private boolean isMd5;

		public BitmapDownloadTask(int priority, String downloadKey, boolean isMd5) {
			super(priority);
			this.isMd5 = isMd5;
			this.downloadKey = downloadKey;
		}

		@Override
		protected void doTask() {
			Bitmap bitmap;
			if (isMd5) {
				bitmap = Protocol.getInstance(context).downLoadBitmap(downloadKey);
			} else {
				bitmap = Protocol.getInstance(context).downLoadBitmapFormURL(downloadKey);
			}
			if (bitmap != null) {
				onFinish(downloadKey, bitmap);
			}
		}
	}

	class HolderView {
		TextView title;
		TextView date;
	}

	/**
	 * One entry per download key in downloadData: the keys that requested it and the bitmap once
	 * it has loaded.
	 */
	class ImageInfo {
		public Set<String> keys;
		public Bitmap bitmap;

		public ImageInfo() {
			keys = new HashSet<String>();
		}
	}

}
