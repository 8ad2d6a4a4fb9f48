package com.priretro.cx.child.common.model;

/**
 * 接收到的推送消息回调
 */
public class PushReceivedMessage {

    public int to_account_id;
    public int album_id;
    /**
     * Takes one of the codes listed below. song_id is a long, while album_id and to_account_id are
     * ints.
     */
    public int event;
    public long song_id;
    public String h5_url;

    /**
     * 事件类型	int		-2: 内部链接跳转
     * -1: 直接跳外部H5
     * 1: 故事完成通知
     * 2: 听音乐健康提醒
     * 11: 保存录音体验券
     * 12:  我要玩
     * 13:  分享KV创作作品
     * 14:  休息一会儿
     * 寄语
     * 15：评论
     * 16:  K粉
     * 17：浇花
     * 18:  分享
     * <p>
     * 内容( 由于个数差别不大内部链接跳转和直接跳外部H5会拼接一个字段放在一个key会根据事件类型自动跳转页面)
     */


}
