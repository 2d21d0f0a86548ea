/*
 * Shows a draggable floating button in an application panel window over the activity. After a drag
 * the button snaps to the left or right edge, after a delay it shrinks to a half-width edge icon,
 * and a tap toggles a menu bar. getInstance creates one shared instance, and its constructor reads
 * the screen size and calls initParams, which builds the layout, adds it to the WindowManager and
 * starts hidden. onTouch drags the window, and on release it snaps, saves the position and icon
 * name through SpModel, rebuilds the menu for that side and restarts the hide timer. A login key
 * reply in onSuccess updates letternum and the shared ConfigInfo, then posts message 200 so the
 * handler rebuilds the window through initParams.
 */
package com.belnedor.sdk.window;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.MResource;
import com.belnedor.sdk.data.ConfigInfo;
import com.belnedor.sdk.data.SpModel;
import com.belnedor.sdk.listener.ActionBarlistener;
import com.belnedor.sdk.util.ApiAsyncTask;
import com.belnedor.sdk.util.MarketAPI;
import com.belnedor.sdk.util.Utils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class FloatView extends LinearLayout implements View.OnTouchListener,ApiAsyncTask.ApiRequestListener {
	private static GMcenter mCenter;
	private Context mContext;
	private float mTouchStartX;
	private float mTouchStartY;
	private WindowManager mWindowManager;
	private WindowManager.LayoutParams mWmParams;
	private View rootFloatView;
	private FrameLayout mFloatView;
	private LinearLayout mMenuView ;
	private ImageView mImageView;
	private Timer mTimer;
	private TimerTask mTimerTask;
	/**
	 * Message codes handled by mTimerHandler; onSuccess also uses the literal code 200 to ask for
	 * a rebuild.
	 */
	private final int HANDLER_TYPE_HIDE_LOGO = 100;
	private final int HANDLER_TYPE_CANCEL_ANIM = 101;
	/**
	 * Set once a move passes the drag threshold and cleared on the next ACTION_DOWN, so the click
	 * listener can ignore the tap that ends a drag.
	 */
	private boolean mDraging;
	/**
	 * Which edge the button is snapped to; it selects the left or right icon variant and the side
	 * of the menu margin.
	 */
	private boolean mIsRight;
	/**
	 * Set by timerForHide and cleared when the hide message shrinks the icon, so a repeated hide
	 * message does nothing until the timer is started again.
	 */
	private boolean mCanHide;
	private boolean isMoving = true;
	private int mScreenWidth;
	private int mScreenHeight;
	private static ConfigInfo configInfo;
	/**
	 * A value of 1 selects the "_letter" and "_logo" icon variants; it comes from the login key
	 * reply and goes back to 0 when the menu bar reports bar 1.
	 */
	private int letternum = 0 ;
	/**
	 * Full icon size in dp, converted to pixels through Utils.dip2px wherever it is used; the
	 * collapsed icon uses half of it.
	 */
	public final int FLOAT_WIDTH = 60;
	/**
	 * True once this view has been added to the WindowManager, which tells initParams to remove it
	 * before adding it again.
	 */
	private boolean isAddFloatView = false;
	private FloatViewBar menuBar;
	private static FloatView instance=null;

	/**
	 * 得到实例
	 * @param activity
	 * @return
	 */
	public static FloatView getInstance(Activity activity){
		// The first call creates the instance with the given activity. Later calls return that
		// same instance whatever activity they pass, until it is destroyed.
		if(instance==null){
			synchronized (FloatView.class) {
				// Second check inside the lock, so two threads that both saw null do not each
				// build a view.
				if(instance==null){
					instance=new FloatView(activity);
				}
			}
		}
		return instance;
	}
	/**
	 * Created without a Looper argument, so it runs on the thread that constructed the view;
	 * TimerTask runs on the Timer thread and posts here instead of touching views itself.
	 */
	final Handler mTimerHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_TYPE_HIDE_LOGO:
				if (mCanHide) {
					mCanHide = false;
					// Collapsed size is FLOAT_WIDTH/2 = 30 dp wide by 60 dp tall, so only half of
					// the icon width shows at the edge.
					setFloatIvParam(Utils.dip2px(mContext, FLOAT_WIDTH/2), Utils.dip2px(mContext, 60));
					if(mIsRight){
						if(letternum==1){
							mImageView.setImageResource(MResource.getIdByName(mContext, "drawable", "game_sdk_toolbaricon_iconright_letter"));
						}else{
							mImageView.setImageResource(MResource.getIdByName(mContext, "drawable", "game_sdk_toolbaricon_iconright"));
						}
					}else{
						if(letternum==1){
							mImageView.setImageResource(MResource.getIdByName(mContext, "drawable", "game_sdk_toolbaricon_iconleft_letter"));
						}else{
							mImageView.setImageResource(MResource.getIdByName(mContext, "drawable", "game_sdk_toolbaricon_iconleft"));
						}
						
					}
					// Layout param changes inside the window take effect only after the window is
					// updated.
					mWindowManager.updateViewLayout(FloatView.this, mWmParams);
					mMenuView.setVisibility(GONE);
				}
				break;
			case HANDLER_TYPE_CANCEL_ANIM:
				break;
				
			// After the rebuild, case 200 falls through to default, which only breaks.
			case 200:	
				initParams();
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	protected void initParams() {
		// A rebuild (after the login key reply) drops the old content and window first.
		if (isAddFloatView) {
			removeAllViews();
			removeFloatView();
		}
		// TYPE_APPLICATION_PANEL ties the window to the activity's window, and FLAG_NOT_FOCUSABLE
		// leaves key input to the activity.
		mWmParams = new WindowManager.LayoutParams();
		mWmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
		mWmParams.format = PixelFormat.RGBA_8888;
		mWmParams.flags =WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		mWmParams.gravity = Gravity.LEFT | Gravity.TOP;
		// Starting position is the left edge, halfway down; for a display height of 1920 the
		// window starts at y = 960.
		mScreenHeight = mWindowManager.getDefaultDisplay().getHeight();
		
		mWmParams.x = 0;
		mWmParams.y = mScreenHeight/2;
		mWmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		mWmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		
		View view = createView(mContext);
		// Both the content and this view are detached from any earlier parent before they are
		// added, because a rebuild adds them again.
		Utils.removeParentView(view);
		addView(view);
		Utils.removeParentView(this);
		mWindowManager.addView(this, mWmParams);
		isAddFloatView = true;
		mTimer = new Timer();
		// The button starts invisible; show() has to be called to display it.
		hide();
	}
	/**
	 * 初始化
	 * @param activity
	 */
	private FloatView(Activity activity){
		super(activity);
		// The activity is needed here, because init takes the WindowManager from it and uses it as
		// the context for inflating and resources.
		mCenter = GMcenter.getCenter(activity);
		init(activity);
	}
	/**
	 * 初始化
	 * @param context
	 */
	private FloatView(Context context){
		super(context);
	}
	/**
	 * 初始化
	 * @param activity
	 */
	private void init(Activity activity){
		mContext = activity;
		configInfo = GMcenter.getConfigInfo();
		mWindowManager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		mWindowManager.getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
		// A new instance always has isAddFloatView false, so the window is built here.
		if(!isAddFloatView) {
			initParams();
		}
	}

	/**
	 * 当手机横竖屏切换的时候
	 */
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		DisplayMetrics dm = new DisplayMetrics();
		mWindowManager.getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
		int x = mWmParams.x;
		int y = mWmParams.y;
		
		switch (newConfig.orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:
			if (mIsRight) {
				mWmParams.x = mScreenWidth;
				mWmParams.y = y;
			} else {
				mWmParams.x = x;
				mWmParams.y = y;
			}
			break;
		case Configuration.ORIENTATION_PORTRAIT:
			if (mIsRight) {
				mWmParams.x = mScreenWidth;
				mWmParams.y = y;
			} else {
				mWmParams.x = x;
				mWmParams.y = y;
			}
			break;
		}
		mWindowManager.updateViewLayout(this, mWmParams);
	}
	
	/**
	 * 构造漂浮View
	 * @param context
	 * @return
	 */
	private View createView(Context context) {
		// Inflated without a root, so the layout's root params are not applied until addView in
		// initParams.
		rootFloatView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "game_sdk_float_view"), null); 
		mFloatView = (FrameLayout) rootFloatView.findViewById(MResource.getIdByName(context, "id", "game_sdk_float_view"));
		
		mMenuView = (LinearLayout) rootFloatView.findViewById(MResource.getIdByName(context, "id", "game_sdk_menu"));
		mImageView = (ImageView) rootFloatView.findViewById(MResource.getIdByName(context, "id", "game_sdk_float_view_icon_imageView"));
		// The icon starts at full size, 60 dp square.
		mImageView.setLayoutParams(new FrameLayout.LayoutParams(Utils.dip2px(mContext, FLOAT_WIDTH), Utils.dip2px(mContext, FLOAT_WIDTH)));
		mFloatView.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.E("mImageView  onClick mDraging  "+mDraging);
				// onTouch returns false, so a tap also reaches this listener; mDraging keeps a
				// drag release from toggling the menu.
				if (!mDraging) {
					if (mMenuView.getVisibility() == View.GONE) {
						mMenuView.setVisibility(View.VISIBLE);
					} else {
						mMenuView.setVisibility(GONE);
					}
				}
			}
		});
		
		// This bar is built with the current side but is not attached here; refreshFloatMenu
		// replaces it and adds the new bar to mMenuView on every release.
		menuBar = new FloatViewBar(mContext, new ActionBarlistener() {

			@Override
			public void changeBar(int currbar) {
				Utils.E(" changeBar "+currbar);
				// Bar 1 clears letternum, so later icons use the variants without the letter.
				if (currbar==1) {
					letternum = 0;
				}
				mMenuView.setVisibility(GONE);
			}
		},mIsRight);
		Utils.removeParentView(menuBar);
		mFloatView.setOnTouchListener(this);
		return rootFloatView;
	}
	
	/**
	 * 漂浮监听
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Each touch event cancels the pending hide task, so the icon cannot collapse while it is
		// being touched.
		removeTimerTask();
		final float touchX = event.getRawX();
		final float touchY = event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDraging = false;
			isMoving = false;
			Utils.E("ACTION_DOWN");
			mTouchStartX = event.getRawX();
			mTouchStartY = event.getRawY();
			// The icon returns to full size at the start of a touch, with the full icon image.
			setFloatIvParam(Utils.dip2px(mContext, FLOAT_WIDTH), Utils.dip2px(mContext, FLOAT_WIDTH));
			if(letternum==1){
				mImageView.setImageResource(MResource.getIdByName(mContext, "drawable", "game_sdk_toolbaricon_logo"));
			}else{
				mImageView.setImageResource(MResource.getIdByName(mContext, "drawable", "game_sdk_toolbaricon"));
			}
			mWindowManager.updateViewLayout(FloatView.this, mWmParams);
			break;
		case MotionEvent.ACTION_MOVE:
			Utils.E("ACTION_MOVE");
			float mMoveStartX = event.getRawX();
			float mMoveStartY = event.getRawY();
			// A move counts as a drag only past 50 px horizontally or 20 px vertically from the
			// down point; from (100,500), a move to (130,515) is ignored and one to (160,500)
			// drags.
			if (Math.abs(mTouchStartX - mMoveStartX) > 50 || Math.abs(mTouchStartY - mMoveStartY) > 20) {
				Utils.E("ACTION_MOVE2");
				mDraging = true;
				// Centres the icon under the finger: with a measured width of 180 px and a finger
				// at x 400, the window x becomes 310.
				mWmParams.x =(int) event.getRawX() - mImageView.getMeasuredWidth() / 2;
				mWmParams.y =(int) event.getRawY() - mImageView.getMeasuredHeight() / 2;
				mWindowManager.updateViewLayout(FloatView.this, mWmParams);
				mMenuView.setVisibility(GONE);
				isMoving = true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			Utils.E("ACTION_CANCEL");
			// Snaps to the nearer edge: with a width of 1080, x 600 is at least 540 and goes to
			// 1080 on the right, while x 300 goes to 0.
			if (mWmParams.x >= mScreenWidth / 2) {
				mWmParams.x = mScreenWidth;
				mIsRight = true;
			} else if (mWmParams.x < mScreenWidth / 2) {
				mIsRight = false;
				mWmParams.x = 0;
			}
			if(letternum==1){
				mImageView.setImageResource(MResource.getIdByName(mContext, "drawable", "game_sdk_toolbaricon_logo"));
				SpModel.setFloatViewBackground(mContext,"game_sdk_toolbaricon_logo");
			}else{
				mImageView.setImageResource(MResource.getIdByName(mContext, "drawable", "game_sdk_toolbaricon"));
				SpModel.setFloatViewBackground(mContext,"game_sdk_toolbaricon");
			}
			// Saved so that show() can restore the snapped position.
			SpModel.setFloatViewPosition(mContext, mWmParams.x, mWmParams.y);
			refreshFloatMenu(mIsRight);
			timerForHide();
			mWindowManager.updateViewLayout(FloatView.this, mWmParams);
			mTouchStartX=mTouchStartY=0;
			break;
		default:
			break;
		}
		// Returning false leaves the click to the click listener.
		return false;
	}

	/**
	 * Cancels only the pending task; mTimer stays alive for the next schedule.
	 */
	private void removeTimerTask() {
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}

	/**
	 * The window removal is wrapped in try, so calling this for a view that is not attached only
	 * logs the exception.
	 */
	public void removeFloatView() {
		try {
			mWindowManager.removeView(FloatView.this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Hides the view and then posts the hide message, which shrinks the icon only if mCanHide is
	 * set.
	 */
	public void hide() {
		FloatView.this.setVisibility(GONE);
		Message msg = Message.obtain();
		msg.what = HANDLER_TYPE_HIDE_LOGO;
		mTimerHandler.sendMessage(msg);
		removeTimerTask();
	}

	public void show() {
		// Works only when the view is not already visible; it restores the saved position and
		// works out the side from x before restarting the hide timer.
		if (FloatView.this.getVisibility() != View.VISIBLE) {
			FloatView.this.setVisibility(View.VISIBLE);
			
			//位置恢复
			int[] point = SpModel.getFloatViewPosition(mContext);
			if(point!=null){
				mWmParams.x = point[0];
				mWmParams.y = point[1];
			}
			
			if (mWmParams.x >= mScreenWidth / 2) {
				mIsRight = true;
			} else if (mWmParams.x < mScreenWidth / 2) {
				mIsRight = false;
			}
			Message msg = Message.obtain();
			msg.what = HANDLER_TYPE_HIDE_LOGO;
			
			mTimerHandler.sendMessage(msg);
			removeTimerTask();
			timerForHide();
		}
	}

	/**
	 * Swaps the menu bar for a new one built for the current side, then moves the icon, the float
	 * frame and the bar margin to that side.
	 */
	private void refreshFloatMenu(boolean isRight) {
		mMenuView.removeView(menuBar);
		menuBar.removeAllViews();
		menuBar = new FloatViewBar(mContext, new ActionBarlistener() {
			
			@Override
			public void changeBar(int currbar) {
				Utils.E(" changeBar "+currbar);
				if (currbar==1) {
					letternum = 0;
				}
				mMenuView.setVisibility(GONE);
			}
			
		},mIsRight);
		mMenuView.addView(menuBar);
		mMenuView.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams menuParams;
		if(isRight){
			// The icon's margins are reset only on the left branch; the right branch keeps
			// whatever margins the params already had.
			FrameLayout.LayoutParams ivParams = (FrameLayout.LayoutParams) mImageView.getLayoutParams();
			ivParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
			mImageView.setLayoutParams(ivParams);
			
			FrameLayout.LayoutParams floatParams = (FrameLayout.LayoutParams) mFloatView.getLayoutParams();
			floatParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
			mFloatView.setLayoutParams(floatParams);
			
			// The cast holds because menuBar was just added to mMenuView, a LinearLayout, which
			// gives it LinearLayout params.
			menuParams = (android.widget.LinearLayout.LayoutParams) menuBar.getLayoutParams();
			// A margin of one icon width keeps the bar clear of the icon on the right.
			menuParams.rightMargin=Utils.dip2px(mContext, FLOAT_WIDTH);
			menuBar.setLayoutParams(menuParams);
			
			// The menu row spans the full width and is one icon tall.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,Utils.dip2px(mContext, FLOAT_WIDTH));
			mMenuView.setLayoutParams(params);
		}else{
			FrameLayout.LayoutParams ivParams = (FrameLayout.LayoutParams) mImageView.getLayoutParams();
			ivParams.setMargins(0, 0, 0, 0);
			ivParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
			mImageView.setLayoutParams(ivParams);
			
			FrameLayout.LayoutParams floatParams = (FrameLayout.LayoutParams) mFloatView.getLayoutParams();
			floatParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
			mFloatView.setLayoutParams(floatParams);
			
			menuParams = (android.widget.LinearLayout.LayoutParams) menuBar.getLayoutParams();
			menuParams.leftMargin=Utils.dip2px(mContext, FLOAT_WIDTH);
			menuBar.setLayoutParams(menuParams);
			
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,Utils.dip2px(mContext, FLOAT_WIDTH));
			mMenuView.setLayoutParams(params);
		}
		
	}

	private void removeView(){
		// Removes the last child only when the menu holds at least two children.
		int childCount = mMenuView.getChildCount() - 1;
		if (childCount > 0) {
			mMenuView.removeViewAt(childCount);
		}
	}
	
	/**
	 * Arms a collapse 3000 ms after release, then repeats every 10 s; the repeats act only after
	 * mCanHide is set again.
	 */
	private void timerForHide() {
		mCanHide = true;
		if (mTimerTask != null) {
			try {
				mTimerTask.cancel();
				mTimerTask = null;
			} catch (Exception e) {
			}
		}
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				Message msg = Message.obtain();
				msg.what = HANDLER_TYPE_HIDE_LOGO;
				mTimerHandler.sendMessage(msg);
			}
		};

		if (mCanHide) {
			if (mTimer == null) {
				mTimer = new Timer();
			}
			// mTimer is recreated if destroy had cancelled it and set it to null.
			mTimer.schedule(mTimerTask, 3000, 10 * 1000);
		}
	}

	public void destroy(){
		// Order matters: the view is hidden, then taken out of the window, then its task and timer
		// are stopped so no later hide message follows.
		hide();
		removeFloatView();
		removeTimerTask();
		if (mTimer != null) {
			mTimer.cancel();
			mTimer=null;
		}
		try {
			mTimerHandler.removeMessages(1);
		} catch (Exception e) {
			Utils.E("destory"+e.toString());
		}
		mFloatView = null;
		// A destroyed view, and the activity it holds, is no longer the one getInstance returns.
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	public void onSuccess(int requestCode, Object obj) {
		// Only the login key reply with a non-empty body is handled. Any missing key throws, so fields
		// already set stay set and no rebuild message is sent.
		if (requestCode == MarketAPI.ACTION_GET_LOGIN_KEY && obj != null && obj.toString().length() > 0) {
			try {
				JSONObject response=new JSONObject(obj.toString());
				letternum = Utils.checkInt(response.get("letternum"));
				configInfo.setTHIRDSTATUS(Utils.checkInt(response.get("thirdstatus")));
				configInfo.setQQ_LOGIN_STATUS(Utils.checkInt(response.get("qqlogin")));
				configInfo.setWEIBO_LOGIN_STATUS(Utils.checkInt(response.get("weibologin")));
				configInfo.setWEIXIN_LOGIN_STATUS(Utils.checkInt(response.get("weixinlogin")));
				configInfo.setBBS(Utils.checkInt(response.get("bbs")));
				configInfo.setMOREAPP(Utils.checkInt(response.get("moreapp")));
				configInfo.setMANAGE(Utils.checkInt(response.get("manage")));
				configInfo.setPAYLOG(Utils.checkInt(response.get("paylog")));
				configInfo.setPACK(Utils.checkInt(response.get("pack")));
				
				configInfo.setQQ_APPID(Utils.checkEmpty(response.get("qq_appid")));
				configInfo.setQQ_APPSECRET(Utils.checkEmpty(response.get("qq_appsecret")));
				configInfo.setSINA_APPID(Utils.checkEmpty(response.get("sina_appid")));
				configInfo.setSINA_APPSECRET(Utils.checkEmpty(response.get("sina_appsecret")));
				
				configInfo.setCLOSELOGIN(Utils.checkInt(response.get("closelogin")));
				configInfo.setCLOSEPAY(Utils.checkInt(response.get("closepay")));
				configInfo.setCLOSEREG(Utils.checkInt(response.get("closereg")));
				
				configInfo.setISSHIMING(Utils.checkInt(response.get("isshiming")));
				configInfo.setISOPENSHIMING(Utils.checkInt(response.get("isopenshiming")));
				// The rebuild goes through the handler so it runs on the thread that owns the
				// views.
				mTimerHandler.sendEmptyMessage(200);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public void onError(int requestCode, int statusCode) {

	}
	
	/**
	 * 设置悬浮图标尺寸
	 * @param width
	 * @param height
	 */
	private void setFloatIvParam(int width,int height){
		// mImageView is null until createView runs, which happens when hide() in initParams sends
		// its message.
		if(mImageView!=null){
			mImageView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
		}
	}
	
	public boolean isAddFloatView() {
		return isAddFloatView;
	}
	/**
	 * 丢弃旧FloatView实例,重新创建实例
	 */
	public FloatView newInstance(Activity activity) {
		// The old view leaves the window and its timer stops, and the stored instance is cleared so
		// getInstance builds a new one.
		destroy();
		// destroy already clears instance when this is the stored one; this line also clears it
		// when it is not.
		instance = null;
		return instance=getInstance(activity);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Drops every pending handler message, including a queued rebuild, so none of them runs on
		// a detached view.
		super.onDetachedFromWindow();
		if (mTimerHandler!=null) {
			mTimerHandler.removeCallbacksAndMessages(null);
		}
	}
}
