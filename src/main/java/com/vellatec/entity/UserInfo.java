package com.vellatec.entity;

import cn.bmob.v3.BmobUser;

/**
 * 用户表（土豪榜、管理工具使用）：与 LoginUser 是同一张用户表（同为 BmobUser 子类），字段类型与 LoginUser 一致。
 */
public class UserInfo extends BmobUser {
    public String nickName;
    /**
     * 已消费金额
     */
    public double spentMoney;
    public boolean isVip;
    /**
     * 使用总次数统计
     */
    public int useCounts;

    public String getName() {
        return nickName;
    }
}
