/*
 * Maps PushNotificationDTO objects to and from the three-column PUSH_NOTIFICATION_DTO table for
 * greenDAO's AbstractDao. Each column index is shared by Properties, the CREATE TABLE order, the
 * readEntity offsets and bindValues, which uses the index plus one. The key comes from SQLite on
 * insert and is written back into the entity.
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
 * DAO for table "PUSH_NOTIFICATION_DTO".
*/
public class PushNotificationDTODao extends AbstractDao<PushNotificationDTO, Long> {

    public static final String TABLENAME = "PUSH_NOTIFICATION_DTO";

    /**
     * Properties of entity PushNotificationDTO.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property GallaryId = new Property(2, String.class, "gallaryId", false, "GALLARY_ID");
    }


    public PushNotificationDTODao(DaoConfig config) {
        super(config);
    }
    
    public PushNotificationDTODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // GALLARY_ID is TEXT here, so it is stored and compared as a string.
        db.execSQL("CREATE TABLE " + constraint + "\"PUSH_NOTIFICATION_DTO\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"URL\" TEXT," + // 1: url
                "\"GALLARY_ID\" TEXT);"); // 2: gallaryId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUSH_NOTIFICATION_DTO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PushNotificationDTO entity) {
        // Null url or gallaryId is skipped below, so clearing is what makes them NULL instead of
        // the previous row's values.
        stmt.clearBindings();
 
        // A missing id binds NULL and lets SQLite assign _id as the row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
 
        String gallaryId = entity.getGallaryId();
        if (gallaryId != null) {
            stmt.bindString(3, gallaryId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PushNotificationDTO entity) {
        // Must bind the same three parameters as the DatabaseStatement overload.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
 
        String gallaryId = entity.getGallaryId();
        if (gallaryId != null) {
            stmt.bindString(3, gallaryId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PushNotificationDTO readEntity(Cursor cursor, int offset) {
        // Columns are read at offset + 0 to offset + 2; a NULL column becomes a null field.
        PushNotificationDTO entity = new PushNotificationDTO(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2)
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PushNotificationDTO entity, int offset) {
        // Refills an existing entity in place with the same offsets.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGallaryId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PushNotificationDTO entity, long rowId) {
        // Stores the assigned row id so the entity can be updated or deleted afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PushNotificationDTO entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(PushNotificationDTO entity) {
        // True whenever an id is set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
