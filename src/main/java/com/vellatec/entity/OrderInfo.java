/*
 * Order record on the backend: the amount, VIP days bought, payment flags, channel and the buyer's
 * nickname and id.
 */
package com.vellatec.entity;

import cn.bmob.v3.BmobObject;

/**
 * 订单记录
 */
public class OrderInfo extends BmobObject {
    public String oderId;
    public String orderStatus;
    public Double money;
    public Integer buyVipDay;
    public Boolean isZfb;
    public String descript;
    public String downloadChannel;
    public String nickName;
    /**
     * 用户 objectId
     */
    public String imei;
}
