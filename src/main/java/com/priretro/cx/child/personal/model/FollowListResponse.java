package com.priretro.cx.child.personal.model;

import com.priretro.cx.child.main.model.OwnerBean;

import java.util.List;

/**
 * Page of users from /app/follow/fansList and /app/follow/followList. current is the page the
 * server returned; 1 or less means the first page. isFollow of each user tells whether the
 * current user follows them.
 */
public class FollowListResponse {
    public int current;
    /**
     * Together with current, tells a caller whether more pages follow: more remain while current
     * is less than pages.
     */
    public int pages;
    public int total;
    public int size;
    public List<OwnerBean> records;
}
