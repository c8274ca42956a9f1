package com.vellatec.entity;

import cn.bmob.v3.BmobObject;

/**
 * 渠道配置表：按渠道名(version)查询是否开启广告
 */
public class ConfigInfo extends BmobObject {
    /**
     * 渠道名称，对应 SystemConst.CONFIG_VERSION
     */
    public String version;
    /**
     * 是否开启广告
     */
    public boolean adIsOpen;
}
