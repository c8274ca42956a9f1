/*
 * Feedback row saved to the backend, holding the sender's message and contact text.
 */
package com.vellatec.entity;

import cn.bmob.v3.BmobObject;

/**
 * 意见反馈
 */
public class FeedBackInfo extends BmobObject {
    /**
     * 反馈用户的 objectId
     */
    public String imei;
    public String content;
    public String contact;
}
