/*
 * Maps Song objects to rows of the SQLite table "song" through greenDAO's AbstractDao, with
 * song_id as the Long key stored in column _id. Properties names each column with an ordinal that
 * is also its cursor offset and, plus one, its statement parameter index; createTable and
 * dropTable build and remove the table. AbstractDao calls bindValues to fill write statements, and
 * readKey and the readEntity overloads to turn cursor rows back into Songs, so the column order in
 * all of these must stay the same. After an insert, updateKeyAfterInsert copies SQLite's row id
 * back into the entity.
 */
package com.priretro.cx.child.main.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.priretro.cx.child.common.model.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "song".
*/
public class SongDao extends AbstractDao<Song, Long> {

    /**
     * Table name for greenDAO; createTable and dropTable write the same name as literal text, so a
     * rename must change all three.
     */
    public static final String TABLENAME = "song";

    /**
     * Properties of entity Song.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property holds an ordinal, the Java type, the field name, whether it is the primary
         * key, and the column name. Only song_id is the key, and it maps to column _id rather than
         * SONG_ID. Ordinals 0 to 23 follow the column order used in createTable, bindValues and
         * readEntity.
         */
        public final static Property Song_id = new Property(0, long.class, "song_id", true, "_id");
        public final static Property Pub_nickname = new Property(1, String.class, "pub_nickname", false, "PUB_NICKNAME");
        public final static Property Audio_url = new Property(2, String.class, "audio_url", false, "AUDIO_URL");
        public final static Property Song_hash = new Property(3, String.class, "song_hash", false, "SONG_HASH");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
        public final static Property Song_name = new Property(5, String.class, "song_name", false, "SONG_NAME");
        public final static Property Img_url = new Property(6, String.class, "img_url", false, "IMG_URL");
        public final static Property Length = new Property(7, int.class, "length", false, "LENGTH");
        public final static Property Can_download = new Property(8, int.class, "can_download", false, "CAN_DOWNLOAD");
        public final static Property Is_like = new Property(9, int.class, "is_like", false, "IS_LIKE");
        public final static Property Ext_name = new Property(10, String.class, "ext_name", false, "EXT_NAME");
        public final static Property Desc = new Property(11, String.class, "desc", false, "DESC");
        public final static Property Pub_img_url = new Property(12, String.class, "pub_img_url", false, "PUB_IMG_URL");
        public final static Property Pub_account_id = new Property(13, int.class, "pub_account_id", false, "PUB_ACCOUNT_ID");
        public final static Property Album_id = new Property(14, int.class, "album_id", false, "ALBUM_ID");
        public final static Property Album_name = new Property(15, String.class, "album_name", false, "ALBUM_NAME");
        public final static Property Album_desc = new Property(16, String.class, "album_desc", false, "ALBUM_DESC");
        public final static Property Pub_veri_title = new Property(17, String.class, "pub_veri_title", false, "PUB_VERI_TITLE");
        public final static Property Position = new Property(18, int.class, "position", false, "POSITION");
        public final static Property Listen_cnt = new Property(19, long.class, "listen_cnt", false, "LISTEN_CNT");
        public final static Property Is_try = new Property(20, int.class, "is_try", false, "IS_TRY");
        public final static Property Price = new Property(21, float.class, "price", false, "PRICE");
        public final static Property Audit_status = new Property(22, int.class, "audit_status", false, "AUDIT_STATUS");
        public final static Property Audit_reject_txt = new Property(23, String.class, "audit_reject_txt", false, "AUDIT_REJECT_TXT");
    }

    public SongDao(DaoConfig config) {
        super(config);
    }
    
    public SongDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement gets "IF NOT EXISTS " and does nothing when the
        // table is present; with false, a second call fails inside SQLite.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields become NOT NULL columns and String fields plain nullable TEXT; _id is
        // INTEGER PRIMARY KEY, which in SQLite makes it the row id.
        db.execSQL("CREATE TABLE " + constraint + "\"song\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: song_id
                "\"PUB_NICKNAME\" TEXT," + // 1: pub_nickname
                "\"AUDIO_URL\" TEXT," + // 2: audio_url
                "\"SONG_HASH\" TEXT," + // 3: song_hash
                "\"TYPE\" TEXT," + // 4: type
                "\"SONG_NAME\" TEXT," + // 5: song_name
                "\"IMG_URL\" TEXT," + // 6: img_url
                "\"LENGTH\" INTEGER NOT NULL ," + // 7: length
                "\"CAN_DOWNLOAD\" INTEGER NOT NULL ," + // 8: can_download
                "\"IS_LIKE\" INTEGER NOT NULL ," + // 9: is_like
                "\"EXT_NAME\" TEXT," + // 10: ext_name
                "\"DESC\" TEXT," + // 11: desc
                "\"PUB_IMG_URL\" TEXT," + // 12: pub_img_url
                "\"PUB_ACCOUNT_ID\" INTEGER NOT NULL ," + // 13: pub_account_id
                "\"ALBUM_ID\" INTEGER NOT NULL ," + // 14: album_id
                "\"ALBUM_NAME\" TEXT," + // 15: album_name
                "\"ALBUM_DESC\" TEXT," + // 16: album_desc
                "\"PUB_VERI_TITLE\" TEXT," + // 17: pub_veri_title
                "\"POSITION\" INTEGER NOT NULL ," + // 18: position
                "\"LISTEN_CNT\" INTEGER NOT NULL ," + // 19: listen_cnt
                "\"IS_TRY\" INTEGER NOT NULL ," + // 20: is_try
                "\"PRICE\" REAL NOT NULL ," + // 21: price
                "\"AUDIT_STATUS\" INTEGER NOT NULL ," + // 22: audit_status
                "\"AUDIT_REJECT_TXT\" TEXT);"); // 23: audit_reject_txt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds "IF EXISTS " so dropping a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"song\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Song entity) {
        // A null String below is skipped rather than bound, so clearing first is what turns it
        // into NULL; without the clear, any value left bound from an earlier use of this statement
        // would be written in its place.
        stmt.clearBindings();
 
        // Parameter indexes are 1-based, one above each Property ordinal: song_id, ordinal 0, goes
        // to parameter 1, and audit_reject_txt, ordinal 23, goes to parameter 24.
        stmt.bindLong(1, entity.getSong_id());
 
        String pub_nickname = entity.getPub_nickname();
        if (pub_nickname != null) {
            stmt.bindString(2, pub_nickname);
        }
 
        String audio_url = entity.getAudio_url();
        if (audio_url != null) {
            stmt.bindString(3, audio_url);
        }
 
        String song_hash = entity.getSong_hash();
        if (song_hash != null) {
            stmt.bindString(4, song_hash);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
 
        String song_name = entity.getSong_name();
        if (song_name != null) {
            stmt.bindString(6, song_name);
        }
 
        String img_url = entity.getImg_url();
        if (img_url != null) {
            stmt.bindString(7, img_url);
        }
        // int fields are widened to long for bindLong and always receive a value, matching their
        // NOT NULL columns.
        stmt.bindLong(8, entity.getLength());
        stmt.bindLong(9, entity.getCan_download());
        stmt.bindLong(10, entity.getIs_like());
 
        String ext_name = entity.getExt_name();
        if (ext_name != null) {
            stmt.bindString(11, ext_name);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(12, desc);
        }
 
        String pub_img_url = entity.getPub_img_url();
        if (pub_img_url != null) {
            stmt.bindString(13, pub_img_url);
        }
        stmt.bindLong(14, entity.getPub_account_id());
        stmt.bindLong(15, entity.getAlbum_id());
 
        String album_name = entity.getAlbum_name();
        if (album_name != null) {
            stmt.bindString(16, album_name);
        }
 
        String album_desc = entity.getAlbum_desc();
        if (album_desc != null) {
            stmt.bindString(17, album_desc);
        }
 
        String pub_veri_title = entity.getPub_veri_title();
        if (pub_veri_title != null) {
            stmt.bindString(18, pub_veri_title);
        }
        stmt.bindLong(19, entity.getPosition());
        stmt.bindLong(20, entity.getListen_cnt());
        stmt.bindLong(21, entity.getIs_try());
        // price is a float widened to double for the REAL column; readEntity narrows it back with
        // getFloat.
        stmt.bindDouble(22, entity.getPrice());
        stmt.bindLong(23, entity.getAudit_status());
 
        String audit_reject_txt = entity.getAudit_reject_txt();
        if (audit_reject_txt != null) {
            stmt.bindString(24, audit_reject_txt);
        }
    }

    /**
     * Same bindings as the Database overload, applied to a raw Android SQLiteStatement; any change
     * to one must be made to the other with identical indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Song entity) {
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getSong_id());
 
        String pub_nickname = entity.getPub_nickname();
        if (pub_nickname != null) {
            stmt.bindString(2, pub_nickname);
        }
 
        String audio_url = entity.getAudio_url();
        if (audio_url != null) {
            stmt.bindString(3, audio_url);
        }
 
        String song_hash = entity.getSong_hash();
        if (song_hash != null) {
            stmt.bindString(4, song_hash);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
 
        String song_name = entity.getSong_name();
        if (song_name != null) {
            stmt.bindString(6, song_name);
        }
 
        String img_url = entity.getImg_url();
        if (img_url != null) {
            stmt.bindString(7, img_url);
        }
        stmt.bindLong(8, entity.getLength());
        stmt.bindLong(9, entity.getCan_download());
        stmt.bindLong(10, entity.getIs_like());
 
        String ext_name = entity.getExt_name();
        if (ext_name != null) {
            stmt.bindString(11, ext_name);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(12, desc);
        }
 
        String pub_img_url = entity.getPub_img_url();
        if (pub_img_url != null) {
            stmt.bindString(13, pub_img_url);
        }
        stmt.bindLong(14, entity.getPub_account_id());
        stmt.bindLong(15, entity.getAlbum_id());
 
        String album_name = entity.getAlbum_name();
        if (album_name != null) {
            stmt.bindString(16, album_name);
        }
 
        String album_desc = entity.getAlbum_desc();
        if (album_desc != null) {
            stmt.bindString(17, album_desc);
        }
 
        String pub_veri_title = entity.getPub_veri_title();
        if (pub_veri_title != null) {
            stmt.bindString(18, pub_veri_title);
        }
        stmt.bindLong(19, entity.getPosition());
        stmt.bindLong(20, entity.getListen_cnt());
        stmt.bindLong(21, entity.getIs_try());
        stmt.bindDouble(22, entity.getPrice());
        stmt.bindLong(23, entity.getAudit_status());
 
        String audit_reject_txt = entity.getAudit_reject_txt();
        if (audit_reject_txt != null) {
            stmt.bindString(24, audit_reject_txt);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset + 0, the _id column, read as a long. offset shifts every column
        // index, so the same code reads a Song whose columns start partway through a wider row.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Song readEntity(Cursor cursor, int offset) {
        // Each String column is tested with isNull first so a NULL column yields null, while
        // primitive columns are read directly since createTable declares them NOT NULL. Values go
        // to the all-argument Song constructor in column order, e.g. audio_url comes from column
        // offset + 2.
        Song entity = new Song( //
            cursor.getLong(offset + 0), // song_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // pub_nickname
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // audio_url
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // song_hash
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // song_name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // img_url
            cursor.getInt(offset + 7), // length
            cursor.getInt(offset + 8), // can_download
            cursor.getInt(offset + 9), // is_like
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // ext_name
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // desc
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // pub_img_url
            cursor.getInt(offset + 13), // pub_account_id
            cursor.getInt(offset + 14), // album_id
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // album_name
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // album_desc
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // pub_veri_title
            cursor.getInt(offset + 18), // position
            cursor.getLong(offset + 19), // listen_cnt
            cursor.getInt(offset + 20), // is_try
            cursor.getFloat(offset + 21), // price
            cursor.getInt(offset + 22), // audit_status
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23) // audit_reject_txt
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Song entity, int offset) {
        // Overwrites every field of an existing Song, key included, with the same offsets and null
        // handling as the constructing overload, so the instance ends up matching the row.
        entity.setSong_id(cursor.getLong(offset + 0));
        entity.setPub_nickname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAudio_url(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSong_hash(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSong_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setImg_url(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLength(cursor.getInt(offset + 7));
        entity.setCan_download(cursor.getInt(offset + 8));
        entity.setIs_like(cursor.getInt(offset + 9));
        entity.setExt_name(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDesc(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPub_img_url(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPub_account_id(cursor.getInt(offset + 13));
        entity.setAlbum_id(cursor.getInt(offset + 14));
        entity.setAlbum_name(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setAlbum_desc(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setPub_veri_title(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setPosition(cursor.getInt(offset + 18));
        entity.setListen_cnt(cursor.getLong(offset + 19));
        entity.setIs_try(cursor.getInt(offset + 20));
        entity.setPrice(cursor.getFloat(offset + 21));
        entity.setAudit_status(cursor.getInt(offset + 22));
        entity.setAudit_reject_txt(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Song entity, long rowId) {
        // Because _id is INTEGER PRIMARY KEY, the row id SQLite returns is the stored song_id; it
        // is written into the entity and returned as the key.
        entity.setSong_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Song entity) {
        // A null entity yields a null key; otherwise the primitive song_id is boxed, so an id that
        // was never set comes back as 0, not null.
        if(entity != null) {
            return entity.getSong_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Song entity) {
        // Every call throws, whatever the entity holds; song_id is a primitive long and so always
        // carries some value.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells AbstractDao that a Song can be refreshed in place, which readEntity(Cursor, Song,
        // int) supports by setting every field.
        return true;
    }

}
