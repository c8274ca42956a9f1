/*
 * Comment row saved to the backend, tied to its sentence by sentenceId and to its writer by imei.
 */
package com.vellatec.entity;

import cn.bmob.v3.BmobObject;

/**
 * 句子的评论
 */
public class CommentInfo extends BmobObject {
    /**
     * 所评论句子的 objectId
     */
    public String sentenceId;
    public String content;
    /**
     * 评论者的用户 objectId
     */
    public String imei;
    public String nickName;
    public String headImageUrl;
    public int praiseCount;
}
