/*
 * Paints a popup frame into one offscreen bitmap and sets it as the view background. The
 * background image is stretched to a design size of 748 by 580, or 550 tall when isLower is set.
 * An optional back button is drawn at the top left and an optional close button at the top right,
 * each in its normal or pressed image. onTouchEvent passes touch points to checkTouch. checkTouch
 * sets a pressed flag on a down inside a button area and redraws, and on a release clears the
 * flag, redraws and calls the PopWindowInterface callback.
 */
package com.belnedor.sdk.window;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.belnedor.sdk.center.MResource;
import com.belnedor.sdk.listener.PopWindowInterface;

import java.io.InputStream;

public class BasePopBackground extends RelativeLayout implements View.OnTouchListener{
	
	private Context context;
	private PopWindowInterface listener;
	private float _scale;	
	private boolean _backButtonDown=false;
	private boolean _closeButtonDown =false;
	private boolean _needBackButton =true;
	private boolean _needCloseButton =true;
	/**
	 * Size in pixels of the bitmap that is built. Button placement uses these fixed pixels, and
	 * _scale is used only for hit testing.
	 */
	private int DesignBackgroundWidth = 748; 
	private int DesignBackgroundHeight = 580;
	
	
	public BasePopBackground(Context context, float scale, boolean isLower ,boolean needBackButton, boolean needCloseButton , PopWindowInterface popInterface){
		super(context);
		init(context,scale,isLower,needBackButton,needCloseButton,popInterface);
	}
	
	/**
	 * Returning false leaves the event unconsumed, so the view's own onTouchEvent receives it and
	 * handles the buttons.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {	
		return false;
	}
	
	private void init(Context context, float scale, boolean isLower ,boolean needBackButton, boolean needCloseButton , PopWindowInterface popInterface){
		this.context = context;
		this.listener = popInterface;
		this._scale = scale;		
		this._needBackButton = needBackButton;
		this._needCloseButton = needCloseButton;			
		setOnTouchListener(this);
		
		if(isLower){
			DesignBackgroundHeight = 550;
		}
		
		/** 设置背景 */
		setBackgroundDrawable(createWindowBackground(""));
	}
	
	
	@SuppressWarnings("deprecation")
	private  Drawable createWindowBackground(String originId){  //绘制背景及按钮当前状态的图片
		// The whole image is rebuilt on every call, so each press and release reloads and rescales
		// every resource.
		Bitmap bitmap = Bitmap.createBitmap(DesignBackgroundWidth, DesignBackgroundHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();

		/**背景*/
		InputStream is = context.getResources().openRawResource(MResource.getIdByName(context, "drawable", "game_sdk_background"));
		BitmapDrawable bd = new BitmapDrawable(is);
		// Stretches the source to fill the design size without keeping its aspect ratio.
		Bitmap zoombitmap = scaleBitmap(context,bd.getBitmap(), DesignBackgroundWidth, DesignBackgroundHeight);
		if(zoombitmap!=null)
			canvas.drawBitmap(zoombitmap, 0, 0, paint);

		if(_needBackButton){  //后退按钮
			if(_backButtonDown == false){
				bd = new BitmapDrawable(context.getResources().openRawResource(MResource.getIdByName(context, "drawable", "game_sdk_back")));
				zoombitmap = bd.getBitmap();
				if(zoombitmap !=null)
					canvas.drawBitmap(zoombitmap, 20, 15, paint);
			}else{
				bd = new BitmapDrawable(context.getResources().openRawResource(MResource.getIdByName(context, "drawable", "game_sdk_back_click")));
				zoombitmap = bd.getBitmap();
				if(zoombitmap !=null)
					canvas.drawBitmap(zoombitmap, 20 , 15, paint);
			}

		}
		
		if(_needCloseButton){
			if(_closeButtonDown == false){
				bd = new BitmapDrawable(context.getResources().openRawResource(MResource.getIdByName(context, "drawable", "game_sdk_close")));
				zoombitmap = bd.getBitmap();
				if(zoombitmap !=null)
					canvas.drawBitmap(zoombitmap, DesignBackgroundWidth - zoombitmap.getWidth()-15,15, paint);
			}else{
				bd = new BitmapDrawable(context.getResources().openRawResource(MResource.getIdByName(context, "drawable", "game_sdk_close_click")));
				zoombitmap = bd.getBitmap();
				if(zoombitmap !=null)
					canvas.drawBitmap(zoombitmap, DesignBackgroundWidth - zoombitmap.getWidth() -15 , 15, paint);
			}
		}
			
		
		return bitmap != null?new BitmapDrawable(bitmap):null;		
	}
	
	/**
	 * Returns null for a null source. Otherwise each axis is scaled on its own with filtering, so
	 * a 374 by 290 source gets factors 2.0 and 2.0 and comes out 748 by 580.
	 */
	private static Bitmap scaleBitmap(Context context,Bitmap foreground, int width, int height){  //缩放图片到指定大小

		float scaleWidth = 1, scaleHeight = 1;
		int w, h;
		Bitmap input = null;
		if(foreground!=null){
			w = foreground.getWidth();
			h = foreground.getHeight();			  
			scaleWidth = ((float) width / w);
			scaleHeight = ((float) height / h);
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			input = Bitmap.createBitmap(foreground, 0, 0, w, h, matrix, true);
		}

		return input;

	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {				
		final int action = event.getAction();
		int pointerCount = event.getPointerCount();

		/* 多点操作，只关注按下的响应， 返回按钮要特殊处理，不然手指按住一个按钮不放手，又点一个按钮，释放的手指id，不是按下按钮时的id，无法保证复位 */
		final int actionCode = action & MotionEvent.ACTION_MASK;
		// The index of the pointer that went down or up; for ACTION_DOWN and ACTION_UP it is 0.
		int pointerIndex = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;

		for (int i = 0; i < pointerCount; ++i) {
			// Non-move events look only at the pointer that changed. Move events visit every
			// pointer, but the switch ignores them.
			if (event.getAction() != MotionEvent.ACTION_MOVE && i != pointerIndex)
				continue;

			int x = (int) event.getX(i);
			int y = (int) event.getY(i);

			switch (actionCode) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				checkTouch(x, y, true);
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
			case MotionEvent.ACTION_POINTER_UP:
					checkTouch(x, y, false);
				break;

			case MotionEvent.ACTION_MOVE:
				break;
			}
		}
		// Consuming every event keeps the later moves and the release coming to this view after a
		// down.
		return true;
	}


	
	
	private void checkTouch(float x, float y, boolean bActionDown) // from touch event
	{

		if (bActionDown) { //按下事件 判断是否在按钮上，改变图片

			// Hit areas are scaled by _scale. With a scale of 1.5, the back area covers x and y up
			// to 150, and the close area covers x from 765 with y up to 150.
			if (_needBackButton&&x <= 100 * _scale && y <= 100 * _scale
					) {
				_backButtonDown = true;	
				setBackgroundDrawable(createWindowBackground(""));
			}
			
			if(_needCloseButton && x >= 510 * _scale && y <= 100 * _scale ){
				_closeButtonDown = true;		
				setBackgroundDrawable(createWindowBackground(""));
			}
			
		}// down
		else {  //弹起类事件
			// Any release completes a pending press and fires its callback, wherever it happens.
			// This includes a cancel or another finger lifting, so a held button is still reset
			// when a different pointer comes up.
			if (_needBackButton &&_backButtonDown) { 
				_backButtonDown = false;						
				setBackgroundDrawable(createWindowBackground(""));
				listener.backbuttonclick();				
			}
			if (_needCloseButton&&_closeButtonDown) {
				_closeButtonDown = false;		
				setBackgroundDrawable(createWindowBackground(""));
				listener.closewindow();
			}
		}// action up
		
	}



}
