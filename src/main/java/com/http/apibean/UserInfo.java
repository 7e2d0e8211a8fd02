package com.http.apibean;

import java.io.Serializable;

/**
 * user_info of the init answer and the result of /api/user/info. free_time is in seconds.
 */
public class UserInfo implements Serializable {

    private String token;
    private int user_id;
    private int login_type;
    private String nickname;
    private int invite_num;
    private long free_time;
    private int is_show;

    public String getToken() {
        return token;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getLogin_type() {
        return login_type;
    }

    public String getNickname() {
        return nickname;
    }

    public int getInvite_num() {
        return invite_num;
    }

    public long getFree_time() {
        return free_time;
    }

    public int getIs_show() {
        return is_show;
    }
}
