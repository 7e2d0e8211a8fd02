/*
 * A feedback dialog owned by a FeedbackActivity, where the user types text, may attach an image
 * and sends both in one POST request. Image picking goes through the activity: a tap on the image
 * asks it for permission, and it later passes the result back through loadImgFile and setImgUrl. A
 * reply makes the activity reload its list before the dialog closes. Views are bound in onCreate,
 * so the public view fields stay null until the first show.
 */
package com.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.FeedbackActivity;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cardten.csgs.R;
import com.dormelor.sdk.library.ClickThrottle;
import com.dormelor.sdk.library.ImageLoader;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallbackProxy;
import com.http.api.PostFeedbackApi;
import com.http.model.HttpData;
import com.other.AppUtils;

import java.io.File;

import okhttp3.Call;

public class FeedbackDg extends Dialog {

    public FeedbackDg(FeedbackActivity act) {
        super(act);
        activity = act;
    }

    public FeedbackActivity activity;
    public EditText etContent;
    public TextView tvCommit;
    public ImageView ivImg;
    /**
     * Mirrors whether the text is empty onto the submit button: grey and not clickable when empty,
     * green with white text and clickable otherwise.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (TextUtils.isEmpty(s)) {
                tvCommit.setBackgroundResource(R.drawable.xglo_sp_grey_status_5);
                tvCommit.setTextColor(activity.getResources().getColor(R.color.common_h2));
                tvCommit.setClickable(false);
            } else {
                tvCommit.setBackgroundResource(R.drawable.xglo_sp_green_status_5);
                tvCommit.setTextColor(activity.getResources().getColor(com.kwad.sdk.R.color.white));
                tvCommit.setClickable(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void onCloseClick(View view) {
        KeyboardUtils.hideSoftInput(getWindow());
        dismiss();
    }
    /**
     * Sent with the feedback as is; it stays the empty string unless setImgUrl is called.
     */
    public String imgUrl = "";

    /**
     * The text is not trimmed, so whitespace-only text passes this check. The check is still
     * needed because setOnClickListener in onCreate makes the button clickable before anything is
     * typed.
     */
    private void apiSend() {
        String content = etContent.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort("反馈内容不能为空");
            return;
        }
        // Blocks a second post while the request is in flight; onHttpEnd turns the button back on.
        tvCommit.setClickable(false);
        EasyHttp.post(activity).api(new PostFeedbackApi().setParams(content, imgUrl)).request(new HttpCallbackProxy<HttpData>(activity) {
            @Override
            public void onHttpEnd(Call call) {
                // Runs after both success and failure, so the button is always re-enabled.
                super.onHttpEnd(call);
                tvCommit.setClickable(true);
            }

            @Override
            public void onHttpFail(Throwable t) {
                super.onHttpFail(t);
                ToastUtils.showShort("提交失败，请稍后再试");
            }

            // A reply that arrives counts as handled even when the server reports failure: the
            // text is cleared, the list refreshed and the dialog closed either way, and only the
            // toast differs. A failed send keeps the text.
            @Override
            public void onHttpSuccess(HttpData data) {
                etContent.setText("");
                if (data.isRequestSuccess()) {
                    ToastUtils.showShort("提交成功");
                } else {
                    ToastUtils.showShort(data.getMessage());
                }
                // Passes true for both of the activity's flags when it reloads its list.
                activity.apiFeedBackList(true, true);
                dismiss();
            }
        });
        // Runs as soon as the request is queued, not when it ends.
        KeyboardUtils.hideSoftInput(activity);
    }

    private void onImageClick(View view) {
        activity.checkPhotoPermission();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * ivImg is bound in onCreate, so the dialog must have been shown before this is called.
     */
    public void loadImgFile(File file) {
        ImageLoader.instance.load(ivImg, file);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set, so it comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xglo_dg_feedback);
        setCanceledOnTouchOutside(false);

        View closeBtn = findViewById(R.id.xglo_rl_closeBtn);
        closeBtn.setOnClickListener(this::onCloseClick);

        ivImg = (ImageView) findViewById(R.id.xgloIvImg);
        ivImg.setOnClickListener(this::onImageClick);

        etContent = (EditText) findViewById(R.id.xglo_re_feedback_cotent);
        etContent.addTextChangedListener(textWatcher);
        etContent.requestFocus();

        tvCommit = findViewById(R.id.tvCommit);
        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ClickThrottle drops taps that come too close to the previous one, adding a
                // second guard beside the clickable flag.
                if (!ClickThrottle.isFastClick()) {
                    apiSend();
                }
            }
        });
    }

    /**
     * Only stores the URL for the next submit and does not upload anything.
     */
    public void setImgUrl(String url) {
        this.imgUrl = url;
    }
}
