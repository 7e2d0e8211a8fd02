/*
 * Holds one video record for the app: descriptive text, image links, numeric ids and counters, a
 * few flags, a nested VideoBean list and an optional upgrade bean. It extends the XBanner
 * library's SimpleBannerInfo, so an instance can be handed to a banner directly. getXBannerUrl
 * gives that banner its image source by falling back from coverUrl to an empty string. All other
 * members are plain field reads and writes, with no checks and no link between fields. The object
 * keeps no shared state and needs no particular call order.
 */
package com.http.apibean;

import com.stx.xhb.xbanner.entity.SimpleBannerInfo;
import com.http.api.UpgrageApi;

import java.io.Serializable;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Java serialization of an instance succeeds only if every non-transient field value, including
 * the VideoBean list and the upgrade bean, is itself serializable at run time.
 */
public class VideoEntity extends SimpleBannerInfo implements Serializable {


    /**
     * Every String field except ad_cid and jump_url starts as null, so callers of these getters
     * must handle null.
     */
    @Nullable
    private String actor;

    /**
     * ad_cid starts as "1" rather than null, so a new instance reports "1" until setAd_cid is
     * called.
     */
    @Nullable
    private String ad_cid="1";

    @Nullable
    private String area;

    /**
     * checked is a boolean kept apart from the int isSelected; setting one never changes the
     * other.
     */
    private boolean checked;

    @Nullable
    private String collection_new_title;


    private int comicPosition;

    @Nullable
    private String coverUrl;

    @Nullable
    private String director;

    @Nullable
    private String from_id;

    private int hide_ad;

    private int icon_type;

    /**
     * id is one of several independent int identifiers, along with videoId, vod_id, jump_id,
     * type_id, type_pid and upload_user_id. Each starts at 0 and none is derived from another, so
     * 0 cannot be told apart from never set.
     */
    private int id;

    @Nullable
    private String intro;

    /**
     * is_end is read through is_end() and written through set_end(int). vod_isend is a separate
     * field with its own accessors, and nothing here keeps the two in step.
     */
    private int is_end;

    /**
     * is_like follows the same pattern, read through is_like() and written through set_like(int).
     */
    private int is_like;

    /**
     * isSelected is an int, read through isSelected() and written through setSelected(int), not
     * the usual boolean pair.
     */
    private int isSelected;

    private int jump_id;

    /**
     * setMap_list stores the list reference it is given and getMap_list returns that same
     * reference, so a change made through either one shows up in this entity.
     */
    @Nullable
    private List<VideoBean> map_list;

    @Nullable
    private String mark;

    @Nullable
    private String moduleName;

    @Nullable
    private String name;

    @Nullable
    private String pic;

    @Nullable
    private String pic_slide;

    /**
     * po_jump, po_url and upgrade_info have getters but no setters, and no method in this class
     * assigns them.
     */
    @Nullable
    private String po_jump;

    @Nullable
    private String po_url;

    @Nullable
    private String remarks;

    @Nullable
    private String score;

    @Nullable
    private String serial;

    private int short_video;

    @Nullable
    private String simpleDesc;

    @Nullable
    private String subhead;

    private long sys_time;

    @Nullable
    private String tag;

    @Nullable
    private String tags;

    @Nullable
    private String title;

    private int topType;

    private int total;

    private int type_id;

    private int type_pid;

    @Nullable
    private String update_time;

    @Nullable
    private UpgrageApi.Bean upgrade_info;

    @Nullable
    private String upload_user_head_img;

    private int upload_user_id;

    @Nullable
    private String upload_user_name;

    private int userIsShare;

    @Nullable
    private String videoDesc;

    private int videoId;

    private int videoType;

    private int vod_id;

    private int vod_isend;

    @Nullable
    private String year;


    /**
     * jump_url is the only field marked NotNull and starts as "", so getJump_url returns non-null
     * on a new object. The annotation is not checked at run time, so callers of setJump_url must
     * keep passing non-null values.
     */
    @NotNull
    private String jump_url="";


    @Nullable
    public String getActor() {
        return this.actor;
    }

    @Nullable
    public String getAd_cid() {
        return this.ad_cid;
    }

    @Nullable
    public String getArea() {
        return this.area;
    }

    @Nullable
    public String getCollection_new_title() {
        return this.collection_new_title;
    }

    public int getComicPosition() {
        return this.comicPosition;
    }

    @Nullable
    public String getCoverUrl() {
        return this.coverUrl;
    }

    @Nullable
    public String getDirector() {
        return this.director;
    }

    @Nullable
    public String getFrom_id() {
        return this.from_id;
    }

    public int getHide_ad() {
        return this.hide_ad;
    }

    public int getIcon_type() {
        return this.icon_type;
    }

    public int getId() {
        return this.id;
    }

    @Nullable
    public String getIntro() {
        return this.intro;
    }

    public int getJump_id() {
        return this.jump_id;
    }

    @NotNull
    public String getJump_url() {
        return this.jump_url;
    }

    @Nullable
    public List<VideoBean> getMap_list() {
        return this.map_list;
    }

    @Nullable
    public String getMark() {
        return this.mark;
    }

    @Nullable
    public String getModuleName() {
        return this.moduleName;
    }

    @Nullable
    public String getName() {
        return this.name;
    }

    @Nullable
    public String getPic() {
        return this.pic;
    }

    @Nullable
    public String getPic_slide() {
        return this.pic_slide;
    }

    @Nullable
    public String getPo_jump() {
        return this.po_jump;
    }

    @Nullable
    public String getPo_url() {
        return this.po_url;
    }

    @Nullable
    public String getRemarks() {
        return this.remarks;
    }

    @Nullable
    public String getScore() {
        return this.score;
    }

    @Nullable
    public String getSerial() {
        return this.serial;
    }

    public int getShort_video() {
        return this.short_video;
    }

    @Nullable
    public String getSimpleDesc() {
        return this.simpleDesc;
    }

    @Nullable
    public String getSubhead() {
        return this.subhead;
    }

    public long getSys_time() {
        return this.sys_time;
    }

    @Nullable
    public String getTag() {
        return this.tag;
    }

    @Nullable
    public String getTags() {
        return this.tags;
    }

    @Nullable
    public String getTitle() {
        return this.title;
    }

    public int getTopType() {
        return this.topType;
    }

    public int getTotal() {
        return this.total;
    }

    public int getType_id() {
        return this.type_id;
    }

    public int getType_pid() {
        return this.type_pid;
    }

    @Nullable
    public String getUpdate_time() {
        return this.update_time;
    }

    @Nullable
    public UpgrageApi.Bean getUpgrade_info() {
        return this.upgrade_info;
    }

    @Nullable
    public String getUpload_user_head_img() {
        return this.upload_user_head_img;
    }

    public int getUpload_user_id() {
        return this.upload_user_id;
    }

    @Nullable
    public String getUpload_user_name() {
        return this.upload_user_name;
    }

    public int getUserIsShare() {
        return this.userIsShare;
    }

    @Nullable
    public String getVideoDesc() {
        return this.videoDesc;
    }

    public int getVideoId() {
        return this.videoId;
    }

    public int getVideoType() {
        return this.videoType;
    }

    public int getVod_id() {
        return this.vod_id;
    }

    public int getVod_isend() {
        return this.vod_isend;
    }


    /**
     * Gives the banner its image source. A null coverUrl becomes "" and any other value passes
     * through unchanged, so "a.jpg" yields "a.jpg". pic and pic_slide are never consulted.
     */
    @NotNull
    public Object getXBannerUrl() {
        String coverUrl = this.coverUrl;
        return null == coverUrl ? "" : coverUrl;
    }

    @Nullable
    public String getYear() {
        return this.year;
    }

    public boolean isChecked() {
        return this.checked;
    }

    public int isSelected() {
        return this.isSelected;
    }

    public int is_end() {
        return this.is_end;
    }

    public int is_like() {
        return this.is_like;
    }

    public void setActor(@Nullable String actor) {
        this.actor = actor;
    }

    /**
     * Passing null here removes the "1" default, and getAd_cid then returns null.
     */
    public void setAd_cid(@Nullable String ad_cid) {
        this.ad_cid = ad_cid;
    }

    public void setArea(@Nullable String area) {
        this.area = area;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setCollection_new_title(@Nullable String collection_new_title) {
        this.collection_new_title = collection_new_title;
    }

    public void setComicPosition(int comicPosition) {
        this.comicPosition = comicPosition;
    }

    public void setCoverUrl(@Nullable String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDirector(@Nullable String director) {
        this.director = director;
    }

    public void setFrom_id(@Nullable String from_id) {
        this.from_id = from_id;
    }

    public void setHide_ad(int hide_ad) {
        this.hide_ad = hide_ad;
    }

    public void setIcon_type(int icon_type) {
        this.icon_type = icon_type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIntro(@Nullable String intro) {
        this.intro = intro;
    }

    public void setJump_id(int jump_id) {
        this.jump_id = jump_id;
    }

    public void setJump_url(@NotNull String jump_url) {
        this.jump_url = jump_url;
    }

    public void setMap_list(@Nullable List<VideoBean> map_list) {
        this.map_list = map_list;
    }

    public void setMark(@Nullable String mark) {
        this.mark = mark;
    }

    public void setModuleName(@Nullable String moduleName) {
        this.moduleName = moduleName;
    }

    public void setName(@Nullable String name) {
        this.name = name;
    }

    public void setPic(@Nullable String pic) {
        this.pic = pic;
    }

    public void setPic_slide(@Nullable String pic_slide) {
        this.pic_slide = pic_slide;
    }

    public void setRemarks(@Nullable String remarks) {
        this.remarks = remarks;
    }

    public void setScore(@Nullable String score) {
        this.score = score;
    }

    public void setSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    public void setSerial(@Nullable String serial) {
        this.serial = serial;
    }

    public void setSimpleDesc(@Nullable String simpleDesc) {
        this.simpleDesc = simpleDesc;
    }

    public void setSubhead(@Nullable String subhead) {
        this.subhead = subhead;
    }

    public void setSys_time(long sys_time) {
        this.sys_time = sys_time;
    }

    public void setTag(@Nullable String tag) {
        this.tag = tag;
    }

    public void setTags(@Nullable String tags) {
        this.tags = tags;
    }

    public void setTitle(@Nullable String title) {
        this.title = title;
    }

    public void setTopType(int topType) {
        this.topType = topType;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public void setType_pid(int type_pid) {
        this.type_pid = type_pid;
    }

    public void setUpdate_time(@Nullable String update_time) {
        this.update_time = update_time;
    }

    public void setUpload_user_head_img(@Nullable String upload_user_head_img) {
        this.upload_user_head_img = upload_user_head_img;
    }

    public void setUpload_user_id(int upload_user_id) {
        this.upload_user_id = upload_user_id;
    }

    public void setUpload_user_name(@Nullable String upload_user_name) {
        this.upload_user_name = upload_user_name;
    }

    public void setUserIsShare(int userIsShare) {
        this.userIsShare = userIsShare;
    }

    public void setVideoDesc(@Nullable String videoDesc) {
        this.videoDesc = videoDesc;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public void setVod_id(int vod_id) {
        this.vod_id = vod_id;
    }

    public void setVod_isend(int vod_isend) {
        this.vod_isend = vod_isend;
    }

    public void setYear(@Nullable String year) {
        this.year = year;
    }

    public void set_end(int is_end) {
        this.is_end = is_end;
    }

    public void set_like(int is_like) {
        this.is_like = is_like;
    }
}
