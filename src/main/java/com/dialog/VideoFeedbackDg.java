/*
 * Lets the user pick one of six fixed problem tags from a two-column grid, add optional text, and
 * submit it to the owning DetailFg. initView builds the VodFeedbackEntry list with indexes 1 to 6.
 * Each tap goes through setCheckList, so at most one entry is checked. onSubmitClick takes the
 * checked entry's title and index, uses the title when the text box is empty, then calls
 * detailFg.apiFeedBackSubmit and dismisses.
 */
package com.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cardten.csgs.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarevex.DetailFg;
import com.http.apibean.VideoEntity;
import com.http.apibean.VodFeedbackEntry;

import java.util.ArrayList;
import java.util.List;

public class VideoFeedbackDg extends Dialog {
    public interface FeedbackClickListener{

    }

    public DetailFg detailFg;
    public VideoEntity entity;
    public FeedbackClickListener clickListener;

    private List<VodFeedbackEntry> feedbackList = new ArrayList<>();
    /**
     * These values stay in the fields after a submit. type defaults to 1, the index of the first
     * tag.
     */
    private String submitContent = "";
    private int type = 1;
    private String content = "";

    public VideoFeedbackDg(DetailFg detailFg, VideoEntity videoEntity){
        super(detailFg.getContext());
        this.detailFg = detailFg;
        this.entity = videoEntity;
    }

    private void onSubmitClick(View view){

        // Keeps the last checked entry found. If nothing is checked, submitContent keeps its
        // earlier value, which is empty on first use, so the check below stops the submit.
        if(feedbackList.size()>0){
            for(VodFeedbackEntry entity:feedbackList){
                if(entity.isCheck()){
                    submitContent = entity.getTitle();
                    type = entity.getIndex();

                }
            }
        }

        if(StringUtils.isEmpty(submitContent)){
            ToastUtils.showShort("请选择标签");
            return;
        }

        // The text is trimmed, so whitespace-only input counts as empty and the tag title is sent
        // instead.
        content = ((EditText)findViewById(R.id.etInput)).getText().toString().trim();
        if(TextUtils.isEmpty(content)){
            content = submitContent;
        }

        detailFg.apiFeedBackSubmit(type,content);

        dismiss();


    }

    private void onCloseClick(View view){
        dismiss();
    }

    public RecyclerView rvIssue;

    public FeedbackTagAdapter adapter;

    public void initView(){
        rvIssue = findViewById(R.id.rvIssue);
        List<String> titleList = new ArrayList<>();

        titleList.add("播放卡顿");
        titleList.add("片源错误");
        titleList.add("字幕有问题");
        titleList.add("画音不同步");
        titleList.add("进度拖动失败");
        titleList.add("无法播放");

        for(int index=0;index<titleList.size();index++){
            VodFeedbackEntry entity = new VodFeedbackEntry();
            entity.setTitle(titleList.get(index));
            // Indexes run 1 to 6 in list order and become the type sent by onSubmitClick.
            entity.setIndex(index+1);
            feedbackList.add(entity);
        }

        adapter = new FeedbackTagAdapter();
        rvIssue.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The adapter is bound to the RecyclerView before it receives data.
        adapter.bindToRecyclerView(rvIssue);
        adapter.replaceData(feedbackList);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter was filled from feedbackList in the same order, so the tapped
                // position indexes feedbackList directly.
                setCheckList(feedbackList,position);
            }
        });

        findViewById(R.id.tvSure).setOnClickListener(view -> onSubmitClick(view));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xglo_dg_video_feedback);
        setCanceledOnTouchOutside(false);

        findViewById(R.id.ivClose).setOnClickListener(view -> onCloseClick(view));

        initView();

    }

    /**
     * Checks only the entry at index and clears every other one; with index 2, only the third tag
     * is checked. An index outside the list clears all entries. A full notify redraws every icon.
     */
    public void setCheckList(List<VodFeedbackEntry> list, int index){
        for(int i=0;i<list.size();i++){
            if(index==i){
                list.get(i).setCheck(true);
            }else{
                list.get(i).setCheck(false);
            }
        }
        adapter.notifyDataSetChanged();

    }

    public class FeedbackTagAdapter extends BaseQuickAdapter<VodFeedbackEntry, BaseViewHolder>{

        public FeedbackTagAdapter() {
            super(R.layout.xglo_item_video_vertal_feedback_tag);
        }

        @Override
        public void convert(BaseViewHolder helper, VodFeedbackEntry item) {
            // The icon reflects isCheck, so each redraw after setCheckList moves the selection
            // mark.
            if(item.isCheck()){
                helper.setImageResource(R.id.ivSelect,R.mipmap.icon_vod_feedback_select);
            }else{
                helper.setImageResource(R.id.ivSelect,R.mipmap.icon_vod_feedback_unselect);
            }
            helper.setText(R.id.tvTitle,item.getTitle());


        }
    }

}
