/*
 * Groups finished downloads: a list of XgloVideoDownloadEntity, a long total size and two flags,
 * isEdit and isCheck.
 */
package com.http.apibean;

import com.other.xgltable.XgloVideoDownloadEntity;

import java.util.List;

public final class DownloadCompleteBean {

    /**
     * Public, and also behind getListBeans and setListBeans. It is null until set, and the list is
     * stored as given.
     */
    public List<XgloVideoDownloadEntity> listBeans;
    /**
     * Set by callers. Nothing here adds up the list's sizes, so it can differ from listBeans
     * unless both are updated together.
     */
    private long countSize;
    /**
     * Both flags start false.
     */
    private boolean isEdit;
    private boolean isCheck;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public DownloadCompleteBean() {
    }

    public long getCountSize() {
        return countSize;
    }

    public void setCountSize(long countSize) {
        this.countSize = countSize;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public List<XgloVideoDownloadEntity> getListBeans() {
        return listBeans;
    }

    public void setListBeans(List<XgloVideoDownloadEntity> listBeans) {
        this.listBeans = listBeans;
    }
}
