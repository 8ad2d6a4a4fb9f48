package com.priretro.cx.child.main.model;

import java.util.List;

/**
 * Page of the current user's own MVs (/app/userMv/myMv), the same page wrapper as
 * MvListResponse. current is the page the server returned; 1 or less means the first page.
 */
public class MySingListInfo {

    public int current;
    /**
     * Only current and records have getters; pages, total and size are kept as received.
     */
    public int pages;
    public int total;
    public int size;
    public List<MySingRecordsInfo> records;

    public int getCurrent() {
        return current;
    }

    public List<MySingRecordsInfo> getRecords() {
        return records;
    }
}
