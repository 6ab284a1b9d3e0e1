/*
 * A dialog that shows one string resource in the centre of the screen and closes itself once its
 * window loses focus. The two-argument constructor applies the live_dialog_all style.
 */
package com.solnovel.live.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.solnovel.live.R;

public class CenterTextDialog extends Dialog
{

    public CenterTextDialog(final Context context, final int res)
    {
        this(context, R.style.live_dialog_all,res);
    }

    // 构造函数
    public CenterTextDialog(final Context context, final int theme, final int res)
    {
        super(context, theme);
        this.setContentView(R.layout.alert_dialog_text_centered);
        super.getWindow().getAttributes().gravity = Gravity.CENTER;

        TextView msgText = findViewById(R.id.msg_text);
        // If the layout has no msg_text, the dialog shows without text instead of failing.
        if (msgText != null) {
            msgText.setText(res);
        }

    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus)
    {
        if (!hasFocus)
        {
            dismiss();
        }
    }
}
