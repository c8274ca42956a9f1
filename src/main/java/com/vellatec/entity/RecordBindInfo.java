/*
 * Local ORMLite table recording what a user did to a sentence or comment. type tells the actions
 * apart, and the database generates id on insert.
 */
package com.vellatec.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 本地记录：用户对句子或评论的操作（type 1 为点赞）
 */
@DatabaseTable(tableName = "RecordBindInfo")
public class RecordBindInfo {
    @DatabaseField(generatedId = true)
    public Integer id;
    /**
     * 绑定的句子或评论 objectId
     */
    @DatabaseField
    public String bindID;
    @DatabaseField
    public String userID;
    @DatabaseField
    public int type;
    @DatabaseField
    public int messageId;
    @DatabaseField
    public String title;
}
