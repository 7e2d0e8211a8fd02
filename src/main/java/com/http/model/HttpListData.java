/*
 * Wraps a paged list in the standard envelope, so getResult returns the page data: page size,
 * current page, total count and items.
 */
package com.http.model;

import java.util.List;

/**
 *    desc   : 列表响应实体类（自动判断结果是否成功）
 */
public class HttpListData<T> extends HttpData<HttpListData.ListBean<T>> {

    public static class ListBean<T> {

        /** 每页条数 */
        private int pageSize;

        /** 当前页 */
        private int pageIndex;

        /** 总条数 */
        private int totalNumber;


        /** 返回数据 */
        private List<T> items;

        public List<T> getItems() {
            return items;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getTotalNumber() {
            return totalNumber;
        }

        /** 是否是最后一页 */
        public boolean isLastPage() {
            // With totalNumber 45 and pageSize 10, ceil(4.5) gives 5, so pageIndex 5 is the last
            // page and 4 is not. A total of 0 counts as last for any pageIndex of 0 or more. A
            // pageSize of 0 gives Infinity or NaN, which never counts as last.
            double totalPage = Math.ceil((float) totalNumber / (float) pageSize);
            return totalPage <= pageIndex;

        }
    }
}
