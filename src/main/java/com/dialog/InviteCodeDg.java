/*
 * An invite-code dialog hosted by the activity of a MineFg. A tap on the confirm view sends the
 * trimmed code to the fragment's apiCheckCode and closes the dialog. An empty code leaves the
 * dialog open and shows no message.
 */
package com.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.cardten.csgs.R;
import com.quarevex.MineFg;

public class InviteCodeDg extends Dialog {

    public InviteCodeDg(MineFg fg) {
        super(fg.getActivity());
        mineFg = fg;
    }

    public MineFg mineFg;
    public EditText etInput;

    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * Looks the view up again instead of using the one from initView; the trimmed text must be
     * non-empty to be sent.
     */
    private void onSureClick(View view) {
        etInput = findViewById(R.id.xgloet_input);
        String code = etInput.getText().toString().trim();
        if (!TextUtils.isEmpty(code)) {
            mineFg.apiCheckCode(code);
            dismiss();
        }
    }

    private void initView() {
        etInput = findViewById(R.id.xgloet_input);
        View tvSure = findViewById(R.id.xglotv_sure);
        tvSure.setOnClickListener(this::onSureClick);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xglo_dg_invite_code);
        // An outside tap also closes this dialog, just as the close icon does.
        this.setCanceledOnTouchOutside(true);
        View ivClose = findViewById(R.id.xgloiv_close);
        ivClose.setOnClickListener(this::onCloseClick);
        initView();
    }
}
