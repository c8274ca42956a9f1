/*
 * Holds a signed-in account as a BmobUser subclass with extra profile, device, billing and usage
 * fields. Each field is public, and most also have a getter and setter pair. Other screens read
 * fields such as isVip and spentMoney directly rather than through the accessors.
 */
package com.vellatec.usersystem;

import cn.bmob.v3.BmobUser;

/**
 * Every string field starts as an empty string and every number at zero. A fresh instance
 * therefore reads as a non-VIP, not-forbidden user with no spending and no remaining days.
 */
public class LoginUser extends BmobUser {
    /**
     * 设备机器码，即绑定的那部手机机器码
     */
    public String bindImei = "";
    /**
     * 最后一次登录的手机机器码
     */
    public String lastImei = "";
    /**
     * 安全码
     */
    public String safeCode = "";
    /**
     * 昵称
     */
    public String nickName = "";
    /**
     * 头像
     */
    public String headImageUrl = "";
    public String mobileName = "";//设备名称,或用户名,或其他
    public String downloadChannel = "";//下载渠道
    public String currentVersion = "";//当前版本号
    /**
     * 已消费金额
     */
    public double spentMoney = 0;
    /**
     * 剩余使用天数（天统计）
     */
    public int remainUseDay = 0;
    /**
     * 特权用户
     */
    public boolean isVip = false;
    /**
     * 禁止使用
     */
    public boolean isForbid = false;
    /**
     * 积分统计
     */
    public float integral = 0;
    /**
     * 经验统计
     */
    public float experience = 0;
    /**
     * 使用总次数统计
     */
    public int useCounts = 0;

    /**
     * Plain accessors; none of them validates or converts the value, so null can be stored in any
     * string field through a setter.
     */
    public String getBindImei() {
        return bindImei;
    }

    public void setBindImei(String bindImei) {
        this.bindImei = bindImei;
    }

    public String getSafeCode() {
        return safeCode;
    }

    public void setSafeCode(String safeCode) {
        this.safeCode = safeCode;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public void setHeadImageUrl(String headImageUrl) {
        this.headImageUrl = headImageUrl;
    }

    public String getDownloadChannel() {
        return downloadChannel;
    }

    public void setDownloadChannel(String downloadChannel) {
        this.downloadChannel = downloadChannel;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public double getSpentMoney() {
        return spentMoney;
    }

    /**
     * The account screen compares this amount with 1 to decide whether a VIP gets an extra warning
     * before deletion.
     */
    public void setSpentMoney(double spentMoney) {
        this.spentMoney = spentMoney;
    }

    public int getRemainUseDay() {
        return remainUseDay;
    }

    public void setRemainUseDay(int remainUseDay) {
        this.remainUseDay = remainUseDay;
    }

    /**
     * Bean-style accessor pair for the isVip field; USAccountManageActivity reads the field
     * itself.
     */
    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    public boolean isForbid() {
        return isForbid;
    }

    /**
     * Only stores the flag; nothing in this class ties isForbid to isVip or remainUseDay.
     */
    public void setForbid(boolean forbid) {
        isForbid = forbid;
    }

    public float getIntegral() {
        return integral;
    }

    public void setIntegral(float integral) {
        this.integral = integral;
    }

    public int getUseCounts() {
        return useCounts;
    }

    public void setUseCounts(int useCounts) {
        this.useCounts = useCounts;
    }

    public float getExperience() {
        return experience;
    }

    public void setExperience(float experience) {
        this.experience = experience;
    }

    public String getMobileName() {
        return mobileName;
    }

    public void setMobileName(String mobileName) {
        this.mobileName = mobileName;
    }
}
