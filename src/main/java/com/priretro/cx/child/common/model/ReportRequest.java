package com.priretro.cx.child.common.model;

/**
 * {
 * "report_type":3,//歌曲举报类型
 * "obj_id":"1", //歌曲id
 * "reason":999,//举报原因
 * "img_uri":"10020/20160623/264e9e7642fa39764cf9e9be8ef8225f7fc3452f",//自定义举报原因时的回报原因的图id
 * "des":"自定义举报原因"//自定义举报原因
 * }
 */
public class ReportRequest {

    public ReportRequest() {
    }

    /**
     * Argument order differs from field order: des comes before reason, and the image uri is last.
     * obj_id is a String even though ids elsewhere are numbers.
     */
    public ReportRequest(int type, String id, String des, int reason, String uri) {
        report_type = type;
        obj_id = id;
        this.des = des;
        this.reason = reason;
        img_uri = uri;
    }

    //举报的类型 3 => 歌曲 4=>歌单课程
    public int report_type;
    //被举报者id
    public String obj_id;
    //举报原因
    public String des;
    /**
     * 举报原因 (接口返回的数字)
     * 色情/暴力/恐怖组织：0
     虚假广告：1
     侵权内容：2
     人身攻击内容：3
     不文明用语：4
     杀害未成年人：5
     招聘诈骗：6
     色情诱导：7
     危害国家安全：8
     不雅内容：9
     其他：999
     */
    public int reason;

    //举报   图片的uri,
    public String img_uri;
}
