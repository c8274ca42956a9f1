/*
 * Backend row for a shared sentence, with its author's nickname, avatar and id, its review state,
 * and like and comment counters.
 */
package com.vellatec.entity;

import cn.bmob.v3.BmobObject;

/**
 * 用户分享的有趣句子
 */
public class InterestingSentence extends BmobObject {
    public String sentence;
    /**
     * 发布者昵称
     */
    public String author;
    public String headImageUrl;
    /**
     * 发布者的用户 objectId
     */
    public String userID;
    public boolean isVip;
    /**
     * 审核状态：0 待审核，1 审核通过
     */
    public Integer checkType;
    public int praiseCount;
    public int commentCount;
    public String imageUploadUrl;
}
