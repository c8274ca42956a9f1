/*
 * Backend row for a signature sentence. BmobClearNoUseUser.queryUncheckedSentence deletes rows
 * whose checkType is not 1 and whose praiseCount is below 5.
 */
package com.vellatec.entity;

import cn.bmob.v3.BmobObject;

/**
 * 用户分享的个性签名句子
 */
public class PersonalSentence extends BmobObject {
    public String sentence;
    /**
     * 来自的设备型号
     */
    public String author;
    public String nickName;
    public String headImageUrl;
    /**
     * 发布者的用户 objectId
     */
    public String imei;
    public boolean isVip;
    /**
     * 审核状态：0 待审核，1 审核通过
     */
    public Integer checkType;
    public int praiseCount;
    public int commentCount;
    public String imageUploadUrl;
}
