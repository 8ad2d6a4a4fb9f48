/*
 * Maps SongPlayHistory objects to rows of the SQLite table songPlayHistory for greenDAO.
 * createTable and dropTable manage the schema, and each Properties ordinal fixes the column's
 * position. Both bindValues variants put the value at ordinal + 1, because statement parameters
 * start at 1, and both readEntity variants read it at cursor offset + ordinal. The key song_id
 * lives in the "_id" INTEGER PRIMARY KEY column and is copied back from the row id after an
 * insert. A field added to SongPlayHistory needs a matching Property, column definition, bind and
 * read, all at the same position.
 */
package com.priretro.cx.child.main.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.priretro.cx.child.common.model.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 播放记录数据库操作
 */
public class SongPlayHistoryDao extends AbstractDao<SongPlayHistory, Long> {

    /**
     * Same name as the literal quoted inside createTable and dropTable; those methods do not use
     * this constant, so renaming the table means changing all three.
     */
    public static final String TABLENAME = "songPlayHistory";

    /**
     * Each Property records its ordinal, Java type, property name, primary-key flag and column
     * name; queries built with greenDAO use these to name columns, and the ordinals must match the
     * bind and read positions below.
     */
    public static class Properties {
        /**
         * The only property flagged as primary key, and the only one whose column name (_id)
         * differs from its upper-cased property name.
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
        /**
         * Declared as float.class but stored in a REAL column, so values are widened on write and
         * narrowed on read.
         */
        public final static Property Price = new Property(21, float.class, "price", false, "PRICE");
        public final static Property Audit_status = new Property(22, int.class, "audit_status", false, "AUDIT_STATUS");
        public final static Property Audit_reject_txt = new Property(23, String.class, "audit_reject_txt", false, "AUDIT_REJECT_TXT");
    }


    /**
     * The DaoConfig supplies the table and column metadata greenDAO needs; the second constructor
     * also attaches the DaoSession that created this Dao.
     */
    public SongPlayHistoryDao(DaoConfig config) {
        super(config);
    }

    public SongPlayHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins "CREATE TABLE IF NOT EXISTS
        // \"songPlayHistory\" (" and does nothing when the table exists; with false, an existing
        // table makes execSQL throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // String fields become nullable TEXT columns, and every primitive field becomes a NOT NULL
        // column: INTEGER for int and long, REAL for float. Because _id is declared INTEGER
        // PRIMARY KEY, SQLite uses it as the row id.
        db.execSQL("CREATE TABLE " + constraint + "\"songPlayHistory\" (" +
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

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"songPlayHistory\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SongPlayHistory entity) {
        // Resets every parameter to NULL first. Null strings are skipped below rather than bound,
        // so without this a reused statement would keep the previous entity's text in that slot.
        stmt.clearBindings();

        // song_id is primitive and is always bound; an entity whose id was never set is stored
        // with _id 0.
        stmt.bindLong(1, entity.getSong_id());

        String pub_nickname = entity.getPub_nickname();
        // A null string is left unbound, so the column stores NULL, which readEntity turns back
        // into null.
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
        // Primitive int fields are bound with bindLong, which widens them without loss.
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
        // The float price is widened to double for the REAL column; for example 0.1f is stored as
        // about 0.10000000149011612, and getFloat in readEntity narrows it back to 0.1f.
        stmt.bindDouble(22, entity.getPrice());
        stmt.bindLong(23, entity.getAudit_status());

        String audit_reject_txt = entity.getAudit_reject_txt();
        if (audit_reject_txt != null) {
            // Parameter 24 is the last one and matches the Audit_reject_txt ordinal 23.
            stmt.bindString(24, audit_reject_txt);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SongPlayHistory entity) {
        // Same binding as the DatabaseStatement variant but on a raw Android SQLiteStatement; the
        // two must bind the same values at the same positions, or rows written through one path
        // would differ from the other.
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

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the _id column, which sits at position 0 relative to offset.
        return cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public SongPlayHistory readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the all-fields constructor, reading column offset + ordinal
        // for each field, so entity columns may start later in a wider cursor row. With offset 5,
        // for example, price comes from column 26. TEXT columns are checked with isNull so stored
        // NULLs stay null, while the NOT NULL numeric columns are read directly.
        SongPlayHistory entity = new SongPlayHistory( //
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

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, SongPlayHistory entity, int offset) {
        // Fills an existing object in place instead of creating one, using the same column
        // positions and null handling as the constructor-based readEntity.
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

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(SongPlayHistory entity, long rowId) {
        // Writes the new row id back into the entity. Since _id is the row id and song_id was
        // always bound, an entity inserted with song_id 42 gets row id 42 and keeps the same
        // value.
        entity.setSong_id(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(SongPlayHistory entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getSong_id();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(SongPlayHistory entity) {
        // The key is a primitive long and cannot be absent, so this method gives no answer and
        // throws UnsupportedOperationException on every call.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run updates against existing rows of this entity.
        return true;
    }

}
