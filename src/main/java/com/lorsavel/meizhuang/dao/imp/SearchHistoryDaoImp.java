/*
 * Stores and reads search history rows in a greenDAO table through a lazily created single
 * instance, grouping rows by an integer search type. Inserts through addSearchHistory skip a
 * key/type pair that is already stored, so that pair is never duplicated by this method. The
 * type-based read and delete methods use the same SearchType condition.
 */
package com.lorsavel.meizhuang.dao.imp;

import android.content.Context;

import com.lorsavel.meizhuang.MainApplication;
import com.lorsavel.meizhuang.dao.DaoSession;
import com.lorsavel.meizhuang.dao.SearchHistory;
import com.lorsavel.meizhuang.dao.SearchHistoryDao;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * 搜索历史数据库管理接口
 */
public class SearchHistoryDaoImp {
	
	private static SearchHistoryDaoImp instance = null;
	
	private SearchHistoryDao searchHistoryDao;

	
	private SearchHistoryDaoImp(Context context) {
		DaoSession daoSession = MainApplication.getDaoSession(context);
		searchHistoryDao = daoSession.getSearchHistoryDao();
	}
	
	public static synchronized SearchHistoryDaoImp getInstance(Context context) {
		if(instance == null) {
			instance = new SearchHistoryDaoImp(context);
		}
		return instance;
	}
	
	public List<SearchHistory> getAllHistories() {
		return searchHistoryDao.loadAll();
	}
	
	public List<SearchHistory> getHistoriesWithType(int type) {
		QueryBuilder<SearchHistory> queryBuilder = searchHistoryDao.queryBuilder();
		// The Query built here is discarded; queryBuilder.list() builds again from the same where
		// condition and returns the matching rows.
		queryBuilder.where(SearchHistoryDao.Properties.SearchType.eq(type)).build();
		return queryBuilder.list();
	}

	public void deleteSearchHistory(SearchHistory history) {
		if(history != null) {
			searchHistoryDao.delete(history);
		}
	}

	public void deleteAll() {
		searchHistoryDao.deleteAll();
	}

	public void deleteWithType(int type) {
		DeleteQuery<SearchHistory> query = searchHistoryDao.queryBuilder().where(SearchHistoryDao.Properties.SearchType.eq(type)).buildDelete();
		// Deletes with SQL without detaching the entities, so objects for deleted rows that the
		// DAO session has already cached may still be returned by later loads.
		query.executeDeleteWithoutDetachingEntities();
	}
	
	public void addSearchHistory(SearchHistory history) {
		if(history != null) {
			QueryBuilder<SearchHistory> queryBuilder = searchHistoryDao.queryBuilder();
			// The key is compared with exact equality, so "abc" and "ABC" count as different
			// entries for the same type.
			Query<SearchHistory> query = queryBuilder.where(SearchHistoryDao.Properties.SearchKey.eq(history.getSearchKey()), SearchHistoryDao.Properties.SearchType.eq(history.getSearchType())).build();
			List<SearchHistory> tempHistories = query.list();
			// When a match exists, the new object is dropped and the stored row keeps all of its
			// fields.
			if(tempHistories == null || tempHistories.size() <= 0) {
				searchHistoryDao.insert(history);
			}
		}
	}
}
