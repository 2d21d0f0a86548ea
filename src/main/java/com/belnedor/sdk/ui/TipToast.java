/*
 * Shows short single-line toasts in a fixed blue style. The view is built once per process through
 * a lazily created shared instance, which keeps the context it was first created with. Two
 * pre-styled TextViews share one background drawable: one is centred on screen and one sits at the
 * top. Each show call swaps the matching view into the toast, filters the message, then displays
 * it.
 */
package com.belnedor.sdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnedor.sdk.center.MResource;
import com.belnedor.sdk.util.TextUtil;
import com.belnedor.sdk.util.UiPublicFunctions;

/**
 * Only one instance exists, so the context passed on later getToast calls is ignored.
 */
public class TipToast extends Toast {
	private static TipToast instance;
	private LinearLayout linearLayout;
	private TextView text;
	private TextView welText;
	private float scale;
	private Context context;

	private TipToast(Context context) {
		super(context);
		this.context = context;
		// Every pixel size below is scaled by this factor, for example a factor of 1.5 gives a 45
		// px font and 120 px of left padding.
		scale = UiPublicFunctions.getScale(context);
		init();
	}

	public static TipToast getToast(Context context){
		if(instance == null) instance = new TipToast(context);
		return instance;
	}

	private void init() {
		int fontSize = (int) (30 * scale);
		text = new TextView(context);
		text.setTextColor(Color.parseColor("#047fef"));
		text.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		text.setSingleLine();
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		text.setPadding((int) (80 * scale), (int) (8 * scale), (int) (30 * scale),
				(int) (8 * scale));
		// The drawable id is looked up by name at runtime, and the same drawable object is set on
		// both views.
		Drawable background = context.getResources().getDrawable(MResource.getIdByName(context, "drawable", "game_sdk_toastbackground"));
		text.setBackground(background);

		welText = new TextView(context);
		welText.setTextColor(Color.parseColor("#047fef"));
		welText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		welText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		welText.setPadding((int) (50 * scale), (int) (8 * scale), (int) (30 * scale),
				(int) (8 * scale));
		welText.setBackground(background);


	}

	public void show(String msg) {
		try {
			// The view must be set before show because this one toast switches between two views.
			setView(text);
			text.setText(checkMsg(msg));
			setGravity(Gravity.CENTER, 0, 30);
			setDuration(Toast.LENGTH_SHORT);
			show();
		} catch (Exception e) {

		}
	}

	public void show(int resId) {
		show(context.getString(resId));
	}

	/**
	 * Empty text, or text matching java, becomes SERVER ERROR. matches needs the whole string to
	 * fit, and the dot does not cross line breaks.
	 */
	private String checkMsg(String msg) {
		if (TextUtil.isEmpty(msg) || msg.matches(".*java.*")) {
			return "SERVER ERROR";
		}
		return msg;
	}

	public void showAtTop(String msg) {
		try {
			setView(welText);
			// The two leading spaces add extra indent on top of the padding set in init.
			welText.setText("  " + checkMsg(msg));
			setGravity(Gravity.TOP, 0, 30);
			setDuration(Toast.LENGTH_SHORT);
			show();
		} catch (Exception e) {
		}
	}

	public void showAtTop(int resId) {
		showAtTop(context.getString(resId));
	}


}
