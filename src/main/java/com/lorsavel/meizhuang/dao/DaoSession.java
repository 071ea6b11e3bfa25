/*
 * Builds one greenDAO session over an open database, with one DAO for search history and one for
 * cities. Each DAO gets its own clone of the shared config with an identity scope of the requested
 * type. Both are registered by entity class so generic session calls find them, and clear empties
 * both identity caches.
 */
package com.lorsavel.meizhuang.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig searchHistoryDaoConfig;
    private final DaoConfig cityDaoConfig;

    private final SearchHistoryDao searchHistoryDao;
    private final CityDao cityDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from other sessions built from the
        // same map; a missing entry makes get return null, and the clone call then throws.
        searchHistoryDaoConfig = daoConfigMap.get(SearchHistoryDao.class).clone();
        searchHistoryDaoConfig.initIdentityScope(type);

        cityDaoConfig = daoConfigMap.get(CityDao.class).clone();
        cityDaoConfig.initIdentityScope(type);

        searchHistoryDao = new SearchHistoryDao(searchHistoryDaoConfig, this);
        cityDao = new CityDao(cityDaoConfig, this);

        registerDao(SearchHistory.class, searchHistoryDao);
        registerDao(City.class, cityDao);
    }
    
    public void clear() {
        searchHistoryDaoConfig.getIdentityScope().clear();
        cityDaoConfig.getIdentityScope().clear();
    }

    public SearchHistoryDao getSearchHistoryDao() {
        return searchHistoryDao;
    }

    public CityDao getCityDao() {
        return cityDao;
    }

}
