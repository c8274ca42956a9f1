/*
 * Avatar entry kept on the backend: a name, a VIP flag and its image file.
 */
package com.vellatec.entity;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

/**
 * 可选头像
 */
public class HeadImageInfo extends BmobObject {
    public String name;
    public boolean isVip;
    public BmobFile imageFile;
}
