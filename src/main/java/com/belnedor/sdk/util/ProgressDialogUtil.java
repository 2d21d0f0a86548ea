/*
 * Shows a full-screen loading dialog with a rotating image and optional caption, and lets callers
 * change its caption and close it. The public start, update and stop calls only post messages to a
 * handler on the main looper, so they may be called from any thread. The dialog itself is built on
 * the UI thread. The dialog, its caption view and the context are static and shared, so only one
 * dialog exists at a time. A new start replaces any dialog already shown.
 */
package com.belnedor.sdk.util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnedor.sdk.center.MResource;

/**
 * * 进度条动画
 * 使用方法 startLoad方法
 * stopLoad方法关闭
 */
public class ProgressDialogUtil {
	/**
	 * The single current dialog. init sets it, and the START and STOP handlers reset it to null.
	 */
	private static AlertDialog dialog;
	/**
	 * * 开始
	 */
	private static final int START_DIALOG = 0;
	/**
	 * * 带更新文字
	 */
	private static final int UPDATE_DIALOG = 1;
	/**
	 * * 结束
	 */
	private static final int STOP_DIALOG = 2;

	/**
	 * Set by startLoad before its message is posted, and read later on the main thread by init and
	 * the resource lookups.
	 */
	private static Context context;

	/**
	 * Caption view of the current dialog. It is null whenever no dialog exists, which turns UPDATE
	 * messages into no-ops.
	 */
	private static TextView title;

	/**
	 * Messages posted from one thread are handled in order, so a stopLoad sent after startLoad
	 * closes the dialog that start opened.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			String content;
			switch (msg.what) {
			case START_DIALOG:
				content = (String) msg.obj;
				// A null or empty caption falls back to a string resource, so a started dialog
				// normally shows a title.
				if (TextUtil.isEmpty(content)) {
					// 默认显示，正在获取数据
					content = MResource.getStringByString(context,
							"game_sdk_data_loading");
				}
				// The old dialog is dismissed first so two loading dialogs never stack, and title
				// is cleared so it does not point into the old view.
				if (dialog != null) {
					// order:先停止，在开始
					dialog.dismiss();
					dialog = null;
					title = null;
				}
				init(content);
				// These run after init and override its setCanceledOnTouchOutside(false), so a
				// started dialog can be closed by back press or an outside touch.
				isTouchDismiss(true);
				openCancelable(true);
				break;
			case UPDATE_DIALOG:
				if (title == null) {
					break;
				}
				content = (String) msg.obj;
				// A shown caption is hidden by empty text or replaced by new text. A hidden
				// caption reappears only for non-empty text. For example, UpdateMsg("") hides it,
				// and a later UpdateMsg("50%") shows it again.
				if (title.getVisibility() == View.VISIBLE) {
					if (TextUtil.isEmpty(content)) {
						title.setVisibility(View.GONE);
					} else {
						title.setText(content);
					}
				} else {
					if (!TextUtil.isEmpty(content)) {
						title.setText(content);
						title.setVisibility(View.VISIBLE);
					}
				}
				break;
			case STOP_DIALOG:
				if (dialog != null) {
					dialog.dismiss();
					dialog.cancel();
					dialog = null;
					title = null;
				}
				break;
			default:
				break;
			}
		}
	};

	private static void init(String content) {
		// Without a context nothing is built and dialog stays null, so later updates and stops do
		// nothing.
		if (context != null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater
					.inflate(
							MResource.getIdByName(context, "layout",
									"game_sdk_progress_dialog"), null);

			dialog = new AlertDialog.Builder(context,
					MResource.getIdByStyle(context, "game_sdk_processDialog"))
					.create();
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			// show() comes before the window is sized and given its view. A failure is only logged
			// and setup goes on.
			try {
				dialog.show();
			} catch (Exception e) {
				Utils.E("Loading Dialog Error = " + e.getMessage());
			}
			ImageView spaceImage = (ImageView) view
					.findViewById(MResource.getIdByName(context, "id",
							"game_sdk_loading_animato"));
			title = (TextView) view.findViewById(MResource.getIdByName(context,
					"id", "game_sdk_loading_title"));
			View group = view.findViewById(MResource.getIdByName(context, "id",
					"game_sdk_loading_group"));
			if (TextUtil.isEmpty(content)) {
				title.setVisibility(View.GONE);
				group.setBackgroundColor(MResource.getIdByName(context, "", ""));
			} else {
				title.setVisibility(View.VISIBLE);
				title.setText(content);
			}
			spaceImage.startAnimation(AnimationUtils.loadAnimation(
					context,
					MResource.getIdByName(context, "anim",
							"game_sdk_loading_rotate")));
			Window dialogWindow = dialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			// Both sizes fill the screen, so the dialog window covers the whole activity.
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.MATCH_PARENT;
			lp.gravity = Gravity.CENTER; // 居中显示

			dialogWindow.setAttributes(lp);
			dialog.getWindow().setContentView(view);
		}
	}

	/**
	 * * 开始加载
	 * * 
	 * * @param msg
	 * *              提示文字
	 */
	public static void startLoad(Context context, String msg) {
		ProgressDialogUtil.context = context;
		Message message = new Message();
		message.what = START_DIALOG;
		message.obj = msg;
		handler.sendMessage(message);
	}

	/**
	 * Only changes a caption that already exists. Sent before START is handled or after STOP, it
	 * is dropped.
	 */
	public static void UpdateMsg(String msg) {
		Message message = new Message();
		message.what = UPDATE_DIALOG;
		message.obj = msg;
		handler.sendMessage(message);
	}

	/**
	 * Acts directly on the current dialog rather than through the handler, so it affects only a
	 * dialog that already exists when it runs.
	 */
	public static void openCancelable(boolean isAble) {
		if (dialog != null) {
			dialog.setCancelable(isAble);
		}
	}

	public static void isTouchDismiss(boolean isAble) {
		if (dialog != null) {
			dialog.setCanceledOnTouchOutside(isAble);
		}
	}

	/**
	 * * 停止加载动画
	 */
	public static void stopLoad() {
		// With no dialog open STOP does nothing, so repeated calls are harmless.
		handler.sendEmptyMessage(STOP_DIALOG);
	}
}
