package com.http.apibean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dormelor.sdk.library.WatchHistoryRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a home channel page or of a rank list; the row kind is one of the Companion item types.
 */
public class HomeResultEntity implements MultiItemEntity {

    public static final Companion Companion = new Companion();

    private final int itemType;
    private List<BlockBean> blockList = new ArrayList<>();
    private int tpl_id;
    private String tpl_name;
    private String right_name;
    private int block_id;
    private VideoEntity video;
    private List<VideoEntity> videos;
    private List<WatchHistoryRecord> historyVideos;

    public HomeResultEntity(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public List<BlockBean> getBlockList() {
        return blockList;
    }

    public void setBlockList(List<BlockBean> blockList) {
        this.blockList = blockList;
    }

    public int getTpl_id() {
        return tpl_id;
    }

    public void setTpl_id(int tpl_id) {
        this.tpl_id = tpl_id;
    }

    public String getTpl_name() {
        return tpl_name;
    }

    public void setTpl_name(String tpl_name) {
        this.tpl_name = tpl_name;
    }

    public String getRight_name() {
        return right_name;
    }

    public void setRight_name(String right_name) {
        this.right_name = right_name;
    }

    public void setBlock_id(int block_id) {
        this.block_id = block_id;
    }

    public VideoEntity getVideo() {
        return video;
    }

    public void setVideo(VideoEntity video) {
        this.video = video;
    }

    public List<VideoEntity> getVideos() {
        return videos;
    }

    public void setVideos(List<VideoEntity> videos) {
        this.videos = videos;
    }

    public List<WatchHistoryRecord> getHistoryVideos() {
        return historyVideos;
    }

    public void setHistoryVideos(List<WatchHistoryRecord> historyVideos) {
        this.historyVideos = historyVideos;
    }

    public static final class Companion {
        private static final int ITEM_TITLE = 11;
        private static final int ITEM_FOOT = 12;
        private static final int ITEM_HISTORY = 13;
        private static final int ITEM_BANNER = 14;
        private static final int ITEM_VIDEO_ONE = 15;
        private static final int ITEM_VIDEO_ONE2 = 16;
        private static final int ITEM_VIDEO_TWO = 17;
        private static final int ITEM_VIDEO_TWO_BIG = 18;
        private static final int ITEM_VIDEO_THREE = 19;
        private static final int ITEM_HOT_SEARCH = 20;
        private static final int ITEM_AD_INFO = 21;

        private Companion() {
        }

        public int getItem_title() {
            return ITEM_TITLE;
        }

        public int getItem_foot() {
            return ITEM_FOOT;
        }

        public int getItem_history() {
            return ITEM_HISTORY;
        }

        public int getItem_banner() {
            return ITEM_BANNER;
        }

        public int getItem_video_one() {
            return ITEM_VIDEO_ONE;
        }

        public int getItem_video_one2() {
            return ITEM_VIDEO_ONE2;
        }

        public int getItem_video_two() {
            return ITEM_VIDEO_TWO;
        }

        public int getItem_video_two_big() {
            return ITEM_VIDEO_TWO_BIG;
        }

        public int getItem_video_three() {
            return ITEM_VIDEO_THREE;
        }

        public int getItem_hot_search() {
            return ITEM_HOT_SEARCH;
        }

        public int getItem_ad_info() {
            return ITEM_AD_INFO;
        }
    }
}
