/*
 * Adds a clear button to a text field. The icon is loaded once and occupies the right compound
 * drawable slot only while the text is non-empty. A touch released over that right-hand area
 * empties the field, and the resulting text change hides the icon again.
 */
package com.belnedor.sdk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.belnedor.sdk.center.MResource;

/**
 * 输入框：有内容时右侧显示清除图标，点击图标清空内容
 */
public class ClearEditText extends EditText {
    private Drawable clearIcon;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int id = MResource.getIdByDrawable(context, "game_sdk_clearicon");
        if (id != 0) {
            clearIcon = context.getDrawable(id);
            // setCompoundDrawables draws nothing without bounds, so the intrinsic size is set
            // here.
            clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        }
        // Applies the icon state for any text already present at construction.
        showClearIcon(length() > 0);
    }

    private void showClearIcon(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // The left, top and bottom drawables are kept; only the right slot changes.
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearIcon : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release is consumed, and only while the icon is showing; if the drawable
        // resource was not found, the right slot stays empty and every touch goes to the normal
        // handler.
        if (getCompoundDrawables()[2] != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        showClearIcon(text.length() > 0);
    }
}
