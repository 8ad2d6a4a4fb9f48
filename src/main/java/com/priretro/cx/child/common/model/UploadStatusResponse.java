package com.priretro.cx.child.common.model;

/**
 * 分布上传状态返回
 */
public class UploadStatusResponse {

    //上传ID
    public String upload_id;

    //是否上传完毕
    public int is_finish;

    //上传part大小
    public int part_size;

    //上传编号
    public int partnumber;

}
