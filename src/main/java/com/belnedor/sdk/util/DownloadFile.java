/*
 * Downloads an APK through the system DownloadManager and, when that download succeeds, opens the
 * system package installer on the saved file. The constructor registers a ContentObserver on the
 * downloads content URI and a receiver for the download-complete broadcast. On each change, the
 * observer calls updateView, which reads the byte counts and posts them to the Handler; the
 * Handler shows a progress toast and passes the percentage to the listener. mDownloadId, set by
 * download, is the shared state: the receiver acts only on completions with that id, and
 * updateView queries only that id.
 */
package com.belnedor.sdk.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.belnedor.sdk.center.MResource;

import java.io.File;

/**
 * 此类完成下载 apk 版本用的，拉起下载管理的类
 * 
 */

public final class DownloadFile {
	/**
	 * Used for the receiver registration, the observer registration and the installer launch;
	 * through getInstance it is the application context.
	 */
	private final Context context;
	/**
	 * 下载路径，sdcard
	 */
	private final String EXTERNALSTORAGEPATH = Environment
			.getExternalStorageDirectory().getAbsolutePath() + File.separator;
	private DownloadManager downloadManager;
	private DownloadChangeObserver downloadObserver;
	/**
	 * -1 until download enqueues successfully, and reset to -1 when enqueueing fails or the API
	 * level is too low.
	 */
	private long mDownloadId = -1;
	/**
	 * Static, and reset on each getInstance call; the receiver and handler read it for string
	 * lookups.
	 */
	private static Context mContext;
	/**
	 * The observer registers with notifyForDescendants true, so a change to any row under this URI
	 * fires onChange.
	 */
	private static final Uri CONTENT_URI = Uri
			.parse("content://downloads/my_downloads");
	private OnDownloadListener onDownloadListener;
	/**
	 * Created on the first getInstance call; later calls return it unchanged even when they pass
	 * another context.
	 */
	private static DownloadFile instance;

	/**
	 * Instance field initializers, including receiver and handler, run before this body.
	 * downloadManager is assigned before the observer and receiver are registered, and both of
	 * them lead to queries on it.
	 */
	public DownloadFile(Context context) {
		this.context = context;
		downloadManager = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
		downloadObserver = new DownloadChangeObserver();
		context.getContentResolver().registerContentObserver(CONTENT_URI, true,
				downloadObserver);
		regReceiver();
	}

	/**
	 * 获取单例对象
	 * 
	 * @param context
	 * @return
	 */
	public static DownloadFile getInstance(Context context) {
		// Reassigned on every call, even when the instance already exists, so the lookup context
		// follows the latest caller.
		mContext = context.getApplicationContext();
		if (instance == null) {
			instance = new DownloadFile(mContext);
		}
		return instance;
	}

	/**
	 * 外部传入下载回调接口
	 * 
	 * @param onDownloadListener
	 */
	public void setOnDownloadListener(OnDownloadListener onDownloadListener) {
		this.onDownloadListener = onDownloadListener;
	}

	/**
	 * brocast 使用广播接收到下载完成
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			long downId = intent.getLongExtra(
					DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			// The receiver gets every download-complete broadcast, so completions carrying another
			// id are skipped here.
			if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action) && downId == mDownloadId) {
				int status = -1;
				Cursor cur = null;
				DownloadManager.Query query = new DownloadManager.Query()
						.setFilterById(downId);
				try {
					cur = downloadManager.query(query);
					// An empty cursor leaves status at -1, so nothing is shown and the listener is
					// not called.
					if (cur != null && cur.moveToFirst()) {
						status = cur.getInt(cur
								.getColumnIndex(DownloadManager.COLUMN_STATUS));
						if (DownloadManager.STATUS_SUCCESSFUL == status) {
							ToastUtil.showShortToast(context, MResource.getStringByString(
									mContext, "game_sdk_win_tool_down_success"));
							if (onDownloadListener != null) {
								onDownloadListener.onComplete();
							}
							// COLUMN_LOCAL_URI holds a file URI string, which openFile turns back
							// into a plain path.
							String uri = cur.getString(cur
									.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
							openFile(uri);
						}
					}
				} finally {
					if (cur != null) {
						cur.close();
					}
				}
			}
		}
	};

	/**
	 * 调用系统进行安装
	 * 
	 * @param url
	 */
	private void openFile(String url) {
		int i = url.indexOf("///");
		String newUrl = url.substring(i + 2);
		File file = new File(newUrl);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		// Needed because context can be the application context, and starting an activity from a
		// non-Activity context requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 动态注册广播
	 */
	private void regReceiver() {
		context.registerReceiver(receiver, new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}

	/**
	 * 创建文件夹
	 * 
	 * @param path
	 */
	private void createNewFolders(String path) {
		String[] paths;
		String fileName = "";
		// The last split segment is taken as the file name and never created; segments containing
		// a colon or a dot are skipped as well.
		paths = path.split("/");
		for (int i = 0; i < paths.length - 1; i++) {
			if (fileName.equals("")) {
				fileName = paths[i];
			} else {
				fileName += "/" + paths[i];
			}
			if (paths[i].indexOf(":") == -1 && paths[i].indexOf(".") == -1
					&& !fileName.equals("")) {// 过滤不需要创建目录的字符
				newFolder(fileName);
			}
		}
	}

	/**
	 * 根据确定的路径名创建新的目录
	 * 
	 * @param folderPath
	 */
	private void newFolder(String folderPath) {
		// mkdir creates only one level, so createNewFolders calls this for each prefix from the
		// shallowest outward. Exceptions are caught, so a failure here still lets the download be
		// queued.
		try {
			File myFilePath = new File(folderPath);
			if (!myFilePath.exists()) {
				myFilePath.mkdir();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 下载功能
	 * 
	 * @param context
	 * @param url
	 *            下载路径
	 * @return 返回下载Id
	 */
	public long download(Context context, String url) {
		// Below API level 11, the method shows an error toast and returns -1 without queuing
		// anything.
		if (UiPublicFunctions.getAPIlevel(this.context) >= 11) {
			try {
				// For a/b/game.apk?v=2 the name is game.apk, and the query is dropped. A URL
				// without .apk makes substring throw, which the catch turns into -1.
				String apkName = url.substring(url.lastIndexOf("/") + 1,
						url.indexOf(".apk"))
						+ ".apk";
				createNewFolders(EXTERNALSTORAGEPATH + "yyjiasdkdownload/"
						+ apkName);
				DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
				// The file lands in yyjiasdkdownload under the public Downloads directory; the
				// receiver later reads the local URI of that file.
				request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
						"yyjiasdkdownload/" + apkName);
				request.setTitle("SDKGAME_" + apkName);
				request.setDescription("SDKGAME " + apkName + " download");
				request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
				request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
						| DownloadManager.Request.NETWORK_WIFI);
				request.setMimeType("application/vnd.android.package-archive");
				// The returned id is kept so the receiver and updateView can match this download.
				mDownloadId = downloadManager.enqueue(request);
			} catch (Exception e) {
				Utils.E("download apk Exception:" + e.toString());
				mDownloadId = -1;
			}
		} else {
			ToastUtil.showShortToast(context, MResource.getStringByString(
					context, "game_sdk_win_tool_downerr"));
			mDownloadId = -1;
		}
		return mDownloadId;
	}

	/**
	 * 当前状态发给 handler 更新下载进度
	 */
	public void updateView() {
		// With 512 of 2048 bytes, progress is 512/2048*100 = 25. A total of zero or less,
		// including the -1 for an unknown id, gives 0.
		int[] bytesAndStatus = getBytesAndStatus(mDownloadId);
		int progress = bytesAndStatus[1] > 0 ? (int) (((float) bytesAndStatus[0])
				/ ((float) bytesAndStatus[1]) * 100) : 0;

		// arg1 carries the bytes so far, arg2 the total, and obj the boxed percentage that
		// handleMessage unboxes.
		handler.sendMessage(handler.obtainMessage(0, bytesAndStatus[0],
				bytesAndStatus[1], progress));
	}

	/**
	 * 
	 * @param id
	 *            下载 id
	 * @return 所需要数据
	 */
	public int[] getBytesAndStatus(long id) {
		// Stays {-1,-1,-1} when no row matches the id. Index 0 holds the bytes so far, 1 the total
		// size and 2 the status.
		int[] bytesAndStatus = new int[] { -1, -1, -1 };
		DownloadManager.Query query = new DownloadManager.Query()
				.setFilterById(id);
		Cursor c = null;
		try {
			c = downloadManager.query(query);
			if (c != null && c.moveToFirst()) {
				bytesAndStatus[0] = c.getInt(c
						.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
				bytesAndStatus[1] = c.getInt(c
						.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
				bytesAndStatus[2] = c.getInt(c
						.getColumnIndex(DownloadManager.COLUMN_STATUS));
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return bytesAndStatus;
	}

	/**
	 * 内容观察者
	 * 
	 */
	class DownloadChangeObserver extends ContentObserver {

		public DownloadChangeObserver() {
			// handler already exists here because field initializers run before the constructor
			// body, so onChange is delivered on the handler's thread.
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			// Fires for changes to any download, not only this one, but updateView always queries
			// mDownloadId.
			updateView();
		}

	}

	/**
	 * 外传下载回调接口
	 * 
	 * 
	 */
	public interface OnDownloadListener {
		/**
		 * 
		 * @param progress
		 *            0-100
		 */
		void updateProgress(int progress);

		/**
		 * 下载完成
		 */
		void onComplete();
	}

	/**
	 * 更新进度
	 */
	protected Handler handler = new Handler() {
		// Created without a Looper argument, so it binds to the looper of the thread that
		// constructs DownloadFile, and that thread must have one.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// What 0 is the only message updateView posts.
			case 0:
				int progress = (Integer) msg.obj;
				// The toast appears only below 100; the listener still receives 100, and the
				// success toast comes from the receiver.
				if (progress < 100) {
					ToastUtil
							.showShortToast(
									context,
									MResource
											.getStringByString(mContext,
													"game_sdk_win_tool_down_ing")
											+ " " + progress + "%");
				}
				if (onDownloadListener != null) {
					onDownloadListener.updateProgress(progress);
				}
				break;
			}
		}
	};
}
