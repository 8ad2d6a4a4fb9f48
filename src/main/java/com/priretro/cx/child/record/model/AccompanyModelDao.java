/*
 * Maps AccompanyModel to the SQLite table "accompany" through greenDAO's AbstractDao. song_id is
 * the Long primary key, stored in the _id column. Each Property ordinal matches that column's
 * cursor offset in readEntity and, plus one, its bind index in bindValues, so all three must
 * change together when a column is added or moved. createTable and dropTable build or remove the
 * schema, each with an optional existence guard. operationState has no column, so it is not saved
 * and reads back as 0.
 */
package com.priretro.cx.child.record.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.priretro.cx.child.common.model.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "accompany".
*/
public class AccompanyModelDao extends AbstractDao<AccompanyModel, Long> {

    /**
     * The table name used by both createTable and dropTable.
     */
    public static final String TABLENAME = "accompany";

    /**
     * Properties of entity AccompanyModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only primary-key property. Its Java name is song_id, but the column is _id.
         */
        public final static Property Song_id = new Property(0, long.class, "song_id", true, "_id");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property Song_hash = new Property(2, String.class, "song_hash", false, "SONG_HASH");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property Song_name = new Property(4, String.class, "song_name", false, "SONG_NAME");
        public final static Property Img_url = new Property(5, String.class, "img_url", false, "IMG_URL");
        public final static Property Length = new Property(6, int.class, "length", false, "LENGTH");
        public final static Property Ext_name = new Property(7, String.class, "ext_name", false, "EXT_NAME");
        public final static Property Desc = new Property(8, String.class, "desc", false, "DESC");
        public final static Property HasAdded = new Property(9, boolean.class, "hasAdded", false, "HAS_ADDED");
        public final static Property Progress = new Property(10, int.class, "progress", false, "PROGRESS");
        public final static Property Position = new Property(11, int.class, "position", false, "POSITION");
        public final static Property Downloadtime = new Property(12, long.class, "downloadtime", false, "DOWNLOADTIME");
        public final static Property FilePath = new Property(13, String.class, "filePath", false, "FILE_PATH");
    }


    /**
     * The config carries the table and statement setup the base DAO works with.
     */
    public AccompanyModelDao(DaoConfig config) {
        super(config);
    }
    
    public AccompanyModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true, creating a table that already exists is a no-op rather than an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns for primitive fields are NOT NULL; the String columns are plain TEXT and may
        // hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"accompany\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: song_id
                "\"URL\" TEXT," + // 1: url
                "\"SONG_HASH\" TEXT," + // 2: song_hash
                "\"TYPE\" TEXT," + // 3: type
                "\"SONG_NAME\" TEXT," + // 4: song_name
                "\"IMG_URL\" TEXT," + // 5: img_url
                "\"LENGTH\" INTEGER NOT NULL ," + // 6: length
                "\"EXT_NAME\" TEXT," + // 7: ext_name
                "\"DESC\" TEXT," + // 8: desc
                "\"HAS_ADDED\" INTEGER NOT NULL ," + // 9: hasAdded
                "\"PROGRESS\" INTEGER NOT NULL ," + // 10: progress
                "\"POSITION\" INTEGER NOT NULL ," + // 11: position
                "\"DOWNLOADTIME\" INTEGER NOT NULL ," + // 12: downloadtime
                "\"FILE_PATH\" TEXT);"); // 13: filePath
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With true, dropping a missing table is a no-op rather than an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"accompany\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AccompanyModel entity) {
        // The statement may be reused. Clearing first makes every skipped binding NULL; without
        // it, a null string would keep the previous entity's value.
        stmt.clearBindings();
 
        // Bind indexes are 1-based, so column ordinal 0 binds at index 1.
        stmt.bindLong(1, entity.getSong_id());
 
        String url = entity.getUrl();
        // A null string is simply not bound, and after clearBindings that leaves NULL in the
        // column.
        if (url != null) {
            stmt.bindString(2, url);
        }
 
        String song_hash = entity.getSong_hash();
        if (song_hash != null) {
            stmt.bindString(3, song_hash);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        String song_name = entity.getSong_name();
        if (song_name != null) {
            stmt.bindString(5, song_name);
        }
 
        String img_url = entity.getImg_url();
        if (img_url != null) {
            stmt.bindString(6, img_url);
        }
        stmt.bindLong(7, entity.getLength());
 
        String ext_name = entity.getExt_name();
        if (ext_name != null) {
            stmt.bindString(8, ext_name);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(9, desc);
        }
        // The boolean is stored as 1 or 0 in an INTEGER column and read back as true for any value
        // that is not 0.
        stmt.bindLong(10, entity.getHasAdded() ? 1L: 0L);
        stmt.bindLong(11, entity.getProgress());
        stmt.bindLong(12, entity.getPosition());
        stmt.bindLong(13, entity.getDownloadtime());
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(14, filePath);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AccompanyModel entity) {
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getSong_id());
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
 
        String song_hash = entity.getSong_hash();
        if (song_hash != null) {
            stmt.bindString(3, song_hash);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        String song_name = entity.getSong_name();
        if (song_name != null) {
            stmt.bindString(5, song_name);
        }
 
        String img_url = entity.getImg_url();
        if (img_url != null) {
            stmt.bindString(6, img_url);
        }
        stmt.bindLong(7, entity.getLength());
 
        String ext_name = entity.getExt_name();
        if (ext_name != null) {
            stmt.bindString(8, ext_name);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(9, desc);
        }
        stmt.bindLong(10, entity.getHasAdded() ? 1L: 0L);
        stmt.bindLong(11, entity.getProgress());
        stmt.bindLong(12, entity.getPosition());
        stmt.bindLong(13, entity.getDownloadtime());
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(14, filePath);
        }
    }

    /**
     * Copies SQLite's row id back into song_id after an insert. Because _id is INTEGER PRIMARY
     * KEY, the row id and the key are the same value; inserting row 42 sets song_id to 42.
     */
    @Override
    protected final Long updateKeyAfterInsert(AccompanyModel entity, long rowId) {
        entity.setSong_id(rowId);
        return rowId;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity, read at the given offset.
        return cursor.getLong(offset + 0);
    }    
 
    @Override
    public AccompanyModel readEntity(Cursor cursor, int offset) {
        // Reads the columns in ordinal order, starting at offset, so the entity can begin partway
        // along a wider row. Strings are checked with isNull so NULL comes back as null rather
        // than text.
        AccompanyModel entity = new AccompanyModel( //
            cursor.getLong(offset + 0), // song_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // url
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // song_hash
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // song_name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // img_url
            cursor.getInt(offset + 6), // length
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // ext_name
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // desc
            cursor.getShort(offset + 9) != 0, // hasAdded
            cursor.getInt(offset + 10), // progress
            cursor.getInt(offset + 11), // position
            cursor.getLong(offset + 12), // downloadtime
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // filePath
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AccompanyModel entity, int offset) {
        // Fills an existing entity from the cursor with the same column order and null handling as
        // the method above; operationState is left as it was.
        entity.setSong_id(cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSong_hash(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSong_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImg_url(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLength(cursor.getInt(offset + 6));
        entity.setExt_name(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDesc(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setHasAdded(cursor.getShort(offset + 9) != 0);
        entity.setProgress(cursor.getInt(offset + 10));
        entity.setPosition(cursor.getInt(offset + 11));
        entity.setDownloadtime(cursor.getLong(offset + 12));
        entity.setFilePath(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    @Override
    public Long getKey(AccompanyModel entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getSong_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AccompanyModel entity) {
        // Any call throws. A primitive long id cannot be absent, so this check has no meaning for
        // this entity.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks these entities as updatable to the base DAO.
        return true;
    }
    
}
