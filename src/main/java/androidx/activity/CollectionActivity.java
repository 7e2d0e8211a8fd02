/*
 * Lists the user's saved videos, fetched once from the server, and lets them be removed one at a
 * time through a bottom sheet or several at once through a selection mode. The String field status
 * drives both the right-hand title button and how rows are drawn. "编辑" hides row checkboxes and
 * makes a tap open the detail screen, "取消" and "删除" show checkboxes with none or some checked, and
 * "" marks an empty list. collectVods is the list handed to the adapter and is also edited
 * directly by index. Every removal is applied on screen at once and then sent to the server
 * through apiCollectionDelete, which on success clears each video's collected flag in
 * AdConfigManager.
 */
package androidx.activity;

import android.content.Context;
import com.dormelor.sdk.library.Logger;
import com.dormelor.sdk.library.ImageLoader;
import com.blankj.utilcode.util.GsonUtils;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ParentActivity;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cardten.csgs.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormelor.sdk.library.AdConfigManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallbackProxy;
import com.http.api.CollectDeleteAddApi;
import com.http.api.CollectListApi;
import com.http.apibean.VideoEntity;
import com.http.model.HttpData;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CollectionActivity extends ParentActivity {
    /**
     * Starts as "编辑"; apiCollect sets it to "编辑" or "" once the list arrives, and each click
     * handler writes it back into rightTitle.
     */
    public String status = "编辑";
    public TextView rightTitle, tvEmpty;
    public RecyclerView rvCollect;
    public CollectAdapter adapter;
    /**
     * Filled by apiCollect and trimmed by the removal paths, which index it with adapter
     * positions, so it must keep the same order as the adapter's data.
     */
    public List<VideoEntity> collectVods = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_collection_list);

        initViews();
        apiCollect();
    }

    private void initViews() {
        findViewById(R.id.ivBack).setOnClickListener(this::finishOnBack);
        ((TextView) findViewById(R.id.tvTitle)).setText("我的收藏");
        tvEmpty = findViewById(R.id.tvEmpty);
        rightTitle = findViewById(R.id.right_title);
        rightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks change nothing while the list is empty, but the label is still rewritten
                // from status at the end.
                if (collectVods.size() > 0) {
                    // Switching between "编辑" and "取消" only redraws every row so convert shows or
                    // hides the checkboxes; checked flags are left as they are.
                    if ("编辑".equals(status)) {
                        status = "取消";
                        adapter.notifyDataSetChanged();
                    } else if ("取消".equals(status)) {
                        status = "编辑";
                        adapter.notifyDataSetChanged();

                    } else if ("删除".equals(status)) {
                        // In "删除" mode the button removes every checked item from collectVods and
                        // collects them for one delete request.
                        List<VideoEntity> videos = new ArrayList<>();
                        // Walks backwards so a removal never shifts an index still to be visited:
                        // with items 1 and 3 checked out of five, removing 3 first leaves item 1
                        // at index 1. videos therefore holds the removed items in reverse list
                        // order.
                        for (int i = collectVods.size() - 1; i >= 0; i--) {
                            if (collectVods.get(i).isChecked()) {
                                VideoEntity remove = collectVods.remove(i);
                                videos.add(remove);
                            }
                        }
                        // Sends a delete request only when something was checked; the mode goes
                        // back to "编辑", or to "" once the list is empty.
                        if (videos.size() > 0) {
                            apiCollectionDelete(videos);
                            adapter.replaceData(collectVods);
                        }
                        if (collectVods.size() > 0) {
                            status = "编辑";
                        } else {
                            status = "";
                            tvEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                }
                rightTitle.setText(status);
            }
        });

        rvCollect = findViewById(R.id.rvCollect);
        adapter = new CollectAdapter();
        rvCollect.setLayoutManager(new LinearLayoutManager(this));
        adapter.bindToRecyclerView(rvCollect);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter parameter hides the field; get(position) reads the entity of the
                // tapped row.
                VideoEntity vod = (VideoEntity) adapter.getData().get(position);
                if ("编辑".equals(status)) {
                    // The isClick extra defaults to true, so a launch without it still opens the
                    // detail screen; false shows a toast instead.
                    if (getIntent().getBooleanExtra("isClick", true)) {
                        DetailActivity.invoke(CollectionActivity.this, vod.getVod_id());
                    } else {
                        ToastUtils.showShort("当前APP已停止使用，请下载新版APP观看本片");
                    }
                } else {
                    // In either selection mode a tap flips the row's checked flag, then a scan of
                    // collectVods picks "删除" if any item is still checked and "取消" otherwise;
                    // unchecking the last checked row, for example, returns to "取消".
                    vod.setChecked(!vod.isChecked());
                    boolean isDelete = false;
                    for (int i = 0; i < collectVods.size(); i++) {
                        if (collectVods.get(i).isChecked()) {
                            isDelete = true;
                            break;
                        }
                    }
                    if (isDelete) {
                        status = "删除";
                    } else {
                        status = "取消";
                    }
                    rightTitle.setText(status);
                    // Only the tapped row is redrawn, because the checkbox visibility of the other
                    // rows does not change here.
                    adapter.notifyItemChanged(position);
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                VideoEntity vod = (VideoEntity) adapter.getData().get(position);
                // The ivMore child click, registered in convert, opens the single-item removal
                // sheet in every mode.
                showDeleteDialog(position, vod.getTitle());
            }
        });
    }

    /**
     * Starts this screen; passing false for isClick blocks opening detail pages from the list.
     */
    public static void invoke(Context context, boolean isClick) {
        Intent intent = new Intent(context, CollectionActivity.class);
        intent.putExtra("isClick", isClick);
        context.startActivity(intent);
    }

    /**
     * Binds each VideoEntity to item_collect; rows are rebound whenever status changes through
     * notifyDataSetChanged or notifyItemChanged.
     */
    public class CollectAdapter extends BaseQuickAdapter<VideoEntity, BaseViewHolder> {
        public CollectAdapter() {
            super(R.layout.item_collect);
        }

        @Override
        public void convert(BaseViewHolder helper, VideoEntity item) {
            // setGone with false hides the checkbox, so it is visible in every mode except "编辑".
            if ("编辑".equals(status)) {
                helper.setGone(R.id.cbCollect, false);
            } else {
                helper.setGone(R.id.cbCollect, true);
            }
            helper.setChecked(R.id.cbCollect, item.isChecked());
            helper.setText(R.id.tvTitle, item.getTitle());
            ImageLoader.instance.load(((ImageView) helper.getView(R.id.ivPic)), item.getPic());
            // The episode label is produced by AdConfigManager from the whole entity.
            helper.setText(R.id.tvSet, AdConfigManager.instance.getEpisodeText(item));
            helper.addOnClickListener(R.id.ivMore);
        }
    }

    private void finishOnBack(View view) {
        finish();
    }

    // 取消收藏确认弹窗
    private void showDeleteDialog(int position, String text) {
        // position is captured when the sheet opens and used unchanged when the user confirms.
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, com.meishu.sdk.R.style.Theme_Design_Light_BottomSheetDialog);
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_delete, null);
        bottomSheetDialog.setContentView(inflate);
        bottomSheetDialog.show();

        TextView tvDelete = inflate.findViewById(R.id.tvDelete);
        tvDelete.setText("取消收藏：" + text);
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the row from the adapter first, then the same index from collectVods,
                // and sends just that one video for deletion; the screen does not wait for the
                // server's answer.
                adapter.remove(position);
                if (adapter.getData().size() > 0) {
                    tvEmpty.setVisibility(View.GONE);
                } else {
                    tvEmpty.setVisibility(View.VISIBLE);
                    status = "";
                    rightTitle.setText(status);
                }
                List<VideoEntity> videos = new ArrayList<>();
                videos.add(collectVods.remove(position));
                apiCollectionDelete(videos);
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

    /**
     * Loads the saved list under a loading dialog that onHttpEnd hides when the request finishes.
     * Results are added to collectVods rather than replacing it, and it runs once from onCreate. A
     * reply that is not isRequestSuccess leaves status and the views unchanged.
     */
    public void apiCollect() {
        showDialog();
        EasyHttp.post(this)
                .api(new CollectListApi())
                .request(new HttpCallbackProxy<HttpData<List<VideoEntity>>>(this) {
                    @Override
                    public void onHttpSuccess(HttpData<List<VideoEntity>> data) {
                        LogUtils.d("==========>>>> apiCollect " + GsonUtils.toJson(data.getResult()));
                        if (data.isRequestSuccess()) {
                            if (data.getResult().size() > 0) {
                                collectVods.addAll(data.getResult());
                                adapter.replaceData(collectVods);
                                tvEmpty.setVisibility(View.GONE);
                                status = "编辑";
                            } else {
                                tvEmpty.setVisibility(View.VISIBLE);
                                status = "";
                            }
                            rightTitle.setText(status);
                        }
                    }

                    @Override
                    public void onHttpEnd(Call call) {
                        super.onHttpEnd(call);
                        hideDialog();
                    }
                });
    }

    /**
     * Joins the ids of videos into one comma-separated string, e.g. ids 7, 12 and 30 give
     * "7,12,30", and posts it through CollectDeleteAddApi.
     */
    public void apiCollectionDelete(List<VideoEntity> videos) {
        showDialog();
        String vod_id;
        if (videos.size() > 0) {
            // 多个收藏id以逗号拼接
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < videos.size(); i++) {
                if (i == 0) {
                    builder.append(videos.get(i).getVod_id());
                } else {
                    builder.append(",").append(videos.get(i).getVod_id());
                }
            }
            vod_id = builder.toString();
        } else {
            vod_id = String.valueOf(videos.get(0).getVod_id());
        }
        Logger.debug("===============>>> 删除的收藏 " + vod_id);
        EasyHttp.post(this)
                .api(new CollectDeleteAddApi().setParams(vod_id))
                .request(new HttpCallbackProxy<HttpData>(this) {
                    @Override
                    public void onHttpSuccess(HttpData data) {
                        // Only a successful reply clears the collected flag for each sent video in
                        // AdConfigManager; on failure the flags stay set although the items are
                        // already gone from the list.
                        if (data.isRequestSuccess() && videos.size() > 0) {
                            for (int i = 0; i < videos.size(); i++) {
                                AdConfigManager.instance.setCollected(videos.get(i).getVod_id(), false);
                            }
                        } else if (data.isRequestSuccess()) {
                            AdConfigManager.instance.setCollected(videos.get(0).getVod_id(), false);
                        }
                        LogUtils.d("==========>>>> apiCollectionDelete " + GsonUtils.toJson(data.getResult()));
                    }

                    @Override
                    public void onHttpEnd(Call call) {
                        super.onHttpEnd(call);
                        hideDialog();
                    }
                });
    }
}
