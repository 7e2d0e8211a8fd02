/*
 * A loading dialog built by the factory method, which inflates a fixed layout, applies the
 * gif_loading_dialog theme, wraps the content size and lets an outside tap close the dialog.
 */
package com.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cardten.csgs.R;

public class GifLoadingDg extends Dialog {

    public GifLoadingDg(Context context) {
        // A theme id of 0 makes Dialog use the context's default dialog theme.
        this(context, 0);
    }

    public static GifLoadingDg instance(Context context) {
        View view = View.inflate(context, R.layout.xglo_dg_gif_loading, null);
        GifLoadingDg dialog = new GifLoadingDg(context, R.style.gif_loading_dialog);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public GifLoadingDg(Context context, int themeResId) {
        super(context, themeResId);
    }
}
