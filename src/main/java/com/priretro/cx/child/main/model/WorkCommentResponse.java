/*
 * Holds one page of comment records. current and limit are ints while pages and total are strings,
 * and each record carries the comment text, two OwnerBean users and a nested works object.
 */
package com.priretro.cx.child.main.model;

import java.util.List;

public class WorkCommentResponse {

    public int current;
    public int limit;
    public String pages;
    public String total;

    public List<Records> records;

    /**
     * Declared static, so a record needs no enclosing response instance to exist.
     */
    public static class Records {

        public String content;
        public OwnerBean commentUser;
        public OwnerBean userBean;

        public int commentId;
        public int createBy;
        public int enable;
        public int id;
        public int pageNumber;
        public int pageSize;
        public int status;
        public int updateBy;
        public int worksId;
        public MvListResponse.Works worksBean;

        public String createTime;
        public String keyword;
        public String orderBy;
        public String remark;
        public String sortAsc;
        public String updateTime;

    }
}
