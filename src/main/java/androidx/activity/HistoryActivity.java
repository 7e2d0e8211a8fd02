package androidx.activity;

import android.content.Context;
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
import com.dormelor.sdk.library.a03;
import com.dormelor.sdk.library.j03;
import com.dormelor.sdk.library.pz2;
import com.dormelor.sdk.library.qz2;
import com.dormelor.sdk.library.r03;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 观看历史
 */
public class HistoryActivity extends ParentActivity {
    public TextView tvEmpty;
    public RecyclerView rvHistory;
    public HistoryAdapter adapter;

    private List<r03> historyList = new ArrayList<>();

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
                // The extra defaults to true, so starting this screen without invoke() still lets
                // rows open their detail page.
                boolean isClick = getIntent().getBooleanExtra("isClick", true);
                if (isClick) {
                    // The record is taken from the adapter's current data, not historyList, so
                    // positions stay right after rows are removed.
                    r03 watchHistoryRecord = (r03) adapter.getData().get(position);
                    qz2.b("=========>>>> 历史 " + watchHistoryRecord.f() + " -- " + watchHistoryRecord.h());
                    DetailActivity.invoke(HistoryActivity.this, watchHistoryRecord.f());
                } else {
                    ToastUtils.v("当前APP已停止使用，请下载新版APP观看本片");

                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                r03 item = (r03) adapter.getData().get(position);
                // The record is handed to j03 before the row is removed, so reloading the screen
                // does not bring it back.
                j03.b().a(item);

                // Removing by position shifts later rows up; the size check below then sees the
                // list after the removal.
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


    public class HistoryAdapter extends BaseQuickAdapter<r03, BaseViewHolder> {

        public HistoryAdapter() {
            super(R.layout.xglo_item_mine_history);
        }

        @Override
        public void convert(BaseViewHolder helper, r03 item) {

            helper.setText(R.id.tvTitle, item.h());
            TextView tvSeeTime = helper.getView(R.id.tvSeeTime);
            // A remainder of 0 shows as watched to 00:00 and 1 to 100 counts as finished. Only a
            // remainder over 100 is formatted, e.g. 5000 shows as the remaining time.
            long time = item.e() - item.b();
            if (time <= 100) {
                if (item.e() - item.b() == 0) {
                    tvSeeTime.setText("已观看至00:00");
                } else {
                    tvSeeTime.setText("已看完");
                }
            } else {
                String strTime = a03.a(item.e() - item.b());
                tvSeeTime.setText("剩余" + strTime + "未看");
            }
            pz2.b.h(helper.getView(R.id.ivPic), item.c());
            // Registers the delete button so its taps reach onItemChildClick instead of
            // onItemClick.
            helper.addOnClickListener(R.id.ivDelete);

        }

    }

    /**
     * isClick false makes every row show a toast instead of opening the detail page.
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
        initViews();
        xgloloadHistory();
    }

    /**
     * The adapter must exist before this runs, so onCreate calls initViews() first.
     */
    public void xgloloadHistory() {
        //历史
        historyList = j03.b().d();
        adapter.replaceData(historyList);
        if (historyList.size() > 0) {
            tvEmpty.setVisibility(View.GONE);
        } else {
            tvEmpty.setVisibility(View.VISIBLE);
        }
    }

}
