/*
 * Describes a request to /api/nav/index for one nav_id. Its Bean describes a template with its
 * name, background, right-side label and weight, plus a list of BlockBean entries.
 */
package com.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;
import com.http.apibean.BlockBean;

import java.util.List;

public final class ChannelDataApi implements IRequestApi  {

    //普通字段即可自动序列化
    @HttpRename("nav_id")
    private int navid;

    /**
     * Stores the id sent as nav_id and returns this for chaining. An id of 0 is sent as 0, since
     * nothing here validates it.
     */
    public ChannelDataApi setParams(int navid) {
        this.navid = navid;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "/api/nav/index";
    }

    /**
     * The field names keep snake case, and each has a plain getter and setter with the same name.
     */
    public static final class Bean{

        private int tpl_id;
        private String tpl_name;
        private String background;
        private String right_name;
        private int weight;
        /**
         * The getter returns this exact list, not a copy, so a caller that changes it changes the
         * bean. It is null if never set.
         */
        private List<BlockBean> block_list;

        public String getBackground() {
            return background;
        }

        public List<BlockBean> getBlock_list() {
            return block_list;
        }

        public String getRight_name() {
            return right_name;
        }

        public int getTpl_id() {
            return tpl_id;
        }

        public String getTpl_name() {
            return tpl_name;
        }

        public int getWeight() {
            return weight;
        }

        public void setBackground(String background) {
            this.background = background;
        }

        public void setBlock_list(List<BlockBean> block_list) {
            this.block_list = block_list;
        }

        public void setRight_name(String right_name) {
            this.right_name = right_name;
        }

        public void setTpl_id(int tpl_id) {
            this.tpl_id = tpl_id;
        }

        public void setTpl_name(String tpl_name) {
            this.tpl_name = tpl_name;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }
    }
}
