/*
 * Shows a string in a full-screen, scrollable, editable text field built entirely in code. The
 * text has to be supplied through setText before the view is created.
 */
package com.belnedor.sdk.window;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class LogDialog extends DialogFragment {

	private EditText editText;
	private String str;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return initView();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets a full-screen black theme with no title bar in onCreate, so it applies before the
		// dialog is built.
		setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
	}
	
	private View initView(){
		LinearLayout linearLayout = new LinearLayout(getActivity());
		// A single MATCH_PARENT params object is shared by the layout, the scroll view and the
		// text field.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		linearLayout.setLayoutParams(layoutParams);
		linearLayout.setBackgroundResource(android.R.color.white);
		ScrollView scrollView = new ScrollView(getActivity());
		scrollView.setLayoutParams(layoutParams);
		editText = new EditText(getActivity());
		editText.setLayoutParams(layoutParams);
		editText.setText(str);
		scrollView.addView(editText);
		linearLayout.addView(scrollView);
		return linearLayout;
	}
	
	public void setText(String string){
		// The text is stored only while the EditText has not been built. Once onCreateView has
		// run, later calls change nothing.
		if(editText == null){
			str = string;
		}
	}
	
}
