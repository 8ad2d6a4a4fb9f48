/*
 * Maps UserInfo objects to rows of the USER_INFO SQLite table for greenDAO. The Properties
 * ordinals, the CREATE TABLE column order, the bind indexes and the cursor offsets all describe
 * the same eight columns in the same order, so a column added or moved must change all four
 * together. Writes go through bindValues and, for a new row, updateKeyAfterInsert; reads go
 * through readKey and readEntity. bindValues, getKey and hasKey all treat an accountId of 0 as
 * having no key yet.
 */
package com.priretro.cx.child.common.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_INFO".
*/
public class UserInfoDao extends AbstractDao<UserInfo, Long> {

    public static final String TABLENAME = "USER_INFO";

    /**
     * Properties of entity UserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored in the "_id" column; each ordinal is also the
         * property's cursor offset and one less than its bind index (Token: ordinal 3, bind index
         * 4).
         */
        public final static Property AccountId = new Property(0, Long.class, "accountId", true, "_id");
        public final static Property AccountName = new Property(1, String.class, "accountName", false, "ACCOUNT_NAME");
        public final static Property AvatarUrl = new Property(2, String.class, "avatarUrl", false, "AVATAR_URL");
        public final static Property Token = new Property(3, String.class, "token", false, "TOKEN");
        /**
         * UserType, Kcoin and Gold are primitives, so their columns are NOT NULL and they are
         * always bound and read without a null check.
         */
        public final static Property UserType = new Property(4, int.class, "userType", false, "USER_TYPE");
        public final static Property UserId = new Property(5, String.class, "userId", false, "USER_ID");
        public final static Property Kcoin = new Property(6, float.class, "kcoin", false, "KCOIN");
        public final static Property Gold = new Property(7, float.class, "gold", false, "GOLD");
    }

    public UserInfoDao(DaoConfig config) {
        super(config);
    }
    
    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, which makes it SQLite's rowid alias, so a NULL id
        // gets the next row id on insert.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: accountId
                "\"ACCOUNT_NAME\" TEXT," + // 1: accountName
                "\"AVATAR_URL\" TEXT," + // 2: avatarUrl
                "\"TOKEN\" TEXT," + // 3: token
                "\"USER_TYPE\" INTEGER NOT NULL ," + // 4: userType
                "\"USER_ID\" TEXT," + // 5: userId
                "\"KCOIN\" REAL NOT NULL ," + // 6: kcoin
                "\"GOLD\" REAL NOT NULL );"); // 7: gold
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO\"";
        db.execSQL(sql);
    }

    /**
     * An unknown account id (0) is left unbound, so SQLite assigns the row id.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfo entity) {
        // SQLite keeps a reused statement's bindings until they are cleared; without this, a null
        // field would inherit the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        long accountId = entity.getAccountId();
        if (accountId != 0) {
            stmt.bindLong(1, accountId);
        }
 
        // Null strings are skipped, so after clearBindings their columns are written as NULL.
        String accountName = entity.getAccountName();
        if (accountName != null) {
            stmt.bindString(2, accountName);
        }
 
        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(3, avatarUrl);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(4, token);
        }
        stmt.bindLong(5, entity.getUserType());
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(6, userId);
        }
        // The float balances are widened to double for binding and narrowed back by getFloat when
        // read.
        stmt.bindDouble(7, entity.getKcoin());
        stmt.bindDouble(8, entity.getGold());
    }

    /**
     * Must bind exactly like the DatabaseStatement variant above, since greenDAO calls whichever
     * matches the statement it holds; a change has to go into both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfo entity) {
        stmt.clearBindings();
 
        long accountId = entity.getAccountId();
        if (accountId != 0) {
            stmt.bindLong(1, accountId);
        }
 
        String accountName = entity.getAccountName();
        if (accountName != null) {
            stmt.bindString(2, accountName);
        }
 
        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(3, avatarUrl);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(4, token);
        }
        stmt.bindLong(5, entity.getUserType());
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(6, userId);
        }
        stmt.bindDouble(7, entity.getKcoin());
        stmt.bindDouble(8, entity.getGold());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, 0 for a plain query on this
        // table.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order; nullable text columns are checked with
        // isNull, the NOT NULL columns are read directly.
        UserInfo entity = new UserInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // accountId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // accountName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // avatarUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // token
            cursor.getInt(offset + 4), // userType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // userId
            cursor.getFloat(offset + 6), // kcoin
            cursor.getFloat(offset + 7) // gold
        );
        return entity;
    }
     
    /**
     * Fills an existing instance in place from the same columns as the constructor form.
     */
    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        entity.setAccountId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccountName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAvatarUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setToken(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserType(cursor.getInt(offset + 4));
        entity.setUserId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setKcoin(cursor.getFloat(offset + 6));
        entity.setGold(cursor.getFloat(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserInfo entity, long rowId) {
        // After an insert with no key, this writes the row id SQLite chose back into the entity,
        // so it no longer reads as unsaved and later updates target that row.
        entity.setAccountId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserInfo entity) {
        if(entity != null) {
            // Reports 0 as null, so greenDAO sees an entity with accountId 0 as having no key.
            return entity.getAccountId() != 0 ? entity.getAccountId() : null;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserInfo entity) {
        return entity.getAccountId() != 0;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
