/*
 * Sets up the greenDAO schema, version 3, for seven entity tables and hands out DaoSession objects
 * for one open database. The constructor registers every DAO class in daoConfigMap, and DaoSession
 * later looks each one up there, so a new entity must be added to that registration, to both table
 * loops below and to DaoSession. newDevSession chains it together: DevOpenHelper opens a writable
 * database, creating tables on first open or dropping and recreating them on a version change, and
 * a DaoMaster over that database builds the session.
 */
package com.telvatro.everydaywallpaper.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 3): knows all DAOs, creates/drops tables and
 * produces {@link DaoSession} instances bound to a database.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this value makes DevOpenHelper run onUpgrade on the next open, which drops every
     * table, so all stored rows are lost.
     */
    public static final int SCHEMA_VERSION = 3;

    /**
     * Opens a database and creates all tables if needed.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens the file and runs onCreate or onUpgrade as needed, so the tables
        // exist before the session is built.
        Database db = new DevOpenHelper(context,name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the raw Android database in greenDAO's Database interface and defers to the other
        // constructor.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration fills daoConfigMap; a DAO left out here makes the matching lookup in the
        // DaoSession constructor return null and fail.
        registerDaoClass(FavDTODao.class);
        registerDaoClass(FavGalleryDTODao.class);
        registerDaoClass(GallaryDTODao.class);
        registerDaoClass(HistroyDTODao.class);
        registerDaoClass(ImagesDTODao.class);
        registerDaoClass(NextWallpaperDTODao.class);
        registerDaoClass(PushNotificationDTODao.class);
    }

    @Override
    public DaoSession newSession() {
        // The default session uses Session identity scope, so loading the same row twice in one
        // session returns the same cached object until DaoSession.clear is called.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates all tables when the database is first opened.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // A false flag issues plain CREATE TABLE, which is enough because onCreate runs only
            // for a database that has no tables yet.
            createAllTables(db, false);
        }
    }

    /**
     * Drops and recreates all tables on a schema upgrade.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // The true flag adds IF EXISTS, so tables added in a later schema version that are
            // absent from the old file do not make the drop fail.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Creates the seven tables in registration order; with ifNotExists true, tables that already
     * exist are skipped.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        FavDTODao.createTable(db, ifNotExists);
        FavGalleryDTODao.createTable(db, ifNotExists);
        GallaryDTODao.createTable(db, ifNotExists);
        HistroyDTODao.createTable(db, ifNotExists);
        ImagesDTODao.createTable(db, ifNotExists);
        NextWallpaperDTODao.createTable(db, ifNotExists);
        PushNotificationDTODao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        FavDTODao.dropTable(db, ifExists);
        FavGalleryDTODao.dropTable(db, ifExists);
        GallaryDTODao.dropTable(db, ifExists);
        HistroyDTODao.dropTable(db, ifExists);
        ImagesDTODao.dropTable(db, ifExists);
        NextWallpaperDTODao.dropTable(db, ifExists);
        PushNotificationDTODao.dropTable(db, ifExists);
    }
}
