/*
 * Local ORMLite table of saved signature images. The database generates id on insert, and
 * createTime is stored as a string.
 */
package com.vellatec.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 本地保存的个性签名图片记录
 */
@DatabaseTable(tableName = "PersonalSignin")
public class PersonalSignin {
    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField
    public String createTime;
    @DatabaseField
    public String imagePath;
}
