/*
 * Maps Draft objects to rows of the SQLite table draft through greenDAO's AbstractDao, keyed by
 * the story file's MD5 text. createTable and dropTable manage the schema. bindValues turns a Draft
 * into statement parameters on write, and readKey and the two readEntity methods turn cursor rows
 * back into Drafts on read. One column order ties these together: the 22 columns run 0 to 21 in
 * createTable, in the cursor offsets and in the Properties ordinals, while statement parameters
 * run 1 to 22. Changing any column means changing every one of these places in step.
 */
package com.priretro.cx.child.personal.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;

/**
 * Keyed by String rather than Long, so the key is the value stored in STORY_FILE_MD5 and not
 * SQLite's row id.
 */
public class DraftDao extends AbstractDao<Draft, String> {

    /**
     * createTable and dropTable write the same table name as a literal, so a rename must touch all
     * three places.
     */
    public static final String TABLENAME = "draft";

    /**
     * Builds the DAO from a table configuration alone, with no session.
     */
    public DraftDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    /**
     * Also hands the DaoSession to the base class along with the configuration.
     */
    public DraftDao(org.greenrobot.greendao.internal.DaoConfig config, com.priretro.cx.child.common.model.DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing to
     * an existing table; with false it fails if the table is already there. String fields map to
     * nullable TEXT, and long and int fields map to INTEGER NOT NULL, which matches bindValues
     * always binding primitives but possibly skipping strings.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"draft\" (" + //
                "\"STORY_FILE_MD5\" TEXT PRIMARY KEY NOT NULL ," + // 0: storyFileMd5
                "\"STORY_FILE_PATH\" TEXT," + // 1: storyFilePath
                "\"STORY_FILE_SIZE\" INTEGER NOT NULL ," + // 2: storyFileSize
                "\"STORY_ID\" INTEGER NOT NULL ," + // 3: storyId
                "\"STORY_URI\" TEXT," + // 4: storyUri
                "\"STORY_NAME\" TEXT," + // 5: storyName
                "\"STORY_DESCRIPTION\" TEXT," + // 6: storyDescription
                "\"STORY_IMAGE_URI\" TEXT," + // 7: storyImageUri
                "\"STORY_IMAGE_URL\" TEXT," + // 8: storyImageUrl
                "\"STORY_IMAGE_LOCAL_PATH\" TEXT," + // 9: storyImageLocalPath
                "\"UPLOAD_ID\" TEXT," + // 10: uploadId
                "\"UPLOAD_PROGRESS\" INTEGER NOT NULL ," + // 11: uploadProgress
                "\"STATE\" INTEGER NOT NULL ," + // 12: state
                "\"CAN_MODIFY_ALBUM\" INTEGER NOT NULL ," + // 13: canModifyAlbum
                "\"ALBUM_TITLE\" TEXT," + // 14: albumTitle
                "\"ALBUM_ID\" INTEGER NOT NULL ," + // 15: albumId
                "\"AGE_TITLE\" TEXT," + // 16: ageTitle
                "\"AGE_ID\" INTEGER NOT NULL ," + // 17: ageId
                "\"LABEL_TITLE\" TEXT," + // 18: labelTitle
                "\"LABEL_ID\" INTEGER NOT NULL ," + // 19: labelId
                "\"CREATE_AT\" INTEGER NOT NULL ," + // 20: createAt
                "\"DURATION\" INTEGER NOT NULL );"); // 21: duration
    }

    /**
     * With ifExists false, dropping a table that is not there makes execSQL fail; with true it
     * does nothing.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"draft\"";
        db.execSQL(sql);
    }

    /**
     * Fills a compiled insert or update statement from one Draft. Parameter indexes are 1-based,
     * one above the column position: storyFileMd5 at column 0 binds to 1, and duration at column
     * 21 binds to 22.
     */
    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, Draft entity) {
        // The statement is reused across entities, so old values are cleared first. A null string
        // is then left unbound and stays NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        // A null MD5 leaves parameter 1 NULL, which the NOT NULL primary key on STORY_FILE_MD5
        // rejects, so every stored Draft needs this value set.
        String storyFileMd5 = entity.getStoryFileMd5();
        if (storyFileMd5 != null) {
            stmt.bindString(1, storyFileMd5);
        }

        String storyFilePath = entity.getStoryFilePath();
        if (storyFilePath != null) {
            stmt.bindString(2, storyFilePath);
        }
        // Primitive fields are bound on every call with no null check, since their columns are NOT
        // NULL.
        stmt.bindLong(3, entity.getStoryFileSize());
        stmt.bindLong(4, entity.getStoryId());

        String storyUri = entity.getStoryUri();
        if (storyUri != null) {
            stmt.bindString(5, storyUri);
        }

        String storyName = entity.getStoryName();
        if (storyName != null) {
            stmt.bindString(6, storyName);
        }

        String storyDescription = entity.getStoryDescription();
        if (storyDescription != null) {
            stmt.bindString(7, storyDescription);
        }

        String storyImageUri = entity.getStoryImageUri();
        if (storyImageUri != null) {
            stmt.bindString(8, storyImageUri);
        }

        String storyImageUrl = entity.getStoryImageUrl();
        if (storyImageUrl != null) {
            stmt.bindString(9, storyImageUrl);
        }

        String storyImageLocalPath = entity.getStoryImageLocalPath();
        if (storyImageLocalPath != null) {
            stmt.bindString(10, storyImageLocalPath);
        }

        String uploadId = entity.getUploadId();
        if (uploadId != null) {
            stmt.bindString(11, uploadId);
        }
        // The int fields uploadProgress, state and canModifyAlbum widen to long for bindLong and
        // come back through getInt in readEntity.
        stmt.bindLong(12, entity.getUploadProgress());
        stmt.bindLong(13, entity.getState());
        stmt.bindLong(14, entity.getCanModifyAlbum());

        String albumTitle = entity.getAlbumTitle();
        if (albumTitle != null) {
            stmt.bindString(15, albumTitle);
        }
        stmt.bindLong(16, entity.getAlbumId());

        String ageTitle = entity.getAgeTitle();
        if (ageTitle != null) {
            stmt.bindString(17, ageTitle);
        }
        stmt.bindLong(18, entity.getAgeId());

        String labelTitle = entity.getLabelTitle();
        if (labelTitle != null) {
            stmt.bindString(19, labelTitle);
        }
        stmt.bindLong(20, entity.getLabelId());
        stmt.bindLong(21, entity.getCreateAt());
        stmt.bindLong(22, entity.getDuration());
    }

    /**
     * Same bindings for Android's own SQLiteStatement. greenDAO calls one overload or the other
     * depending on the statement type it holds, so any change to one method must be copied into
     * the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Draft entity) {
        stmt.clearBindings();

        String storyFileMd5 = entity.getStoryFileMd5();
        if (storyFileMd5 != null) {
            stmt.bindString(1, storyFileMd5);
        }

        String storyFilePath = entity.getStoryFilePath();
        if (storyFilePath != null) {
            stmt.bindString(2, storyFilePath);
        }
        stmt.bindLong(3, entity.getStoryFileSize());
        stmt.bindLong(4, entity.getStoryId());

        String storyUri = entity.getStoryUri();
        if (storyUri != null) {
            stmt.bindString(5, storyUri);
        }

        String storyName = entity.getStoryName();
        if (storyName != null) {
            stmt.bindString(6, storyName);
        }

        String storyDescription = entity.getStoryDescription();
        if (storyDescription != null) {
            stmt.bindString(7, storyDescription);
        }

        String storyImageUri = entity.getStoryImageUri();
        if (storyImageUri != null) {
            stmt.bindString(8, storyImageUri);
        }

        String storyImageUrl = entity.getStoryImageUrl();
        if (storyImageUrl != null) {
            stmt.bindString(9, storyImageUrl);
        }

        String storyImageLocalPath = entity.getStoryImageLocalPath();
        if (storyImageLocalPath != null) {
            stmt.bindString(10, storyImageLocalPath);
        }

        String uploadId = entity.getUploadId();
        if (uploadId != null) {
            stmt.bindString(11, uploadId);
        }
        stmt.bindLong(12, entity.getUploadProgress());
        stmt.bindLong(13, entity.getState());
        stmt.bindLong(14, entity.getCanModifyAlbum());

        String albumTitle = entity.getAlbumTitle();
        if (albumTitle != null) {
            stmt.bindString(15, albumTitle);
        }
        stmt.bindLong(16, entity.getAlbumId());

        String ageTitle = entity.getAgeTitle();
        if (ageTitle != null) {
            stmt.bindString(17, ageTitle);
        }
        stmt.bindLong(18, entity.getAgeId());

        String labelTitle = entity.getLabelTitle();
        if (labelTitle != null) {
            stmt.bindString(19, labelTitle);
        }
        stmt.bindLong(20, entity.getLabelId());
        stmt.bindLong(21, entity.getCreateAt());
        stmt.bindLong(22, entity.getDuration());
    }

    /**
     * The key is the first entity column. offset is where this entity's columns start in the
     * cursor, which is not 0 when they follow other columns, so every read here adds it.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * Creates a new Draft from one row, passing the 22 columns to its constructor in column order.
     * Only TEXT columns are checked with isNull, which maps SQL NULL to Java null. The NOT NULL
     * INTEGER columns are read directly: getLong for the long fields at 2, 3, 20 and 21, and
     * getInt for the int fields.
     */
    @Override
    public Draft readEntity(Cursor cursor, int offset) {
        Draft entity = new Draft( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // storyFileMd5
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // storyFilePath
                cursor.getLong(offset + 2), // storyFileSize
                cursor.getLong(offset + 3), // storyId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // storyUri
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // storyName
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // storyDescription
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // storyImageUri
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // storyImageUrl
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // storyImageLocalPath
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // uploadId
                cursor.getInt(offset + 11), // uploadProgress
                cursor.getInt(offset + 12), // state
                cursor.getInt(offset + 13), // canModifyAlbum
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // albumTitle
                cursor.getInt(offset + 15), // albumId
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // ageTitle
                cursor.getInt(offset + 17), // ageId
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // labelTitle
                cursor.getInt(offset + 19), // labelId
                cursor.getLong(offset + 20), // createAt
                cursor.getLong(offset + 21) // duration
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing Draft from one row through its setters, with the same
     * offsets and null handling as the constructor form, so the object is reused rather than
     * replaced.
     */
    @Override
    public void readEntity(Cursor cursor, Draft entity, int offset) {
        entity.setStoryFileMd5(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setStoryFilePath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStoryFileSize(cursor.getLong(offset + 2));
        entity.setStoryId(cursor.getLong(offset + 3));
        entity.setStoryUri(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStoryName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStoryDescription(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStoryImageUri(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStoryImageUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStoryImageLocalPath(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUploadId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUploadProgress(cursor.getInt(offset + 11));
        entity.setState(cursor.getInt(offset + 12));
        entity.setCanModifyAlbum(cursor.getInt(offset + 13));
        entity.setAlbumTitle(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setAlbumId(cursor.getInt(offset + 15));
        entity.setAgeTitle(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setAgeId(cursor.getInt(offset + 17));
        entity.setLabelTitle(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setLabelId(cursor.getInt(offset + 19));
        entity.setCreateAt(cursor.getLong(offset + 20));
        entity.setDuration(cursor.getLong(offset + 21));
    }

    /**
     * The key is the MD5 text set before the insert, not a generated id, so the SQLite row id is
     * ignored and the entity's own key is returned unchanged.
     */
    @Override
    protected final String updateKeyAfterInsert(Draft entity, long rowId) {
        return entity.getStoryFileMd5();
    }

    /**
     * Returns null for a null entity instead of throwing.
     */
    @Override
    public String getKey(Draft entity) {
        if (entity != null) {
            return entity.getStoryFileMd5();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this reads from entity directly, so callers must pass a non-null Draft. It
     * reports false while the MD5 is unset.
     */
    @Override
    public boolean hasKey(Draft entity) {
        return entity.getStoryFileMd5() != null;
    }

    /**
     * Returning true tells the base class that Draft rows can be updated, not only inserted and
     * read.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Column descriptors used to build queries. Each gives the ordinal, Java type, field name,
     * primary-key flag and column name, and the ordinal must equal the column's position in
     * createTable and its readEntity offset.
     */
    public static class Properties {
        /**
         * The only descriptor with the primary-key flag set, matching STORY_FILE_MD5 TEXT PRIMARY
         * KEY.
         */
        public final static org.greenrobot.greendao.Property StoryFileMd5 = new org.greenrobot.greendao.Property(0, String.class, "storyFileMd5", true, "STORY_FILE_MD5");
        public final static org.greenrobot.greendao.Property StoryFilePath = new org.greenrobot.greendao.Property(1, String.class, "storyFilePath", false, "STORY_FILE_PATH");
        public final static org.greenrobot.greendao.Property StoryFileSize = new org.greenrobot.greendao.Property(2, long.class, "storyFileSize", false, "STORY_FILE_SIZE");
        public final static org.greenrobot.greendao.Property StoryId = new org.greenrobot.greendao.Property(3, long.class, "storyId", false, "STORY_ID");
        public final static org.greenrobot.greendao.Property StoryUri = new org.greenrobot.greendao.Property(4, String.class, "storyUri", false, "STORY_URI");
        public final static org.greenrobot.greendao.Property StoryName = new org.greenrobot.greendao.Property(5, String.class, "storyName", false, "STORY_NAME");
        public final static org.greenrobot.greendao.Property StoryDescription = new org.greenrobot.greendao.Property(6, String.class, "storyDescription", false, "STORY_DESCRIPTION");
        public final static org.greenrobot.greendao.Property StoryImageUri = new org.greenrobot.greendao.Property(7, String.class, "storyImageUri", false, "STORY_IMAGE_URI");
        public final static org.greenrobot.greendao.Property StoryImageUrl = new org.greenrobot.greendao.Property(8, String.class, "storyImageUrl", false, "STORY_IMAGE_URL");
        public final static org.greenrobot.greendao.Property StoryImageLocalPath = new org.greenrobot.greendao.Property(9, String.class, "storyImageLocalPath", false, "STORY_IMAGE_LOCAL_PATH");
        public final static org.greenrobot.greendao.Property UploadId = new org.greenrobot.greendao.Property(10, String.class, "uploadId", false, "UPLOAD_ID");
        public final static org.greenrobot.greendao.Property UploadProgress = new org.greenrobot.greendao.Property(11, int.class, "uploadProgress", false, "UPLOAD_PROGRESS");
        public final static org.greenrobot.greendao.Property State = new org.greenrobot.greendao.Property(12, int.class, "state", false, "STATE");
        public final static org.greenrobot.greendao.Property CanModifyAlbum = new org.greenrobot.greendao.Property(13, int.class, "canModifyAlbum", false, "CAN_MODIFY_ALBUM");
        public final static org.greenrobot.greendao.Property AlbumTitle = new org.greenrobot.greendao.Property(14, String.class, "albumTitle", false, "ALBUM_TITLE");
        public final static org.greenrobot.greendao.Property AlbumId = new org.greenrobot.greendao.Property(15, int.class, "albumId", false, "ALBUM_ID");
        public final static org.greenrobot.greendao.Property AgeTitle = new org.greenrobot.greendao.Property(16, String.class, "ageTitle", false, "AGE_TITLE");
        public final static org.greenrobot.greendao.Property AgeId = new org.greenrobot.greendao.Property(17, int.class, "ageId", false, "AGE_ID");
        public final static org.greenrobot.greendao.Property LabelTitle = new org.greenrobot.greendao.Property(18, String.class, "labelTitle", false, "LABEL_TITLE");
        public final static org.greenrobot.greendao.Property LabelId = new org.greenrobot.greendao.Property(19, int.class, "labelId", false, "LABEL_ID");
        /**
         * The last ordinal is 21, so the table has 22 columns and the last parameter index in
         * bindValues is 22.
         */
        public final static org.greenrobot.greendao.Property CreateAt = new org.greenrobot.greendao.Property(20, long.class, "createAt", false, "CREATE_AT");
        public final static org.greenrobot.greendao.Property Duration = new org.greenrobot.greendao.Property(21, long.class, "duration", false, "DURATION");
    }

}
