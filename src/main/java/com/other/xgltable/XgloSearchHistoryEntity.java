package com.other.xgltable;

/**
 * 搜索历史（数据库表）
 */
public class XgloSearchHistoryEntity {

    private long createTime;
    private String content;

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDisplayContent() {
        return content == null ? "" : content.trim();
    }
}
