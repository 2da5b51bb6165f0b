/*
 * Wraps a paged list response: the HttpData payload is a ListBean that holds the total count, the
 * current page, the page size and that page's items. isLastPage works from those numbers alone,
 * not from the item list.
 */
package com.zaldavia.lyt.http.model;

import java.util.List;

/**
 * 返回结果列表基类
 *
 */
public class HttpListData<T> extends HttpData<HttpListData.ListBean<T>> {

    public static class ListBean<T> {

        /** 总条数 */
        private int totalNumber;
        /** 当前页 */
        private int pageIndex;
        /** 每页数 */
        private int pageSize;
        /** 数组 */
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

        /**
         * Example: 45 total with page size 20 gives ceil(2.25) = 3, so it returns true once
         * pageIndex is 3 or more. A page size of 0 makes the quotient infinite or NaN, and the
         * result is then false.
         */
        public boolean isLastPage() {
            return Math.ceil((float) totalNumber / pageSize) <= pageIndex;
        }
    }
}
