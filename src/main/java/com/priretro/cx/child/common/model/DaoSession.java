/*
 * Holds one session's instances of the five DAOs. Each DaoConfig from the master's map is cloned
 * and given its own identity scope of the requested type, and the DAOs are built on these copies.
 * Each entity class is then registered with its DAO, so AbstractDaoSession's generic insert, load
 * and delete calls can find it.
 */
package com.priretro.cx.child.common.model;

import com.priretro.cx.child.main.model.Song;
import com.priretro.cx.child.main.model.SongDao;
import com.priretro.cx.child.main.model.SongPlayHistory;
import com.priretro.cx.child.main.model.SongPlayHistoryDao;
import com.priretro.cx.child.personal.model.Draft;
import com.priretro.cx.child.personal.model.DraftDao;
import com.priretro.cx.child.record.model.AccompanyModel;
import com.priretro.cx.child.record.model.AccompanyModelDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session holding the DAO instances of this schema.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userInfoDaoConfig;
    private final DaoConfig songDaoConfig;
    private final DaoConfig songPlayHistoryDaoConfig;
    private final DaoConfig draftDaoConfig;
    private final DaoConfig accompanyModelDaoConfig;

    private final UserInfoDao userInfoDao;
    private final SongDao songDao;
    private final SongPlayHistoryDao songPlayHistoryDao;
    private final DraftDao draftDao;
    private final AccompanyModelDao accompanyModelDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's entity cache apart from other sessions and from the
        // master's map. A class missing from the map makes get return null and the constructor
        // throw NullPointerException.
        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);

        songDaoConfig = daoConfigMap.get(SongDao.class).clone();
        songDaoConfig.initIdentityScope(type);

        songPlayHistoryDaoConfig = daoConfigMap.get(SongPlayHistoryDao.class).clone();
        songPlayHistoryDaoConfig.initIdentityScope(type);

        draftDaoConfig = daoConfigMap.get(DraftDao.class).clone();
        draftDaoConfig.initIdentityScope(type);

        accompanyModelDaoConfig = daoConfigMap.get(AccompanyModelDao.class).clone();
        accompanyModelDaoConfig.initIdentityScope(type);

        // The DAOs are created only after every config has its scope, because each DAO takes its
        // identity scope from the config it receives.
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);
        songDao = new SongDao(songDaoConfig, this);
        songPlayHistoryDao = new SongPlayHistoryDao(songPlayHistoryDaoConfig, this);
        draftDao = new DraftDao(draftDaoConfig, this);
        accompanyModelDao = new AccompanyModelDao(accompanyModelDaoConfig, this);

        // Maps entity classes to DAOs for the session's generic methods; an entity type not
        // registered here cannot be passed to them.
        registerDao(UserInfo.class, userInfoDao);
        registerDao(Song.class, songDao);
        registerDao(SongPlayHistory.class, songPlayHistoryDao);
        registerDao(Draft.class, draftDao);
        registerDao(AccompanyModel.class, accompanyModelDao);
    }
    
    public void clear() {
        // Empties every identity scope, so later queries build new objects instead of returning
        // cached ones; database rows are untouched.
        userInfoDaoConfig.clearIdentityScope();
        songDaoConfig.clearIdentityScope();
        songPlayHistoryDaoConfig.clearIdentityScope();
        draftDaoConfig.clearIdentityScope();
        accompanyModelDaoConfig.clearIdentityScope();
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

    public SongDao getSongDao() {
        return songDao;
    }

    public SongPlayHistoryDao getSongPlayHistoryDao() {
        return songPlayHistoryDao;
    }

    public DraftDao getDraftDao() {
        return draftDao;
    }

    public AccompanyModelDao getAccompanyModelDao() {
        return accompanyModelDao;
    }

}
