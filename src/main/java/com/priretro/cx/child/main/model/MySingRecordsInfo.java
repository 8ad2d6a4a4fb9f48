package com.priretro.cx.child.main.model;

/**
 * One MV of the current user in /app/userMv/myMv, with the keys of MvListResponse.Records.
 */
public class MySingRecordsInfo {

    public int id;
    public int worksId;
    public int ownerId;
    public int userId;
    public String mvUrl;
    public String songImg;
    public int songType;
    public int commentNum;
    public int status;
    public String createTime;
    public String remark;
    public OwnerBean owner;
    /**
     * This shares MvListResponse's nested work type, so both MV lists hold the same work shape.
     */
    public MvListResponse.Works works;

    public int getId() {
        return id;
    }
}
