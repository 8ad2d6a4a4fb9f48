/*
 * Central greenDAO schema at version 1. It creates or drops the tables of five DAOs: UserInfoDao,
 * SongDao, SongPlayHistoryDao, DraftDao and AccompanyModelDao. It registers the same DAO classes
 * with AbstractDaoMaster and hands out DaoSession objects built from those configs. The open
 * helpers create tables when the database is first made. DevOpenHelper rebuilds them on upgrade,
 * discarding stored rows.
 */
package com.priretro.cx.child.common.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.priretro.cx.child.main.model.SongDao;
import com.priretro.cx.child.main.model.SongPlayHistoryDao;
import com.priretro.cx.child.personal.model.DraftDao;
import com.priretro.cx.child.record.model.AccompanyModelDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
*/ 
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helpers; raising it makes an existing database go through onUpgrade.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true each DAO adds IF NOT EXISTS, so repeated calls do not fail on
        // tables already present.
        UserInfoDao.createTable(db, ifNotExists);
        SongDao.createTable(db, ifNotExists);
        SongPlayHistoryDao.createTable(db, ifNotExists);
        DraftDao.createTable(db, ifNotExists);
        AccompanyModelDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        UserInfoDao.dropTable(db, ifExists);
        SongDao.dropTable(db, ifExists);
        SongPlayHistoryDao.dropTable(db, ifExists);
        DraftDao.dropTable(db, ifExists);
        AccompanyModelDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Runs only when the database file is new, so no table can exist yet and false is
            // passed.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Every upgrade, whatever the versions, drops all five tables and recreates them
            // empty.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public static DaoSession newDevSession(Context context, String name) {
        // Opens the database writable through DevOpenHelper, so opening an older schema version
        // empties it.
        Database db = new DevOpenHelper(context,name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform SQLiteDatabase in greenDAO's Database interface.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each class registered here gets a DaoConfig in daoConfigMap, and DaoSession looks each
        // one up, so both lists must stay in step.
        registerDaoClass(UserInfoDao.class);
        registerDaoClass(SongDao.class);
        registerDaoClass(SongPlayHistoryDao.class);
        registerDaoClass(DraftDao.class);
        registerDaoClass(AccompanyModelDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // The default session uses a session-wide identity scope, so loading the same row twice
        // yields the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
