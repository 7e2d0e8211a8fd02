/*
 * A notice dialog that shows a supplied text with links and saves the user's choice in
 * PreferenceStore. Agreeing sets a boolean flag, and declining stores the current time under a
 * separate key. Outside taps and the back key are ignored, so only one of the two buttons closes
 * it.
 */
package com.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cardten.csgs.R;
import com.dormelor.sdk.library.AdConfigManager;
import com.dormelor.sdk.library.AppConstants;
import com.dormelor.sdk.library.PreferenceStore;

public class GuanNoticeDg extends Dialog {

    private String guanNotice;

    public GuanNoticeDg(Context cxt, String guanNotice) {
        super(cxt);
        this.guanNotice = guanNotice;
    }

    /**
     * Stores the refusal time in epoch milliseconds instead of a flag, and leaves the agree key
     * unset.
     */
    private void onNotAgreeClick(View view) {
        String key = AppConstants.instance.getGuanNoticeNoKey();
        PreferenceStore.getInstance().putLong(key, System.currentTimeMillis());
        dismiss();
    }

    private void onAgreeClick(View view) {
        String key = AppConstants.instance.getGuanNoticeKey();
        PreferenceStore.getInstance().putBoolean(key, true);
        dismiss();
    }

    private void showPrivacyTip() {
        TextView textview = findViewById(R.id.xglotvTip);
        textview.setText(guanNotice);
        // Sets the plain text first, then gives the same string and view to setLinkText.
        AdConfigManager.instance.setLinkText(guanNotice, textview);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xglo_dg_guan_notice);

        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        // A dimAmount of 0.6 darkens the content behind by 60 percent, and FLAG_DIM_BEHIND turns
        // the dimming on.
        params.dimAmount = 0.6f;
        window.setAttributes(params);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        this.setCanceledOnTouchOutside(false);
        View btnNotAgree = findViewById(R.id.xglotvNotAgree);
        btnNotAgree.setOnClickListener(this::onNotAgreeClick);
        View btnAgree = findViewById(R.id.xglotvAgree);
        btnAgree.setOnClickListener(this::onAgreeClick);

        showPrivacyTip();
    }

    @Override
    public boolean onKeyDown(int i, @NonNull KeyEvent keyEvent) {
        // Consuming the back key keeps the dialog open; other keys get the default handling.
        if (i == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(i, keyEvent);
    }
}
