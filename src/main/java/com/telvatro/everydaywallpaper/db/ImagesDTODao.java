/*
 * Maps ImagesDTO objects to and from the IMAGES_DTO table and lists the images that belong to one
 * album. Each column index is shared by Properties, the CREATE TABLE order, the readEntity offsets
 * and bindValues, which uses the index plus one. The album lookup builds its query once, caches it
 * on the DAO and gives each call a per-thread copy with the album id bound.
 */
package com.telvatro.everydaywallpaper.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "IMAGES_DTO".
*/
public class ImagesDTODao extends AbstractDao<ImagesDTO, Long> {

    public static final String TABLENAME = "IMAGES_DTO";

    /**
     * Properties of entity ImagesDTO.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GallaryId = new Property(1, Long.class, "gallaryId", false, "GALLARY_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Path = new Property(3, String.class, "path", false, "PATH");
    }

    /**
     * Built lazily on the first album lookup and reused for the DAO's lifetime; built while
     * holding this DAO's monitor.
     */
    private Query<ImagesDTO> gallaryDTO_ImagesQuery;

    public ImagesDTODao(DaoConfig config) {
        super(config);
    }
    
    public ImagesDTODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // GALLARY_ID is a plain nullable INTEGER; the link to an album exists only through the
        // lookup query below.
        db.execSQL("CREATE TABLE " + constraint + "\"IMAGES_DTO\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"GALLARY_ID\" INTEGER," + // 1: gallaryId
                "\"TITLE\" TEXT," + // 2: title
                "\"PATH\" TEXT);"); // 3: path
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMAGES_DTO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ImagesDTO entity) {
        // Clearing first matters because null fields are skipped: a reused statement would
        // otherwise keep the previous image's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // A null gallaryId leaves parameter 2 as NULL, and such a row never matches a lookup with
        // a non-null album id, since SQL equality with NULL is never true.
        Long gallaryId = entity.getGallaryId();
        if (gallaryId != null) {
            stmt.bindLong(2, gallaryId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(4, path);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ImagesDTO entity) {
        // Must bind exactly as the DatabaseStatement overload above.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long gallaryId = entity.getGallaryId();
        if (gallaryId != null) {
            stmt.bindLong(2, gallaryId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(4, path);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ImagesDTO readEntity(Cursor cursor, int offset) {
        // Column n of this entity is read at offset + n; with offset 0, gallaryId comes from
        // column 1 and path from column 3.
        ImagesDTO entity = new ImagesDTO(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3)
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ImagesDTO entity, int offset) {
        // Same reads as the constructing readEntity, but refills the given entity in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGallaryId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ImagesDTO entity, long rowId) {
        // Stores the row id SQLite assigned so the entity can later be updated or deleted.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ImagesDTO entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(ImagesDTO entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "images" to-many relationship of GallaryDTO. */
    public List<ImagesDTO> _queryGallaryDTO_Images(Long gallaryId) {
        // The lock covers only building, so two first callers cannot each build and overwrite the
        // cached query.
        synchronized (this) {
            if (gallaryDTO_ImagesQuery == null) {
                QueryBuilder<ImagesDTO> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the real album id is set on every call
                // below.
                queryBuilder.where(Properties.GallaryId.eq(null));
                gallaryDTO_ImagesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy owned by the calling thread, so setting the parameter
        // cannot interfere with another thread's lookup on the shared query.
        Query<ImagesDTO> query = gallaryDTO_ImagesQuery.forCurrentThread();
        query.setParameter(0, gallaryId);
        // Runs at once and returns every image whose GALLARY_ID equals the given id, e.g. all rows
        // with GALLARY_ID 5 for gallaryId 5, or an empty list when none match.
        return query.list();
    }

}
