/*
 * Shows the user's feedback conversation as a chat-like list and lets the user attach an image to
 * a new feedback dialog. On create, the list is fetched page by page through FeedbackApi. The
 * first page replaces the adapter data and scrolls to its last row, and pages fetched later by
 * pull-to-refresh are inserted above it. A cloud-controlled tip is decoded on a worker thread and
 * either shown as linked text or hidden. An image picked through checkPhotoPermission and
 * PictureHelper may be shrunk first, is then uploaded, and its returned URL goes to the open
 * FeedbackDg. FeedBackAdapter renders each entry as a user message with an optional service reply.
 */
package androidx.activity;

import android.Manifest;
import com.dormelor.sdk.library.Logger;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ClipboardUtils;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.BaseApp;
import com.ParentActivity;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cardten.csgs.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dialog.FeedbackDg;
import com.dormelor.sdk.library.PictureHelper;
import com.dormelor.sdk.library.AdConfigManager;
import com.dormelor.sdk.library.TimeUtils;
import com.dormelor.sdk.library.ImageLoader;
import com.dormelor.sdk.library.TextDecoder;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallbackProxy;
import com.http.api.FeedbackApi;
import com.http.api.UpdateImageApi;
import com.http.model.HttpData;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.widget.TitleView;

import java.io.File;
import java.util.List;

import okhttp3.Call;

public class FeedbackActivity extends ParentActivity {

    public ImageView feedbackImg;
    public TitleView titleView;
    public RecyclerView mRecyclerView;
    public FeedBackAdapter feedBackAdapter;
    public TextView tvAppTip;
    /**
     * Next page to request. It starts at 1 and advances only after a non-empty page arrives, so
     * after an empty answer the next request asks for the same number.
     */
    public int pageIndex = 1;//页码
    public SmartRefreshLayout mRefresh;

    /**
     * The FeedbackDg opened most recently. Upload results are delivered only to this dialog and
     * are dropped while it is null.
     */
    public FeedbackDg dialog;
    public RelativeLayout rlLayout;
    /**
     * Request code that onRequestPermissionsResult compares against before opening the picker.
     */
    private int PERMISSION_STORAGE = 1;

    /**
     * Inserts a whole page at position 0, above the rows already shown.
     */
    private void prependFeedbackList(List<FeedbackApi.Bean> feedbackDtoList) {

        feedBackAdapter.addData(0, feedbackDtoList);
    }

    /**
     * May be called from the compression worker thread. For that reason, the loading dialog and
     * the preview in FeedbackDg are updated through runOnUiThread before the upload starts. On
     * success, the returned URL is passed to the dialog, and onHttpEnd also hides the loading
     * dialog.
     */
    @SuppressLint("CheckResult")
    private void apiUploadImg(File file) {


        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                showDialog();

                if (dialog != null) {
                    dialog.loadImgFile(file);
                }
            }
        });


        EasyHttp.post(FeedbackActivity.this).api(new UpdateImageApi(1, file))
                .request(new HttpCallbackProxy<HttpData<UpdateImageApi.Bean>>(FeedbackActivity.this) {

                    @Override
                    public void onHttpEnd(Call call) {
                        super.onHttpEnd(call);
                        hideDialog();

                    }

                    @Override
                    public void onHttpSuccess(HttpData<UpdateImageApi.Bean> result) {


                        if (dialog != null) {

                            hideDialog();

                            Logger.debug("==========>>> 图片地址：" + result.getResult().getUrl());

                            dialog.setImgUrl(result.getResult().getUrl());
                        }
                    }
                });
    }


    /**
     * Each click builds a new FeedbackDg and stores it in dialog, so a later upload result goes to
     * the newest one.
     */
    private void showFeedbackDialog(View view) {

        dialog = new FeedbackDg(this);
        dialog.show();
    }

    private void exitPage() {

        finish();
    }

    public static void invoke(@NonNull Context context) {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }

    /**
     * Chooses its path by pageIndex, not by its flags. Page 1 replaces all rows and scrolls to the
     * last one; for example, 20 entries scroll to index 19. An empty first page changes nothing
     * and leaves pageIndex at 1. Any later page is prepended after 200 ms, but pageIndex advances
     * at once, so a refresh fired within that delay already asks for the following page.
     */
    private void updateInfoData(List<FeedbackApi.Bean> feedbackEntityList, boolean isRefresh, boolean isFirst) {


        if (pageIndex == 1) {
            if (feedbackEntityList != null && feedbackEntityList.size() > 0) {
                feedBackAdapter.replaceData(feedbackEntityList);
                mRecyclerView.getLayoutManager().scrollToPosition(feedbackEntityList.size() - 1);
                pageIndex++;
            }
        } else {

            mRefresh.postDelayed(() ->
                    prependFeedbackList(feedbackEntityList)
                    , 200);
            pageIndex++;


        }
    }

    /**
     * Reads and decodes the tip off the main thread. It then shows the tip on tvAppTip through
     * setLinkText, or hides the view when the decoded text is empty or null.
     */
    public void apiCloudTip() {

        new Thread(new Runnable() {
            @Override
            public void run() {

                String adTip = AdConfigManager.instance.getCloudTip();

                Logger.debug("=============>>>> cloud tip = " + adTip);
                String cloudTip = TextDecoder.INSTANCE.decode(adTip);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                        if (!TextUtils.isEmpty(cloudTip)) {

                            AdConfigManager.instance.setLinkText(cloudTip,tvAppTip);

                        } else {
                            tvAppTip.setVisibility(View.GONE);
                        }
                    }
                });

            }
        }).start();
    }

    /**
     * Only the opening call, with both flags true, resets to page 1. A pull-to-refresh passes
     * isFirst as false and asks for pageIndex as it stands, so each refresh gesture loads the next
     * page.
     */
    public void apiFeedBackList(boolean isRefresh, boolean isFirst) {

        if (isRefresh && isFirst) {
            pageIndex = 1;
        }
        showDialog();

        EasyHttp.post(this).api(new FeedbackApi().setParams(pageIndex))
                .request(new HttpCallbackProxy<HttpData<List<FeedbackApi.Bean>>>(this) {

                    @Override
                    public void onHttpEnd(Call call) {
                        super.onHttpEnd(call);

                        // Ends both refresh animations after each request, whether or not data
                        // came back.
                        mRefresh.finishRefresh();
                        mRefresh.finishLoadMore();
                    }

                    @Override
                    public void onHttpSuccess(HttpData<List<FeedbackApi.Bean>> result) {

                        hideDialog();
                        Logger.debug("============>>> 反馈列表 " + GsonUtils.toJson(result.getResult()));
                        // Rows change only when the response reports success and carries a
                        // non-empty page.
                        if (result.isRequestSuccess()) {

                            if (result.getResult() != null && result.getResult().size() > 0) {

                                updateInfoData(result.getResult(), isRefresh, isFirst);

                            }

                        }

                    }
                });
    }

    /**
     * Opens the picture picker at once when storage access is already granted. Otherwise it asks
     * for access, and onRequestPermissionsResult opens the picker if the user grants it.
     */
    public void checkPhotoPermission() {

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            //没有权限去申请权限
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSION_STORAGE);

        } else {
            PictureHelper.getInstance().selectPicture(this);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.xglo_at_feedbacklist);
        buildViews();
        initData();
        //获取云控文本
        apiCloudTip();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Each result is handed to PictureHelper, which reports a picked image through
        // selectPictureFinish. The crop and camera callbacks do nothing here.
        super.onActivityResult(requestCode, resultCode, data);

        PictureHelper.getInstance().handleActivityResult(this, requestCode, resultCode, data,
                new PictureHelper.PictureCallback() {
                    @Override
                    public void cropPictureFinish(String cropPath) {
                    }

                    @Override
                    public void selectPictureFinish(String path) {

                        File originFile = new File(path);

                        // Images larger than about 1 MB are scaled down and compressed before upload
                        if (originFile.length() > 1 * 1000 * 1000) {

                            // Shown before the worker starts so progress is visible during
                            // compression.
                            showDialog();

                            new Thread(new Runnable() {
                                @Override
                                public void run() {

                                    Logger.debug("============>>> 源文件大小 " + originFile.length());

                                    File file = null;
                                    try {
                                        // Decodes the image, scales it to 612 by 816, and saves it
                                        // to the album as an 80-quality JPEG, all on the worker
                                        // thread. A null result or any exception falls back to
                                        // uploading the original file.
                                        file = ImageUtils.save2Album(ImageUtils.compressByScale(ImageUtils.getBitmap(new File(path)), 612, 816), Bitmap.CompressFormat.JPEG, 80);
                                        if (file != null) {

                                            // The smaller file is uploaded. For example, a
                                            // 3,000,000-byte photo that compresses to 400,000
                                            // bytes sends the compressed copy, while a result that
                                            // comes out larger sends the original.
                                            if (file.length() < originFile.length()) {
                                                apiUploadImg(file);
                                            } else {
                                                apiUploadImg(originFile);
                                            }
                                            Logger.debug("============>>> 源文件大小压缩之后 " + file.length());
                                        } else {
                                            apiUploadImg(originFile);
                                        }
                                    } catch (Exception e) {
                                        apiUploadImg(originFile);
                                    }

                                }
                            }).start();


                        } else {
                            apiUploadImg(originFile);
                        }
                    }

                    @Override
                    public void takePhotoFinish(String photoPath) {


                    }
                });


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A different request code, an empty result array, or a refusal all end in the failure
        // toast.
        if (requestCode == PERMISSION_STORAGE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            PictureHelper.getInstance().selectPicture(this);
        } else {
            ToastUtils.showShort("手机sd卡权限授予失败 ");
        }
    }

    public void initData() {

        // Loads page 1 when the screen opens; both flags being true resets pageIndex.
        apiFeedBackList(true, true);
    }

    public void buildViews() {

        feedbackImg = findViewById(R.id.feedbackImg);
        feedbackImg.setOnClickListener(view -> showFeedbackDialog(view));

        titleView = findViewById(R.id.titleView);
        titleView.setOnClickLeftListener(() -> exitPage());

        tvAppTip = findViewById(R.id.tvAppTip);

        mRecyclerView = findViewById(R.id.xglomRecyclerView);
        mRefresh = findViewById(R.id.mRefresh);
        // Shown by the adapter while it has no rows, with feedback-specific text and image.
        View noDataView = LayoutInflater.from(this).inflate(R.layout.xglo_vw_no_data, null);
        TextView tvNotData = noDataView.findViewById(R.id.tv_not_data);
        tvNotData.setText("暂时还没有反馈哦~");

        ImageView rlImg = noDataView.findViewById(R.id.rl_img);

        rlImg.setImageResource(R.mipmap.icon_not_feedback);

        feedBackAdapter = new FeedBackAdapter();
        feedBackAdapter.setEmptyView(noDataView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Attaching through bindToRecyclerView lets the adapter find the child views used by the
        // click listeners registered below.
        feedBackAdapter.bindToRecyclerView(mRecyclerView);

        feedBackAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // convert registers child clicks only on the image view of rows that have an
                // image. The clicked entry's image address is passed to PhotoActivity.
                FeedbackApi.Bean feedbackEntity = (FeedbackApi.Bean) adapter.getItem(position);
                PhotoActivity.invoke(view.getContext(), feedbackEntity.getImg());
            }
        });


        // 刷新监听
        mRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                apiFeedBackList(true, false);

            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {


            }
        });

    }

    /**
     * Each row from xglo_it_feedback holds a user block and a service block. convert shows or
     * hides each part based on the entry's content, image and reply. Because rows are recycled,
     * both branches of each visibility and margin it changes are set explicitly.
     */
    public static class FeedBackAdapter extends BaseQuickAdapter<FeedbackApi.Bean, BaseViewHolder> {

        public FeedBackAdapter() {

            super(R.layout.xglo_it_feedback);
        }

        @Override
        public void convert(BaseViewHolder helper, FeedbackApi.Bean feedbackEntity) {

            // The whole user block is hidden when the entry has no text, even if it has an image.
            if (!TextUtils.isEmpty(feedbackEntity.getContent())) {
                helper.setGone(R.id.xglo_rl_user, true);
                helper.setText(R.id.xglo_user_content, feedbackEntity.getContent());

                // Create time is multiplied by 1000 before formatting, so it is taken as seconds;
                // for example, 1,500 becomes 1,500,000 ms.
                helper.setText(R.id.xglo_user_time, TimeUtils.formatTime(feedbackEntity.getCreate_time() * 1000L));
                helper.addOnLongClickListener(R.id.xglo_user_content);
                // Long-pressing the user text copies it to the clipboard and consumes the event.
                helper.getView(R.id.xglo_user_content).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {

                        ClipboardUtils.copyText(feedbackEntity.getContent());
                        ToastUtils.showShort("已复制到剪切板");
                        return true;
                    }
                });
                if (!TextUtils.isEmpty(feedbackEntity.getImg())) {

                    helper.setGone(R.id.xglo_ivImg, true);
                    ImageView iv = (ImageView) helper.getView(R.id.xglo_ivImg);
                    helper.addOnClickListener(R.id.xglo_ivImg);

                    ImageLoader.instance.load(iv, feedbackEntity.getImg());
                } else {
                    helper.setGone(R.id.xglo_ivImg, false);
                }
                // The user avatar comes from the app-wide system config rather than the entry, so
                // every user row shows the same picture.
                ImageLoader.instance.loadAvatar((ImageView) helper.getView(R.id.xglo_iv_user_avatar),BaseApp.getInstance().getSysConf().getUser_avatar());

            } else {
                helper.setGone(R.id.xglo_rl_user, false);
            }

            LinearLayout llService = helper.getView(R.id.xglo_ll_service);
            LinearLayout topLayout = helper.getView(R.id.xglo_topLayout);

            // With no reply, topLayout is shown in place of the service block. With a reply, the
            // service block replaces it.
            if (TextUtils.isEmpty(feedbackEntity.getReply())) {
                topLayout.setVisibility(View.VISIBLE);
                llService.setVisibility(View.GONE);
            } else {
                topLayout.setVisibility(View.GONE);
                llService.setVisibility(View.VISIBLE);

                // Keeps the layout's own top margin so a recycled row can get it back.
                if (llService.getTag(R.id.xglo_ll_service) == null) {
                    llService.setTag(R.id.xglo_ll_service, ((LinearLayout.LayoutParams) llService.getLayoutParams()).topMargin);
                }
                // A reply with no user text sits at the top of the row, so the divider is hidden
                // and the top margin is set to 0. Otherwise the margin saved in the tag is
                // restored, undoing a 0 left by an earlier reply-only entry on the same recycled
                // view.
                if (TextUtils.isEmpty(feedbackEntity.getContent())){

                    helper.setGone(R.id.xglo_serverLine, false);
                    ((LinearLayout.LayoutParams)((LinearLayout)helper.getView(R.id.xglo_ll_service)).getLayoutParams()).topMargin = 0;
                    ((LinearLayout.LayoutParams)((LinearLayout)helper.getView(R.id.xglo_ll_service)).getLayoutParams()).topMargin = 0;

                } else {
                    helper.setGone(R.id.xglo_serverLine, true);
                    ((LinearLayout.LayoutParams) llService.getLayoutParams()).topMargin = (Integer) llService.getTag(R.id.xglo_ll_service);
                }


                // Like the user avatar, the service avatar comes from the system config.
                ImageLoader.instance.loadAvatar((ImageView) helper.getView(R.id.xglo_iv_service_avatar),BaseApp.getInstance().getSysConf().getService_avatar());

                TextView tv =helper.getView(R.id.xglo_tv_service_content);
                // The reply goes through setLinkText, the same helper used for the cloud tip,
                // rather than plain setText.
                AdConfigManager.instance.setLinkText(feedbackEntity.getReply(),tv);

                // Reply time is also treated as seconds and multiplied by 1000 before formatting.
                helper.setText(R.id.xglo_tv_service_time, TimeUtils.formatTime(feedbackEntity.getReply_at() * 1000L));
                ((LinearLayout.LayoutParams)((LinearLayout)helper.getView(R.id.xglo_ll_service)).getLayoutParams()).bottomMargin = SizeUtils.dp2px(15.0F);
                // Long-pressing the reply copies it to the clipboard and consumes the event.
                helper.getView(R.id.xglo_tv_service_content).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {

                        ClipboardUtils.copyText(feedbackEntity.getReply());
                        ToastUtils.showShort("已复制到剪切板");
                        return true;
                    }
                });
            }


        }
    }


}
