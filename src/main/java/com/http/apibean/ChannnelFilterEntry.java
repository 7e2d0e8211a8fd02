/*
 * Holds one channel's filter options: a type id and name, optional category, area and year
 * strings, an order string, a raw list msg and a checked flag for selection.
 */
package com.http.apibean;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ChannnelFilterEntry {

    /**
     * Defaults to three comma-separated sort options. This class has no setter for order, cate,
     * area or year.
     */
    @NotNull
    private String order = "最新,最热,评分";
    @Nullable
    private String cate;
    @Nullable
    private String area;
    @Nullable
    private String year;
    private int type_pid;
    @Nullable
    private String type_name;
    /**
     * Selection state; it starts false.
     */
    private boolean ischecked = false;

    public boolean isIschecked() {
        return ischecked;
    }

    public void setIschecked(boolean ischecked) {
        this.ischecked = ischecked;
    }

    @Nullable
    public List getMsg() {
        return msg;
    }

    public void setMsg(@Nullable List msg) {
        this.msg = msg;
    }

    /**
     * Declared after its accessors. It is a raw List and stays null until set.
     */
    @Nullable
    private List msg;

    public int getType_pid() {
        return type_pid;
    }

    public void setType_pid(int type_pid) {
        this.type_pid = type_pid;
    }

    @NotNull
    public String getOrder() {
        return this.order;
    }

    @Nullable
    public String getCate() {
        return this.cate;
    }

    @Nullable
    public String getArea() {
        return this.area;
    }

    @Nullable
    public String getYear() {
        return this.year;
    }

    @Nullable
    public String getType_name() {
        return this.type_name;
    }

    public void setType_name(@Nullable String type_name) {
        this.type_name = type_name;
    }
}
