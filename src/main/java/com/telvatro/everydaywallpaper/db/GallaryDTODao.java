/*
 * Maps GallaryDTO objects to the GALLARY_DTO table for greenDAO's AbstractDao and, unlike the
 * other DAOs, hands its DaoSession to each entity it attaches. bindValues writes parameters 1 to 6
 * and readEntity reads columns offset+0 to offset+5 in the same order. attachEntity calls
 * GallaryDTO.__setDaoSession, which is what lets getImages, delete, update and refresh on the
 * entity work; with no session stored here, those calls throw DaoException. The Long id in _id is
 * filled by SQLite on insert and copied back by updateKeyAfterInsert.
 */
package com.telvatro.everydaywallpaper.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GALLARY_DTO".
*/
public class GallaryDTODao extends AbstractDao<GallaryDTO, Long> {

    /**
     * Repeated literally in the createTable and dropTable SQL, so a rename must touch all three
     * places.
     */
    public static final String TABLENAME = "GALLARY_DTO";

    /**
     * Properties of entity GallaryDTO.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals must equal column positions in createTable and cursor offsets in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property ServerGallaryID = new Property(2, String.class, "serverGallaryID", false, "SERVER_GALLARY_ID");
        public final static Property IsLocalGallery = new Property(3, boolean.class, "isLocalGallery", false, "IS_LOCAL_GALLERY");
        public final static Property ImageCount = new Property(4, int.class, "imageCount", false, "IMAGE_COUNT");
        public final static Property IsFav = new Property(5, boolean.class, "isFav", false, "IS_FAV");
    }

    /**
     * Set only by the two-argument constructor and passed to every attached entity.
     */
    private DaoSession daoSession;


    /**
     * Leaves daoSession null, so entities attached through this DAO get a null session and their
     * relation and active-entity methods throw DaoException.
     */
    public GallaryDTODao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeping the session here is what lets attachEntity link loaded galleries to ImagesDTODao for
     * getImages.
     */
    public GallaryDTODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // isLocalGallery, imageCount and isFav are NOT NULL, so their primitive fields are bound
        // unconditionally in bindValues.
        db.execSQL("CREATE TABLE " + constraint + "\"GALLARY_DTO\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"SERVER_GALLARY_ID\" TEXT," + // 2: serverGallaryID
                "\"IS_LOCAL_GALLERY\" INTEGER NOT NULL ," + // 3: isLocalGallery
                "\"IMAGE_COUNT\" INTEGER NOT NULL ," + // 4: imageCount
                "\"IS_FAV\" INTEGER NOT NULL );"); // 5: isFav
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GALLARY_DTO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GallaryDTO entity) {
        // Clearing matters because null strings are left unbound; otherwise a reused statement
        // would carry the previous entity's title or server id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String serverGallaryID = entity.getServerGallaryID();
        if (serverGallaryID != null) {
            stmt.bindString(3, serverGallaryID);
        }
        // Booleans become 1 or 0. imageCount is widened to long for binding and read back with
        // getInt, so it holds the full int range.
        stmt.bindLong(4, entity.getIsLocalGallery() ? 1L: 0L);
        stmt.bindLong(5, entity.getImageCount());
        stmt.bindLong(6, entity.getIsFav() ? 1L: 0L);
    }

    /**
     * Mirrors the DatabaseStatement overload on the raw Android statement; indices and encoding
     * must stay the same in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GallaryDTO entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String serverGallaryID = entity.getServerGallaryID();
        if (serverGallaryID != null) {
            stmt.bindString(3, serverGallaryID);
        }
        stmt.bindLong(4, entity.getIsLocalGallery() ? 1L: 0L);
        stmt.bindLong(5, entity.getImageCount());
        stmt.bindLong(6, entity.getIsFav() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Yields null rather than 0 when _id is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GallaryDTO readEntity(Cursor cursor, int offset) {
        // Flags treat any nonzero value as true; with offset 4, id comes from column 4 and isFav
        // from column 9.
        GallaryDTO entity = new GallaryDTO(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // serverGallaryID
            cursor.getShort(offset + 3) != 0, // isLocalGallery
            cursor.getInt(offset + 4), // imageCount
            cursor.getShort(offset + 5) != 0 // isFav
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GallaryDTO entity, int offset) {
        // Reuses the given object, but does not reset its cached images list, so a previously
        // loaded relation stays until resetImages is called.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setServerGallaryID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsLocalGallery(cursor.getShort(offset + 3) != 0);
        entity.setImageCount(cursor.getInt(offset + 4));
        entity.setIsFav(cursor.getShort(offset + 5) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(GallaryDTO entity, long rowId) {
        // Copies the SQLite row id into the entity, so a gallery inserted with a null id
        // afterwards has the key that getImages uses in its query.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GallaryDTO entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(GallaryDTO entity) {
        // Reads the id without a null check, so the entity must be non-null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Attaches entity to DAO. Entity is also attached to entity graph. */
    @Override
    protected final void attachEntity(GallaryDTO entity) {
        // The superclass attach runs first, and then the entity receives the session; if
        // daoSession is null the entity's myDao is also null.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
