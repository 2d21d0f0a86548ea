/*
 * Shows a full-screen exit confirmation and reports the choice to the exit listener obtained from
 * GMcenter. Cancel closes the dialog and calls onCancel; confirm closes it, calls GMcenter's
 * exitGame and then onSuccess. The confirm path uses the activity stored by show(Activity), so the
 * dialog should be opened through that method.
 */
package com.belnedor.sdk.window;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.MResource;

/**
 * @ClassName: ExitDialog
 * @Description: 退出界面
 */
@SuppressWarnings("deprecation")
public class ExitDialog extends DialogFragment implements View.OnClickListener {

	private TextView tvOk;
	private TextView tvCancel;

	/**
	 * Set only in show(Activity); the confirm branch relies on it, while the cancel branch uses
	 * getActivity().
	 */
	private Activity mActivity;

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(MResource.getIdByLayout(getActivity(), "game_sdk_dialog_exit"), null);
		initView(rootView);
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// MATCH_PARENT both ways, with a transparent window background, lets the layout draw the
		// visible panel over the whole screen.
		getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
	}

	/**
	 * @Title: initView
	 * @Param @param v
	 * @Return void
	 * @Description: 初始化控件
	 */
	private void initView(View v) {
		tvCancel = (TextView) v.findViewById(MResource.getIdById(getActivity(), "game_sdk_dialog_negativeButton"));
		tvOk = (TextView) v.findViewById(MResource.getIdById(getActivity(), "game_sdk_dialog_positiveButton"));

		tvCancel.setOnClickListener(this);
		tvOk.setOnClickListener(this);
	}

	/**
	 * @Title: show
	 * @Param @param activity
	 * @Return void
	 * @Description: 显示窗口
	 */
	public void show(Activity activity) {
		mActivity = activity;
		show(activity.getFragmentManager(), this.toString());
	}

	/**
	 * @Title: dismissDialog
	 * @Param
	 * @Return void
	 * @Description: 销毁窗口
	 */
	public void dismissDialog() {
		dismiss();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == MResource.getIdById(getActivity(), "game_sdk_dialog_negativeButton")) {
			dismissDialog();
			GMcenter.getInstance(getActivity()).getExitGameListener().onCancel();
		} else if (v.getId() == MResource.getIdById(getActivity(), "game_sdk_dialog_positiveButton")) {
			// Dismissal is requested before the listener calls, and onSuccess is called only after
			// exitGame returns.
			dismissDialog();
			GMcenter.getInstance(mActivity).exitGame(mActivity);
			GMcenter.getInstance(mActivity).getExitGameListener().onSuccess();
		}
	}
}
