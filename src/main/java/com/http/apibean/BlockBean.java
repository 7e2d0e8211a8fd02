/*
 * Models one content block: names, a picture, text, a jump id and url, counts, a weight, a tag
 * list and a list of VideoEntity items, plus two flags, checked and feedAd. Its parent class,
 * SimpleBannerInfo, lets it be passed around as a banner item, but getXBannerUrl returns null.
 */
package com.http.apibean;

import com.stx.xhb.xbanner.entity.SimpleBannerInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Serializable, so the field set affects stored or passed instances. It also extends SimpleBannerInfo.
 */
public class BlockBean extends SimpleBannerInfo implements Serializable {


    @NotNull
    private String author = "";
    private int block_id;
    @NotNull
    private String block_name = "";
    @NotNull
    private String block_pic = "";
    @NotNull
    private String content = "";
    @NotNull
    private String desc = "";
    private int jump_id;
    @NotNull
    private String jump_url = "";
    private int num;
    private int weight;
    /**
     * Both flags start false. Their getters are named getChecked and getFeedAd, not isChecked and
     * isFeedAd.
     */
    private boolean checked;
    private boolean feedAd;
    /**
     * A raw ArrayList, so the element type is not checked. Unlike the strings, it starts as null.
     */
    @Nullable
    private ArrayList tags;
    /**
     * Null until set; callers that walk it need a null check.
     */
    @Nullable
    private List<VideoEntity> vod_list;

    public String getAuthor() {
        return author;
    }

    public int getBlock_id() {
        return block_id;
    }

    public String getBlock_name() {
        return block_name;
    }

    public String getBlock_pic() {
        return block_pic;
    }

    public boolean getChecked() {
        return checked;
    }

    public String getContent() {
        return content;
    }

    public String getDesc() {
        return desc;
    }

    public boolean getFeedAd() {
        return feedAd;
    }

    public int getJump_id() {
        return jump_id;
    }

    public String getJump_url() {
        return jump_url;
    }

    public int getNum() {
        return num;
    }

    public ArrayList getTags() {
        return tags;
    }

    public List<VideoEntity> getVod_list() {
        return vod_list;
    }

    public int getWeight() {
        return weight;
    }

    /**
     * Always returns null; block_pic is not consulted.
     */
    @Override
    public Object getXBannerUrl() {
        return null;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setBlock_id(int block_id) {
        this.block_id = block_id;
    }

    public void setBlock_name(String block_name) {
        this.block_name = block_name;
    }

    public void setBlock_pic(String block_pic) {
        this.block_pic = block_pic;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFeedAd(boolean feedAd) {
        this.feedAd = feedAd;
    }

    public void setJump_id(int jump_id) {
        this.jump_id = jump_id;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public void setNum(int num) {
        this.num = num;
    }

    /**
     * Stores the list it is given without copying it, so later changes to that list show up here.
     */
    public void setTags(ArrayList tags) {
        this.tags = tags;
    }

    /**
     * Same as setTags: the caller's list is kept as given.
     */
    public void setVod_list(List<VideoEntity> vod_list) {
        this.vod_list = vod_list;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
