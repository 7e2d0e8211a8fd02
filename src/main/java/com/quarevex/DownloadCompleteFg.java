/*
 * Shows finished downloads as rows, one per distinct getId value, and lets the user open or delete
 * them. loadData is the entry point: it groups the entities, sums their sizes into
 * DownloadCompleteBean rows and hands them to CompleteAdapter. Tapping a row opens either an
 * episode list or the offline player. The row's more icon opens a bottom sheet whose delete
 * removes the row, asks the local download server at BaseApp.port to drop each stream, deletes the
 * database records and posts a DownloadStatusChangeEvent. initViews must run before loadData,
 * because loadData uses the views and adapter it creates.
 */
package com.quarevex;

import android.os.Bundle;
import com.dormelor.sdk.library.HttpHelper;
import com.blankj.utilcode.util.SDCardUtils;
import com.blankj.utilcode.util.ConvertUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.DownCompleteSecondActivity;
import androidx.activity.OfflineActivity;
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
import com.http.apibean.DownloadCompleteBean;
import com.other.xgltable.XgloVideoDownloadEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Response;

public class DownloadCompleteFg extends BaseFg {
    public TextView tvEmpty;
    public TextView tvsdcard;
    public RecyclerView recyclerView;
    public CompleteAdapter completeAdapter;
    /**
     * Row list reused across loads: loadData clears and refills this same list rather than
     * creating a new one.
     */
    public List<DownloadCompleteBean> downloadCompleteBeans = new ArrayList<>();
    /**
     * The last list loadData built rows from, kept so an equal list on the next call can skip the
     * rebuild; it stays null until the first non-empty load.
     */
    public List<XgloVideoDownloadEntity> completeListOld;

    private void initViews(View view) {
        tvEmpty = view.findViewById(R.id.tvEmpty);
        tvsdcard = view.findViewById(R.id.tvsdcard);
        recyclerView = view.findViewById(R.id.recyclerView);
        completeAdapter = new CompleteAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        completeAdapter.bindToRecyclerView(recyclerView);

        completeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DownloadCompleteBean data = (DownloadCompleteBean) adapter.getData().get(position);
                // Each group holds at least one entity, because loadData creates a group only
                // while adding an entity to it, so get(0) below has an element; groups of two or
                // more open the episode list instead.
                if (data.getListBeans().size() > 1) {
                    DownCompleteSecondActivity.invoke(getActivity(), data.getListBeans());
                } else {
                    OfflineActivity.invoke(getActivity(), data.getListBeans().get(0));
                }

            }
        });
        completeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is captured here and used later, when the user confirms the delete
                // in the sheet.
                showDeleteDialog((DownloadCompleteBean) adapter.getData().get(position), position);
            }
        });
        // Used space is total minus available internal storage, and both values are formatted into
        // readable units: 64 GB total with 20 GB free shows 44 GB used and 20 GB available.
        tvsdcard.setText("已用" + ConvertUtils.byte2FitMemorySize(SDCardUtils.getInternalTotalSize() - SDCardUtils.getInternalAvailableSize()) + "，可用" + ConvertUtils.byte2FitMemorySize(SDCardUtils.getInternalAvailableSize()));
    }

    public static DownloadCompleteFg newInstance(int type) {
        DownloadCompleteFg downloadCompleteFg = new DownloadCompleteFg();
        Bundle bundle = new Bundle();
        // The type goes into the arguments bundle, which Android restores when it recreates the
        // fragment.
        bundle.putInt("resourceType", type);
        downloadCompleteFg.setArguments(bundle);
        return downloadCompleteFg;
    }

    @Override
    public int initResourceid() {
        return R.layout.xglo_fragment_download_complete;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the base call, so the view passed in is ready for the findViewById lookups in
        // initViews.
        initViews(view);
    }

    public class CompleteAdapter extends BaseQuickAdapter<DownloadCompleteBean, BaseViewHolder> {

        public CompleteAdapter() {
            super(R.layout.xglo_item_downnload_complete_video);
        }

        @Override
        public void convert(BaseViewHolder helper, DownloadCompleteBean item) {
            // The first entity of the group supplies the cover for the whole row and, below, its
            // title.
            XgloVideoDownloadEntity videoDownloadEntity = item.getListBeans().get(0);
            ImageLoader.instance.load((ImageView) helper.getView(R.id.ivPic), videoDownloadEntity.getCoverUrl());
            // Multi-episode rows show the episode count and getName. Single rows explicitly clear
            // the count, because recycled holders may still show an earlier row's text, and use
            // getComplete_name.
            if (item.getListBeans().size() > 1) {
                helper.setText(R.id.tvSetNum, "共" + item.getListBeans().size() + "集");
                helper.setText(R.id.tvTitle, videoDownloadEntity.getName());
            } else {
                helper.setText(R.id.tvSetNum, "");
                helper.setText(R.id.tvTitle, videoDownloadEntity.getComplete_name());
            }
            // countSize is the group's byte total summed in loadData.
            helper.setText(R.id.tvSize, ConvertUtils.byte2FitMemorySize(item.getCountSize()));
            // Registers the more icon as a child click target so the onItemChildClick listener
            // receives its taps.
            helper.addOnClickListener(R.id.ivMore);

        }
    }

    private void showDeleteDialog(final DownloadCompleteBean data, final int position) {
        final BottomSheetDialog dialog = new BottomSheetDialog(getActivity(), com.meishu.sdk.R.style.Theme_Design_Light_BottomSheetDialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_bottom_delete, null);
        dialog.setContentView(view);
        dialog.show();
        View tvDelete = view.findViewById(R.id.tvDelete);
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is removed first so the list updates at once, and the empty label then
                // follows the number of rows left.
                completeAdapter.remove(position);
                if (completeAdapter.getData().size() > 0) {
                    tvEmpty.setVisibility(View.GONE);
                } else {
                    tvEmpty.setVisibility(View.VISIBLE);
                }
                List<XgloVideoDownloadEntity> videoDownloadEntities = data.getListBeans();
                // Every episode in the group is handled. The local server gets a type=5 control
                // request keyed by the entity's stream id, then the record is deleted from the
                // database.
                for (int i = 0; i < videoDownloadEntities.size(); i++) {
                    handleDelete("http://127.0.0.1:" + BaseApp.port +
                            "/download_control?resource=" + videoDownloadEntities.get(i).getStreamid() + "&type=5");
                    DownloadDbManager.getInstance().delete(videoDownloadEntities.get(i));
                }
                // Subscribers to download changes receive this event after the deletes above have
                // been issued.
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

    public void handleDelete(String url) {
        android.util.Log.i("===wangyi", "下载链接为：" + url);
        // The request runs asynchronously and its outcome is only logged, so a failed server call
        // leaves the database deletion in place and nothing is retried.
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

    public void loadData(List<XgloVideoDownloadEntity> completeListNew) {

        if (completeListNew.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);
            // An equal list skips the rebuild, so repeated identical updates do not redraw the
            // rows.
            if (completeListOld != null && completeListOld.equals(completeListNew)) {
                return;
            }
            completeListOld = completeListNew;
            downloadCompleteBeans.clear();
            // group the downloaded episodes by video id
            Map<Object, List<XgloVideoDownloadEntity>> hashMap = new HashMap<>();
            for (XgloVideoDownloadEntity bean : completeListNew) {
                // Entities sharing a getId value collect into one list in input order; ids A, A, B
                // give two groups, one of two entities and one of one.
                List<XgloVideoDownloadEntity> signalgroup = hashMap.get(bean.getId());
                if (signalgroup == null) {
                    signalgroup = new ArrayList<>();
                    hashMap.put(bean.getId(), signalgroup);
                }
                signalgroup.add(bean);
            }
            Set<Map.Entry<Object, List<XgloVideoDownloadEntity>>> signalNameGroup = hashMap.entrySet();
            // Row order follows HashMap iteration order, not the order of the input list.
            for (Map.Entry<Object, List<XgloVideoDownloadEntity>> temp : signalNameGroup) {
                List<XgloVideoDownloadEntity> signalgroup = temp.getValue();
                DownloadCompleteBean downloadCompleteBean = new DownloadCompleteBean();
                downloadCompleteBean.setListBeans(signalgroup);
                long size = 0;
                // Sizes add up as a long: episodes of 300 and 200 bytes give a row size of 500.
                for (int i = 0; i < signalgroup.size(); i++) {
                    size += signalgroup.get(i).getSize();
                }
                downloadCompleteBean.setCountSize(size);
                downloadCompleteBeans.add(downloadCompleteBean);
            }
            completeAdapter.replaceData(downloadCompleteBeans);
        } else {
            // An empty list hides the recycler and shows the empty label, but neither the adapter
            // data nor completeListOld is cleared.
            recyclerView.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
        }
    }

}
