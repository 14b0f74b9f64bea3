/*
 * Holds the DAOs for one session over the database, each with its own copy of the DAO config and
 * its own identity scope of the chosen type. The constructor takes the configs registered in
 * DaoMaster, clones them, starts their identity scopes, builds one DAO per entity and registers
 * each under its entity class, so greenDAO's generic session methods can find the right DAO from
 * an entity object. clear empties all seven identity scopes at once; DatabaseManager calls it
 * after bulk changes so that cached entities are reloaded from the database.
 */
package com.telvatro.everydaywallpaper.db;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Session manager of the DAOs mapped to the schema (schema version 3).
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; each holds this session's identity scope, which
     * is the cache that clear empties.
     */
    private final DaoConfig favDTODaoConfig;
    private final DaoConfig favGalleryDTODaoConfig;
    private final DaoConfig gallaryDTODaoConfig;
    private final DaoConfig histroyDTODaoConfig;
    private final DaoConfig imagesDTODaoConfig;
    private final DaoConfig nextWallpaperDTODaoConfig;
    private final DaoConfig pushNotificationDTODaoConfig;

    /**
     * One DAO per entity table, built once in the constructor and returned by the getters below.
     */
    private final FavDTODao favDTODao;
    private final FavGalleryDTODao favGalleryDTODao;
    private final GallaryDTODao gallaryDTODao;
    private final HistroyDTODao histroyDTODao;
    private final ImagesDTODao imagesDTODao;
    private final NextWallpaperDTODao nextWallpaperDTODao;
    private final PushNotificationDTODao pushNotificationDTODao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // get returns null if DaoMaster did not register this DAO class, and clone would then
        // throw. Cloning keeps this session's identity scope apart from the master's map and from
        // other sessions.
        favDTODaoConfig = daoConfigMap.get(FavDTODao.class).clone();
        // With Session scope this creates a cache keyed by row id, so repeated loads of one row
        // return the same object; other scope types set it up differently.
        favDTODaoConfig.initIdentityScope(type);

        favGalleryDTODaoConfig = daoConfigMap.get(FavGalleryDTODao.class).clone();
        favGalleryDTODaoConfig.initIdentityScope(type);

        gallaryDTODaoConfig = daoConfigMap.get(GallaryDTODao.class).clone();
        gallaryDTODaoConfig.initIdentityScope(type);

        histroyDTODaoConfig = daoConfigMap.get(HistroyDTODao.class).clone();
        histroyDTODaoConfig.initIdentityScope(type);

        imagesDTODaoConfig = daoConfigMap.get(ImagesDTODao.class).clone();
        imagesDTODaoConfig.initIdentityScope(type);

        nextWallpaperDTODaoConfig = daoConfigMap.get(NextWallpaperDTODao.class).clone();
        nextWallpaperDTODaoConfig.initIdentityScope(type);

        pushNotificationDTODaoConfig = daoConfigMap.get(PushNotificationDTODao.class).clone();
        pushNotificationDTODaoConfig.initIdentityScope(type);

        // Each DAO receives this session, which lets entities loaded through it resolve their
        // relations, such as an album's image list.
        favDTODao = new FavDTODao(favDTODaoConfig, this);
        favGalleryDTODao = new FavGalleryDTODao(favGalleryDTODaoConfig, this);
        gallaryDTODao = new GallaryDTODao(gallaryDTODaoConfig, this);
        histroyDTODao = new HistroyDTODao(histroyDTODaoConfig, this);
        imagesDTODao = new ImagesDTODao(imagesDTODaoConfig, this);
        nextWallpaperDTODao = new NextWallpaperDTODao(nextWallpaperDTODaoConfig, this);
        pushNotificationDTODao = new PushNotificationDTODao(pushNotificationDTODaoConfig, this);

        // Maps each entity class to its DAO, so session-level calls such as delete(entity), used
        // by DatabaseManager.popHistoryWallpaper, find the matching table.
        registerDao(FavDTO.class, favDTODao);
        registerDao(FavGalleryDTO.class, favGalleryDTODao);
        registerDao(GallaryDTO.class, gallaryDTODao);
        registerDao(HistroyDTO.class, histroyDTODao);
        registerDao(ImagesDTO.class, imagesDTODao);
        registerDao(NextWallpaperDTO.class, nextWallpaperDTODao);
        registerDao(PushNotificationDTO.class, pushNotificationDTODao);
    }
    
    /**
     * Drops every cached entity in all seven scopes without touching the database, so later loads
     * build fresh objects from the current rows.
     */
    public void clear() {
        favDTODaoConfig.clearIdentityScope();
        favGalleryDTODaoConfig.clearIdentityScope();
        gallaryDTODaoConfig.clearIdentityScope();
        histroyDTODaoConfig.clearIdentityScope();
        imagesDTODaoConfig.clearIdentityScope();
        nextWallpaperDTODaoConfig.clearIdentityScope();
        pushNotificationDTODaoConfig.clearIdentityScope();
    }

    public FavDTODao getFavDTODao() {
        return favDTODao;
    }

    public FavGalleryDTODao getFavGalleryDTODao() {
        return favGalleryDTODao;
    }

    public GallaryDTODao getGallaryDTODao() {
        return gallaryDTODao;
    }

    public HistroyDTODao getHistroyDTODao() {
        return histroyDTODao;
    }

    public ImagesDTODao getImagesDTODao() {
        return imagesDTODao;
    }

    public NextWallpaperDTODao getNextWallpaperDTODao() {
        return nextWallpaperDTODao;
    }

    public PushNotificationDTODao getPushNotificationDTODao() {
        return pushNotificationDTODao;
    }

}
