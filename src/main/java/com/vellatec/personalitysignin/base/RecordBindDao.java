/*
 * Wraps an ORMLite Dao for RecordBindInfo rows, keyed by Integer ids, obtained from the
 * application's static ORM helper. Every method catches the checked exception, so failures never
 * reach callers: writes simply have no effect, and queries return null in place of a list or row.
 * If the constructor fails, dao stays null, and later calls throw NullPointerException, which only
 * deleteAll catches.
 */
package com.vellatec.personalitysignin.base;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.vellatec.entity.RecordBindInfo;
import com.vellatec.personalitysignin.oppo.ApplicationLL;

import java.sql.SQLException;
import java.util.List;

/**
 * Description:操作数据库表RecordBindInfo的类Dao
 */
public class RecordBindDao {

	private Dao<RecordBindInfo, Integer> dao;

	/**
	 * Description:普通构造
	 */
	public RecordBindDao(Context context) {
		try {
			dao = ApplicationLL.getORMOpearationDao().getDao(RecordBindInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Description:新增或更新RecordBindInfo
	 */
	public void create(RecordBindInfo e) {
		try {
			// createOrUpdate updates the row when one with the same id exists, otherwise it
			// inserts a new one.
			dao.createOrUpdate(e);
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
	}

	public void insert(RecordBindInfo e) {

		try {
			// Unlike create, createIfNotExists leaves an existing row with the same id unchanged.
			dao.createIfNotExists(e);
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Description:删除RecordBindInfo
	 */
	public void delete(int id) {
		try {
			dao.deleteById(id);
		} catch (SQLException e) {
		}
	}

	public void delete(RecordBindInfo info) {
		try {
			dao.delete(info);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Description:批量删除
	 */
	public void deleteList(List<RecordBindInfo> list) {
		try {
			dao.delete(list);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Description:删除所有RecordBindInfo
	 */
	public void deleteAll() {
		try {
			// Loads every row, then deletes them as one list; an empty table deletes nothing, and
			// any failure is swallowed without a trace.
			dao.delete(dao.queryForAll());
		} catch (Exception e) {
		}
	}

	/**
	 * Description:修改RecordBindInfo
	 */
	public void update(RecordBindInfo e) {
		try {
			// Updates by id; an object whose row is absent is not inserted.
			dao.update(e);
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
	}

	// 数据查询------------------------------------------------------
	/**
	 * Description:查询所有RecordBindInfo
	 */
	public List<RecordBindInfo> queryAll() {
		List<RecordBindInfo> list = null;
		try {
			list = dao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// null on failure; otherwise a list, possibly empty.
		return list;
	}

	/**
	 * Description:根据id查询RecordBindInfo
	 */
	public RecordBindInfo queryById(int id) {
		RecordBindInfo info = null;
		try {
			// queryForId returns null when no row has this id, the same result as on error.
			info = dao.queryForId(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * @Description:查询该消息对应ID下所有绑定句子
	 */
	public List<RecordBindInfo> queryByMessageIdAndTitle(int messageId, String title) {
		List<RecordBindInfo> list = null;
		QueryBuilder<RecordBindInfo, Integer> qb = null;
		try {
			qb = dao.queryBuilder();
			// Column names are string literals, so they must match RecordBindInfo's column names;
			// a row must match both messageId and title.
			qb.where().eq("messageId", messageId).and().eq("title", title);
			// The sort is descending on messageId, a value the where clause has already fixed.
			qb.orderBy("messageId", false);
			list = qb.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * @Description:根据句子ID查询绑定记录
	 */
	public List<RecordBindInfo> queryBySentenceId(String sentenceId) {
		List<RecordBindInfo> list = null;
		QueryBuilder<RecordBindInfo, Integer> qb = null;
		try {
			qb = dao.queryBuilder();
			// Matches the bindID column against the given sentence id exactly.
			qb.where().eq("bindID", sentenceId);
			list = qb.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return list;
	}
}
