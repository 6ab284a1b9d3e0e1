/*
 * Footer view for XListView built from an inflated layout. setState swaps the hint text and shows
 * the spinner only while loading. getBottomMargin and setBottomMargin read and write the content's
 * bottom margin. hide collapses the content's height to 0 and show restores it to wrap its
 * content.
 */
package com.solnovel.live.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnovel.live.R;

/**
 * The load-more footer of XListView. States: 0 normal, 1 ready to load, 2 loading, 3 all loaded,
 * 4 nothing to show, 5 load error.
 */
public class XListViewFooter extends LinearLayout {

    /**
     * The array is indexed by state number, so its order must match the state numbers; a state
     * outside 0..5 throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] HINTS = { R.string.footer_hint_load_normal, R.string.footer_hint_load_ready,
            R.string.load_ing, R.string.load_full, R.string.load_empty, R.string.load_error };

    private final View content;
    private final TextView hintView;
    private final View progressBar;

    public XListViewFooter(Context context) {
        super(context);
        addView(LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null),
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        content = findViewById(R.id.xlistview_footer_content);
        hintView = findViewById(R.id.xlistview_footer_hint_text);
        progressBar = findViewById(R.id.xlistview_footer_progressbar);
    }

    public void setState(int state) {
        // INVISIBLE rather than GONE keeps the bar's space in the layout, so the hint does not
        // move between states.
        progressBar.setVisibility(state == 2 ? View.VISIBLE : View.INVISIBLE);
        hintView.setText(HINTS[state]);
    }

    public int getBottomMargin() {
        return ((LayoutParams) content.getLayoutParams()).bottomMargin;
    }

    public void setBottomMargin(int height) {
        // Negative values are ignored and the margin keeps its last value; a value of 0 is
        // accepted.
        if (height < 0) {
            return;
        }
        LayoutParams params = (LayoutParams) content.getLayoutParams();
        params.bottomMargin = height;
        content.setLayoutParams(params);
    }

    public void hide() {
        LayoutParams params = (LayoutParams) content.getLayoutParams();
        // With height 0 the footer stays in the list but takes up no space.
        params.height = 0;
        content.setLayoutParams(params);
    }

    public void show() {
        LayoutParams params = (LayoutParams) content.getLayoutParams();
        params.height = LayoutParams.WRAP_CONTENT;
        content.setLayoutParams(params);
    }
}
