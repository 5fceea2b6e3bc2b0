/*
 * Top bar of the web page, laid out as a horizontal row with its children centred vertically. The
 * constructor adds the back button before the layout's own children are put in, so the button is
 * always first. Its click action is set later through setLeftBtnClickListener.
 */
package com.common.lib.strappingoddpwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratia.ninefuncdk.R;

/**
 * The web page's top bar: a back button first, then the children the layout puts in it.
 */
public class StruggledPaced extends LinearLayout {
    private final TextView leftButton;

    public StruggledPaced(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        leftButton = new TextView(context);
        leftButton.setText(R.string.back);
        leftButton.setTextColor(context.getResources().getColor(R.color.button_text));
        leftButton.setBackgroundResource(R.drawable.button_bg);
        leftButton.setPadding(padding, padding / 2, padding, padding / 2);
        // Added in the constructor, ahead of any children the inflater adds, so this button sits
        // at index 0 at the left.
        addView(leftButton);
    }

    public void setLeftBtnClickListener(View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }
}
