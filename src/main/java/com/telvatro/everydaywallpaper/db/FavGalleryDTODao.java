/*
 * Maps FavGalleryDTO objects to the FAV_GALLERY_DTO table for greenDAO's AbstractDao. bindValues
 * writes the seven fields into parameters 1 to 7, and readEntity reads them back from cursor
 * columns offset+0 to offset+6 in the same order. Strings and the id may be NULL, but the two
 * flags are always stored as integers 1 or 0. The Long id in _id is assigned by SQLite on insert
 * and copied into the entity by updateKeyAfterInsert.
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
 * DAO for table "FAV_GALLERY_DTO".
*/
public class FavGalleryDTODao extends AbstractDao<FavGalleryDTO, Long> {

    /**
     * Repeated literally in the createTable and dropTable SQL, so a rename must touch all three
     * places.
     */
    public static final String TABLENAME = "FAV_GALLERY_DTO";

    /**
     * Properties of entity FavGalleryDTO.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals must equal column positions in createTable and cursor offsets in readEntity;
         * GALLARY_ID is the column name as spelled here.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GallaryID = new Property(1, String.class, "gallaryID", false, "GALLARY_ID");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property LocalPath = new Property(3, String.class, "localPath", false, "LOCAL_PATH");
        /**
         * Boolean properties map to INTEGER NOT NULL columns holding 1 or 0.
         */
        public final static Property Local = new Property(4, boolean.class, "local", false, "LOCAL");
        public final static Property Fav = new Property(5, boolean.class, "fav", false, "FAV");
        public final static Property Title = new Property(6, String.class, "title", false, "TITLE");
    }


    public FavGalleryDTODao(DaoConfig config) {
        super(config);
    }
    
    public FavGalleryDTODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the CREATE becomes a no-op on an existing table instead of an SQL
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FAV_GALLERY_DTO\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"GALLARY_ID\" TEXT," + // 1: gallaryID
                "\"URL\" TEXT," + // 2: url
                "\"LOCAL_PATH\" TEXT," + // 3: localPath
                "\"LOCAL\" INTEGER NOT NULL ," + // 4: local
                "\"FAV\" INTEGER NOT NULL ," + // 5: fav
                "\"TITLE\" TEXT);"); // 6: title
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FAV_GALLERY_DTO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, FavGalleryDTO entity) {
        // Unbound parameters read as NULL, so clearing first stops a null field from keeping the
        // value bound for the previous entity.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, letting SQLite choose the rowid on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String gallaryID = entity.getGallaryID();
        if (gallaryID != null) {
            stmt.bindString(2, gallaryID);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(4, localPath);
        }
        // The flags are primitives, so they are bound every time with no null check, and the NOT
        // NULL columns are always satisfied.
        stmt.bindLong(5, entity.getLocal() ? 1L: 0L);
        stmt.bindLong(6, entity.getFav() ? 1L: 0L);
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }
    }

    /**
     * Must stay in step with the DatabaseStatement overload above, with the same indices, null
     * checks and 1/0 flag encoding.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FavGalleryDTO entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String gallaryID = entity.getGallaryID();
        if (gallaryID != null) {
            stmt.bindString(2, gallaryID);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(4, localPath);
        }
        stmt.bindLong(5, entity.getLocal() ? 1L: 0L);
        stmt.bindLong(6, entity.getFav() ? 1L: 0L);
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null instead of 0 when _id is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FavGalleryDTO readEntity(Cursor cursor, int offset) {
        // The flags are read with getShort and any nonzero value counts as true, so a stored 2
        // reads as true. With offset 2, title is taken from column 8.
        FavGalleryDTO entity = new FavGalleryDTO(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // gallaryID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // localPath
            cursor.getShort(offset + 4) != 0, // local
            cursor.getShort(offset + 5) != 0, // fav
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // title
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FavGalleryDTO entity, int offset) {
        // Refills an existing object using the same column mapping as the constructor-based
        // readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGallaryID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLocalPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLocal(cursor.getShort(offset + 4) != 0);
        entity.setFav(cursor.getShort(offset + 5) != 0);
        entity.setTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(FavGalleryDTO entity, long rowId) {
        // Writes the new SQLite row id back, so a FavGalleryDTO saved with a null id carries its
        // key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FavGalleryDTO entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(FavGalleryDTO entity) {
        // Dereferences the entity directly, unlike getKey, so callers pass a non-null object.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
