package com.http.apibean;

import java.io.Serializable;

/**
 * sys_conf of the init answer (also the whole result of /api/conf/index).
 */
public class SysConf implements Serializable {

    private String host_main;
    private String host_main_backup;
    private String cloud_share;
    private String p2p_config_str;
    private String package_name;
    private String film_notice;
    private int invite_qrcode;
    private String share_pic;
    private String show_beian;
    private String user_avatar;
    private String service_avatar;
    private int video_download_count;
    private int video_selected_switch;
    private int insertad_holiday;

    public String getHost_main() {
        return host_main;
    }

    public String getHost_main_backup() {
        return host_main_backup;
    }

    public String getCloud_share() {
        return cloud_share;
    }

    public String getP2p_config_str() {
        return p2p_config_str;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getFilm_notice() {
        return film_notice;
    }

    public int getInvite_qrcode() {
        return invite_qrcode;
    }

    public String getShare_pic() {
        return share_pic;
    }

    public String getShow_beian() {
        return show_beian;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public String getService_avatar() {
        return service_avatar;
    }

    public int getVideo_download_count() {
        return video_download_count;
    }

    public int getVideo_selected_switch() {
        return video_selected_switch;
    }

    public int getInsertad_holiday() {
        return insertad_holiday;
    }
}
