/*
 * A notice dialog with one agree button that writes true under the same key GuanNoticeDg uses for
 * agreeing, then closes. It dims the screen and blocks outside taps and the back key, so that
 * button is the only way out.
 */
package com.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.cardten.csgs.R;
import com.dormelor.sdk.library.AppConstants;
import com.dormelor.sdk.library.PreferenceStore;

public class SystimeNoticeDg extends Dialog {

    public SystimeNoticeDg(Context cxt) {
        super(cxt);
    }

    private void onAgreeClick(View view) {
        String key = AppConstants.instance.getGuanNoticeKey();
        // Because the key is shared, agreeing here has the same stored effect as agreeing in
        // GuanNoticeDg.
        PreferenceStore.getInstance().putBoolean(key, true);
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dg_systime_notice);

        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.6f;
        window.setAttributes(params);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        this.setCanceledOnTouchOutside(false);
        View btnAgree = findViewById(R.id.xglotvAgree);
        btnAgree.setOnClickListener(this::onAgreeClick);
    }

    @Override
    public boolean onKeyDown(int i, @NonNull KeyEvent keyEvent) {
        // Consumes the back key so it cannot dismiss the dialog.
        if (i == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(i, keyEvent);
    }
}
