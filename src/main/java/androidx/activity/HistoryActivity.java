/*
 * Shows watch-history records from HistoryDb as a list, one row per WatchHistoryRecord with its
 * title, remaining-time text, picture and a delete icon. onCreate builds the views and adapter
 * first, then loadHistory fills the adapter and sets whether the empty-state text shows. Tapping a
 * row opens DetailActivity for its vod id, unless the launching intent set isClick to false, in
 * which case it only shows a toast. Tapping a delete icon removes the record from HistoryDb and
 * its row, and shows the empty text once no rows remain.
 */
package androidx.activity;

import android.content.Context;
import com.dormelor.sdk.library.Logger;
import com.dormelor.sdk.library.ImageLoader;
import com.dormelor.sdk.library.HistoryDb;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ParentActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.cardten.csgs.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import xyz.doikki.videoplayer.util.PlayerUtils;
import com.dormelor.sdk.library.WatchHistoryRecord;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 观看历史
 */
public class HistoryActivity extends ParentActivity {
    public TextView tvEmpty;
    public RecyclerView rvHistory;
    public HistoryAdapter adapter;

    /**
     * Replaced on each loadHistory call with the list HistoryDb returns.
     */
    private List<WatchHistoryRecord> historyList = new ArrayList<>();

    private void goBack(View v) {
        finish();
    }

    private void initViews() {
        findViewById(R.id.ivBack).setOnClickListener(v -> goBack(v));
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvEmpty = findViewById(R.id.tvEmpty);
        tvTitle.setText("观看历史");
        rvHistory = findViewById(R.id.rvHistory);
        adapter = new HistoryAdapter();
        rvHistory.setLayoutManager(new LinearLayoutManager(this));
        adapter.bindToRecyclerView(rvHistory);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The extra defaults to true, so an intent that was not built through invoke still
                // opens the detail page.
                boolean isClick = getIntent().getBooleanExtra("isClick", true);
                if (isClick) {
                    // The record is read from the adapter's current data, the same list the
                    // position refers to, so it still matches after rows have been deleted.
                    WatchHistoryRecord watchHistoryRecord = (WatchHistoryRecord) adapter.getData().get(position);
                    Logger.debug("=========>>>> 历史 " + watchHistoryRecord.getVodId() + " -- " + watchHistoryRecord.getTitle());
                    DetailActivity.invoke(HistoryActivity.this, watchHistoryRecord.getVodId());
                } else {
                    ToastUtils.showShort("当前APP已停止使用，请下载新版APP观看本片");

                }
            }
        });
        // Child clicks come only from R.id.ivDelete, the one view that convert registers with
        // addOnClickListener.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                WatchHistoryRecord item = (WatchHistoryRecord) adapter.getData().get(position);
                // The record is handed to HistoryDb before the row is removed, so reloading the screen
                // does not bring it back.
                HistoryDb.getInstance().delete(item);

                // remove drops the row from the adapter's data, so the size check below sees the
                // count after deletion; deleting the only record leaves size 0 and shows tvEmpty.
                adapter.remove(position);
                // 如果删除完尽量返回空页面提示
                if (adapter.getData().size() > 0) {
                    tvEmpty.setVisibility(View.GONE);
                } else {
                    tvEmpty.setVisibility(View.VISIBLE);

                }
            }
        });
    }


    public class HistoryAdapter extends BaseQuickAdapter<WatchHistoryRecord, BaseViewHolder> {

        public HistoryAdapter() {
            super(R.layout.xglo_item_mine_history);
        }

        @Override
        public void convert(BaseViewHolder helper, WatchHistoryRecord item) {

            helper.setText(R.id.tvTitle, item.getTitle());
            TextView tvSeeTime = helper.getView(R.id.tvSeeTime);
            // Remaining time is duration minus position. Duration 5000 and position 4950 give 50,
            // which is within 100 and not zero, so the finished text shows. Equal values give
            // exactly 0 and the 00:00 text. Duration 60000 and position 30000 give 30000, which
            // goes through stringForTime as the remaining-time text. A position past the duration
            // gives a negative value and also shows the finished text.
            long time = item.getDuration() - item.getPosition();
            if (time <= 100) {
                if (item.getDuration() - item.getPosition() == 0) {
                    tvSeeTime.setText("已观看至00:00");
                } else {
                    tvSeeTime.setText("已看完");
                }
            } else {
                String strTime = PlayerUtils.stringForTime((int) (item.getDuration() - item.getPosition()));
                tvSeeTime.setText("剩余" + strTime + "未看");
            }
            ImageLoader.instance.load(helper.getView(R.id.ivPic), item.getPic());
            // Registers the delete icon so its taps reach the OnItemChildClickListener set in
            // initViews.
            helper.addOnClickListener(R.id.ivDelete);

        }

    }

    /**
     * Starts this screen. isClick is read on every row tap, and false turns each tap into a toast
     * instead of opening details.
     */
    public static void invoke(Context context, boolean isClick) {
        Intent intent = new Intent(context, HistoryActivity.class);
        intent.putExtra("isClick", isClick);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xglo_activity_history);
        // initViews must run before loadHistory, which calls adapter.replaceData and would find
        // adapter null otherwise.
        initViews();
        loadHistory();
    }

    public void loadHistory() {
        //历史
        historyList = HistoryDb.getInstance().getHistoryList();
        adapter.replaceData(historyList);
        // Empty-state visibility follows the size of the freshly loaded list, the same check that
        // runs after each delete.
        if (historyList.size() > 0) {
            tvEmpty.setVisibility(View.GONE);
        } else {
            tvEmpty.setVisibility(View.VISIBLE);
        }
    }

}
