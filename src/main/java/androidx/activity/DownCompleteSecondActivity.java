/*
 * Shows the finished downloads of one title, passed in as a serialized list, sorted by
 * video_position with the first entry's name as the screen title. Tapping a row opens
 * OfflineActivity for that entity, and the ivMore button opens a bottom sheet to delete it.
 * Confirming a deletion updates the list on screen and asks the local download service on loopback
 * to drop the resource. It then removes the entity through DownloadDbManager and posts a
 * DownloadStatusChangeEvent on the default EventBus.
 */
package androidx.activity;

import android.content.Context;
import com.dormelor.sdk.library.ImageLoader;
import com.dormelor.sdk.library.HttpHelper;
import com.dormelor.sdk.library.DownloadDbManager;
import com.blankj.utilcode.util.ConvertUtils;
import org.greenrobot.eventbus.EventBus;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.BaseApp;
import com.ParentActivity;
import com.cardten.csgs.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.event.DownloadStatusChangeEvent;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.other.xgltable.XgloVideoDownloadEntity;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Response;

public class DownCompleteSecondActivity extends ParentActivity {
    public TextView tvTitle, tvEmpty;
    public RecyclerView recyclerView;
    public CompleteAdapter completeAdapter;


    /**
     * Replaced in initData by the list read from the intent extras.
     */
    private List<XgloVideoDownloadEntity> entityList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xglo_activity_download_complete_second);

        initViews();
        initData();
    }

    private void initViews() {
        tvTitle = findViewById(R.id.tvTitle);
        tvEmpty = findViewById(R.id.tvEmpty);
        recyclerView = findViewById(R.id.recyclerView);
        findViewById(R.id.ivBack).setOnClickListener(this::finishOnBack);
        completeAdapter = new CompleteAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        completeAdapter.bindToRecyclerView(recyclerView);
        completeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                XgloVideoDownloadEntity entitys = (XgloVideoDownloadEntity) adapter.getData().get(position);
                OfflineActivity.invoke(DownCompleteSecondActivity.this, entitys);
            }
        });
        completeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                XgloVideoDownloadEntity item = (XgloVideoDownloadEntity) adapter.getData().get(position);
                showDeleteDialog(item, position);
            }
        });
    }

    private void finishOnBack(View view) {
        finish();
    }

    /**
     * The list must itself be Serializable, such as an ArrayList, because it is cast and stored
     * under entityList; initData reads it back by that key.
     */
    public static void invoke(Context context, List<XgloVideoDownloadEntity> entity) {
        Intent intent = new Intent(context, DownCompleteSecondActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("entityList", (Serializable) entity);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    // 删除下载确认弹窗
    private void showDeleteDialog(XgloVideoDownloadEntity entitys, int position) {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, com.meishu.sdk.R.style.Theme_Design_Light_BottomSheetDialog);
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_delete, null);
        bottomSheetDialog.setContentView(inflate);
        bottomSheetDialog.show();

        TextView tvDelete = inflate.findViewById(R.id.tvDelete);
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is removed from the screen first. The local download service is then
                // asked to delete the resource, the entity is passed to DownloadDbManager, and a change event is
                // posted.
                completeAdapter.remove(position);
                if (completeAdapter.getData().size() > 0) {
                    tvEmpty.setVisibility(View.GONE);
                } else {
                    tvEmpty.setVisibility(View.VISIBLE);
                }

                String url = "http://127.0.0.1:" + BaseApp.port + "/download_control?resource=" + entitys.getStreamid() + "&type=5";
                // The request runs asynchronously and its outcome is only logged, so the database
                // removal and event below happen whatever the service answers.
                delDownloadVideo(url);

                DownloadDbManager.getInstance().delete(entitys);
                // 发送下载状态变化事件
                EventBus.getDefault().post(new DownloadStatusChangeEvent());
                bottomSheetDialog.dismiss();
            }
        });
        inflate.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
    }

    public void initData() {
        // Reads back the list that invoke stored under entityList.
        entityList = (List<XgloVideoDownloadEntity>) getIntent().getExtras().getSerializable("entityList");
        // Sorts ascending by video_position using subtraction, e.g. positions 3, 1, 2 become 1, 2,
        // 3.
        Collections.sort(entityList, (o1, o2) -> {
            return o1.getVideo_position() - o2.getVideo_position();
        });

        // The title comes from the first entry after sorting.
        tvTitle.setText(entityList.get(0).getName());
        completeAdapter.replaceData(entityList);
        // Hides the empty hint when entries exist; otherwise tvEmpty keeps the visibility it had.
        if(entityList.size()>0){
            tvEmpty.setVisibility(View.GONE);
        }
    }

    public class CompleteAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<XgloVideoDownloadEntity, BaseViewHolder> {

        public CompleteAdapter() {
            super(R.layout.item_download_complete_second);
        }

        @Override
        public void convert(BaseViewHolder helper, XgloVideoDownloadEntity item) {
            helper.setText(R.id.tvTitle, item.getComplete_name());

            ImageView ivPic = helper.getView(R.id.ivPic);
            ImageLoader.instance.load(ivPic, item.getCoverUrl());
            // The byte count is turned into a readable unit by ConvertUtils.
            helper.setText(R.id.tvSize, ConvertUtils.byte2FitMemorySize(item.getSize()));
            // Registering ivMore is what lets the child click listener in initViews open the
            // delete sheet.
            helper.addOnClickListener(R.id.ivMore);
        }
    }

    /**
     * Sends a GET to the given url through HttpHelper and only logs success or the IOException; no
     * caller receives the result.
     */
    public void delDownloadVideo(String url) {
        Log.i("===devtag", "下载链接为：" + url);

        HttpHelper.get(url, new HttpHelper.Callback() {

            @Override
            public void onFailure(IOException e) {
                Log.i("==devtag", "get失败：" + e.toString());
            }

            @Override
            public void onSuccess(Response response) {
                Log.i("==devtag", "成功");
            }
        });
    }

}
