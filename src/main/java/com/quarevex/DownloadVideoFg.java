/*
 * Lists downloads that are still in progress, one row per entity, showing progress plus either a
 * transfer rate or a status label. loadData hands its list to DownloadAdapter unchanged. Tapping a
 * row flips the entity's status locally and sends a control request over HTTP, either to the local
 * download server at BaseApp.port or to the entity's own download URL. The more icon opens a
 * bottom sheet that removes the row, tells the server to drop the stream, deletes the database
 * record and posts a DownloadStatusChangeEvent. initViews must run before loadData.
 */
package com.quarevex;

import android.os.Bundle;
import com.dormelor.sdk.library.Logger;
import com.dormelor.sdk.library.HttpHelper;
import com.blankj.utilcode.util.ConvertUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.BaseApp;
import com.cardten.csgs.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.event.DownloadStatusChangeEvent;
import com.dormelor.sdk.library.DownloadDbManager;
import org.greenrobot.eventbus.EventBus;
import com.dormelor.sdk.library.ImageLoader;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.http.apibean.DownloadInfoEntry;
import com.other.xgltable.XgloVideoDownloadEntity;

import java.io.IOException;
import java.util.List;

import okhttp3.Response;

public class DownloadVideoFg extends BaseFg {
    public TextView tvEmpty;
    public RecyclerView recyclerView;
    public DownloadAdapter downloadAdapter;

    private void initViews(View view) {
        tvEmpty = (TextView) view.findViewById(R.id.tvEmpty);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        downloadAdapter = new DownloadAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        downloadAdapter.bindToRecyclerView(recyclerView);

        downloadAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                XgloVideoDownloadEntity entity = (XgloVideoDownloadEntity) adapter.getData().get(position);
                // Status codes match statusText: 1 is waiting, 2 downloading, 3 paused and 5
                // error.
                int downloadStatus = entity.getDownloadInfoEntry().getDownload_status();
                // A waiting or downloading item is marked paused at once, and the server gets a
                // type=4 control request for its resource. Any other status, including an error,
                // is marked downloading and its down_url is requested.
                if (downloadStatus == 2
                        || downloadStatus == 1) {
                    entity.getDownloadInfoEntry().setDownload_status(3);
                    changeStatus("http://127.0.0.1:" + BaseApp.port +
                            "/download_control?resource=" + entity.getDownloadInfoEntry().getResource() + "&type=4");
                } else {
                    entity.getDownloadInfoEntry().setDownload_status(2);
                    changeStatus(entity.getDown_url());
                    // Only this branch posts the change event; the pause branch above does not.
                    EventBus.getDefault().post(new DownloadStatusChangeEvent());
                }
                // The status set locally is drawn immediately, before any server reply arrives.
                downloadAdapter.notifyDataSetChanged();
            }
        });
        downloadAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                showDeleteDialog((XgloVideoDownloadEntity) adapter.getData().get(position), position);
            }
        });

    }

    public static DownloadVideoFg newInstance(int type) {
        DownloadVideoFg downloadVideoFg = new DownloadVideoFg();
        Bundle bundle = new Bundle();
        bundle.putInt("resourceType", type);
        downloadVideoFg.setArguments(bundle);
        return downloadVideoFg;
    }

    @Override
    public int initResourceid() {
        return R.layout.xglo_activity_download_video;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    public class DownloadAdapter extends BaseQuickAdapter<XgloVideoDownloadEntity, BaseViewHolder> {
        public DownloadAdapter() {
            super(R.layout.xglo_item_downnloading_video);
        }

        @Override
        public void convert(BaseViewHolder helper, XgloVideoDownloadEntity item) {
            helper.setText(R.id.tvTitle, item.getComplete_name());
            ImageLoader.instance.load((ImageView) helper.getView(R.id.ivPic), item.getCoverUrl());
            DownloadInfoEntry entry = item.getDownloadInfoEntry();
            // download_percent is passed straight to the progress bar.
            helper.setProgress(com.dormelor.sdk.R.id.progressBar, entry.getDownload_percent());

            // Only status 2 shows the rate per second and the colored progress background. Every
            // other status gets the grey background and a text label, and visibility is set both
            // ways because holders are recycled.
            if (entry.getDownload_status() == 2) {
                helper.setBackgroundRes(com.dormelor.sdk.R.id.progressBar, R.drawable.xglo_shape_download_video_progress);
                helper.setVisible(R.id.tvState, false);
                helper.setVisible(R.id.tvRate, true);
                helper.setText(R.id.tvRate, ConvertUtils.byte2FitMemorySize(entry.getDownload_rate()) + "/s");
            } else {
                helper.setBackgroundRes(com.dormelor.sdk.R.id.progressBar, R.drawable.xglo_shape_download_video_progress_grey);
                helper.setVisible(R.id.tvState, true);
                helper.setText(R.id.tvState, statusText(entry.getDownload_status()));
                helper.setVisible(R.id.tvRate, false);
            }
            helper.setText(R.id.tvSize, ConvertUtils.byte2FitMemorySize(entry.getDownload_size()));
            helper.addOnClickListener(R.id.ivMore);
        }

        /**
         * Codes without a branch, such as 4, give an empty label.
         */
        public final String statusText(int downloadStatus) {
            String text = "";
            if (downloadStatus == 2) {
                text = "下载中";
            } else if (downloadStatus == 3) {
                text = "暂停中";
            } else if (downloadStatus == 1) {
                text = "等待中...";
            } else if (downloadStatus == 5) {
                text = "下载错误,点击重试";
            }
            return text;
        }
    }

    private void showDeleteDialog(final XgloVideoDownloadEntity entity, final int position) {
        final BottomSheetDialog dialog = new BottomSheetDialog(getActivity(), com.meishu.sdk.R.style.Theme_Design_Light_BottomSheetDialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_bottom_delete, null);
        dialog.setContentView(view);
        dialog.show();
        View tvDelete = view.findViewById(R.id.tvDelete);
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the row at the position captured when the sheet opened, then sets the
                // empty label from the rows that remain.
                downloadAdapter.remove(position);
                if (downloadAdapter.getData().size() > 0) {
                    tvEmpty.setVisibility(View.GONE);
                } else {
                    tvEmpty.setVisibility(View.VISIBLE);
                }
                // Deletion addresses the server by stream id with type=5, while pausing uses the
                // download entry's resource with type=4.
                changeStatus("http://127.0.0.1:" + BaseApp.port +
                        "/download_control?resource=" + entity.getStreamid() + "&type=5");
                DownloadDbManager.getInstance().delete(entity);
                EventBus.getDefault().post(new DownloadStatusChangeEvent());
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public void changeStatus(String url) {
        Logger.debug("=========>>> 下载链接为：" + url);
        // Success and failure are only logged, so a status set locally stays on screen even when
        // the request fails.
        HttpHelper.get(url, new HttpHelper.Callback() {
            @Override
            public void onFailure(IOException failure) {
                android.util.Log.i("==wangyi", "get失败：" + failure.toString());
            }

            @Override
            public void onSuccess(Response response) {

                android.util.Log.i("==wangyi", "成功");
            }
        });
    }

    public void loadData(List<XgloVideoDownloadEntity> listNew) {
        // There is no comparison with earlier data: every non-empty list replaces the adapter
        // contents.
        if (listNew.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);
            downloadAdapter.replaceData(listNew);
        } else {
            // An empty list hides the recycler but leaves the adapter's earlier rows in place.
            recyclerView.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
