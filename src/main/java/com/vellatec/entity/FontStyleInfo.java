/*
 * Font entry kept on the backend: a name, a VIP flag, the file's byte size and the font file
 * itself.
 */
package com.vellatec.entity;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

/**
 * 可下载的字体
 */
public class FontStyleInfo extends BmobObject {
    public String name;
    public boolean isVip;
    /**
     * 字体文件大小（字节），用于显示下载进度
     */
    public long fontFileSize;
    public BmobFile fontStyleFile;

    /**
     * Plain accessor for fontStyleFile, which is also public.
     */
    public BmobFile getFontStyleFile() {
        return fontStyleFile;
    }
}
