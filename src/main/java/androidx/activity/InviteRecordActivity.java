/*
 * Shows the invite records returned by InviteRecordApi as a list, each row with an avatar,
 * nickname and creation time. onCreate builds the views and adapter, then apiRecord shows a
 * loading dialog and posts the request. On success it hides the dialog and fills the adapter.
 */
package androidx.activity;

import android.os.Bundle;
import com.dormelor.sdk.library.Logger;
import com.dormelor.sdk.library.ImageLoader;
import com.blankj.utilcode.util.GsonUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ParentActivity;
import com.cardten.csgs.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallbackProxy;
import com.http.api.InviteRecordApi;
import com.http.model.HttpData;

import java.util.List;

public class InviteRecordActivity extends ParentActivity {


    public TextView tvTitle;

    public TextView tvEmpty;
    public RecyclerView recyclerView;
    public RecordAdapter adapter;

    private void initView() {
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText("推广记录");
        tvEmpty = findViewById(R.id.tvEmpty);
        recyclerView = findViewById(R.id.recyclerView);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter is bound to the RecyclerView before apiRecord runs, so the success callback
        // has a list to fill.
        adapter = new InviteRecordActivity.RecordAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.bindToRecyclerView(recyclerView);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xglo_activity_extension_record);
        // initView must come before apiRecord, because the callback uses adapter and tvEmpty.
        initView();
        apiRecord();
    }

    public class RecordAdapter extends BaseQuickAdapter<InviteRecordApi.Bean, BaseViewHolder> {

        public RecordAdapter() {
            super(R.layout.xglo_item_extension_record);
        }

        @Override
        public void convert(BaseViewHolder helper, InviteRecordApi.Bean item) {

            // The tvId view shows the nickname field.
            helper.setText(R.id.tvId, item.getNickname());
            helper.setText(R.id.tvTime, item.getCreate_time());
            ImageLoader.instance.loadAvatar(helper.getView(R.id.ivHead), item.getPic());

        }

    }

    public void apiRecord() {
        showDialog();
        EasyHttp.post(this).api(new InviteRecordApi()).request(new HttpCallbackProxy<HttpData<List<InviteRecordApi.Bean>>>(this) {
            @Override
            public void onHttpSuccess(HttpData<List<InviteRecordApi.Bean>> result) {
                Logger.debug("===========>>>> " + GsonUtils.toJson(result));
                hideDialog();
                // A non-empty result hides the empty text and replaces any previous rows. An empty
                // result leaves tvEmpty as the layout set it and the list unchanged.
                if (result.getResult().size() > 0) {
                    tvEmpty.setVisibility(View.GONE);
                    adapter.replaceData(result.getResult());
                }
            }
        });
    }
}
