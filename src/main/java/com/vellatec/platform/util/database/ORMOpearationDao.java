/*
 * Opens the local SQLite database through OrmLite's helper and keeps its two entity tables in step
 * with DATABASE_VERSION.
 */
package com.vellatec.platform.util.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.vellatec.entity.PersonalSignin;
import com.vellatec.entity.RecordBindInfo;

import java.sql.SQLException;

/**
 * 本地数据库：签名记录 PersonalSignin 与 RecordBindInfo 两张表，getDao(Class) 由 OrmLite 提供
 */
public class ORMOpearationDao extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "personal_signin.db";
    /**
     * Raising this number makes the helper call onUpgrade on devices that hold an older database.
     */
    private static final int DATABASE_VERSION = 1;

    public ORMOpearationDao(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // createTableIfNotExists lets this run again from onUpgrade without failing. A
            // SQLException is rethrown as unchecked, so opening the database fails.
            TableUtils.createTableIfNotExists(connectionSource, PersonalSignin.class);
            TableUtils.createTableIfNotExists(connectionSource, RecordBindInfo.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // The true flag ignores errors for tables that are absent. Dropping both tables
            // discards every stored row before onCreate rebuilds them empty.
            TableUtils.dropTable(connectionSource, PersonalSignin.class, true);
            TableUtils.dropTable(connectionSource, RecordBindInfo.class, true);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        onCreate(database, connectionSource);
    }
}
