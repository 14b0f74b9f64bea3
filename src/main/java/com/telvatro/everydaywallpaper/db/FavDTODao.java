/*
 * Maps FavDTO objects to rows of the FAV_DTO SQLite table for greenDAO's AbstractDao, which calls
 * these hooks on insert, update, load and delete. Writes go through bindValues, which fills
 * statement parameters 1 to 6 in column order. Reads go through readEntity, which takes cursor
 * columns offset+0 to offset+5 in that same order. The key is the nullable Long id kept in _id;
 * SQLite fills it on insert and updateKeyAfterInsert copies it back.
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
 * DAO for table "FAV_DTO".
*/
public class FavDTODao extends AbstractDao<FavDTO, Long> {

    /**
     * Must match the quoted table name that createTable and dropTable spell out in their SQL
     * strings, since those do not use this constant.
     */
    public static final String TABLENAME = "FAV_DTO";

    /**
     * Properties of entity FavDTO.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal equals the column's position in createTable and its cursor offset in
         * readEntity, and true marks _id as the primary key; reordering columns means changing all
         * three together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PhotoId = new Property(1, String.class, "photoId", false, "PHOTO_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Category = new Property(3, String.class, "category", false, "CATEGORY");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
        public final static Property Thumbnail = new Property(5, String.class, "thumbnail", false, "THUMBNAIL");
    }


    public FavDTODao(DaoConfig config) {
        super(config);
    }
    
    public FavDTODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FAV_DTO\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PHOTO_ID\" TEXT," + // 1: photoId
                "\"TITLE\" TEXT," + // 2: title
                "\"CATEGORY\" TEXT," + // 3: category
                "\"URL\" TEXT," + // 4: url
                "\"THUMBNAIL\" TEXT);"); // 5: thumbnail
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FAV_DTO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, FavDTO entity) {
        // The statement is reused across entities and a null field is simply left unbound, so
        // without this reset it would keep the previous entity's value instead of NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, so on insert SQLite picks the next rowid for the
        // INTEGER PRIMARY KEY column.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String photoId = entity.getPhotoId();
        if (photoId != null) {
            stmt.bindString(2, photoId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(4, category);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
 
        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(6, thumbnail);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload but on the raw Android statement; both must
     * keep identical indices and null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FavDTO entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String photoId = entity.getPhotoId();
        if (photoId != null) {
            stmt.bindString(2, photoId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(4, category);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
 
        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(6, thumbnail);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL in _id yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FavDTO readEntity(Cursor cursor, int offset) {
        // offset lets the entity start partway through a wider row: with offset 3, id comes from
        // column 3 and thumbnail from column 8. Each SQL NULL becomes a Java null.
        FavDTO entity = new FavDTO(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // photoId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // category
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // url
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // thumbnail
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FavDTO entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPhotoId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCategory(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setThumbnail(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(FavDTO entity, long rowId) {
        // rowId is the value SQLite stored in _id, so an entity inserted with a null id holds,
        // say, 42 afterwards when SQLite returns row 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FavDTO entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(FavDTO entity) {
        // Unlike getKey this reads the id without a null check, so it expects a non-null entity;
        // false means the object has no key yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
