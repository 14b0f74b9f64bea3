package com.telvatro.everydaywallpaper.db;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

import java.util.List;

/**
 * Entity mapped to table "GALLARY_DTO".
 */
public class GallaryDTO {

    /**
     * A null id means not yet inserted. The DAO sets it from the rowid after insert.
     */
    private Long id;
    private String title;
    private String serverGallaryID;
    private boolean isLocalGallery;
    private int imageCount;
    private boolean isFav;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GallaryDTODao myDao;

    /**
     * Null means not loaded yet. getImages fills it and resetImages clears it.
     */
    private List<ImagesDTO> images;

    public GallaryDTO() {
    }

    public GallaryDTO(Long id, String title, String serverGallaryID, boolean isLocalGallery, int imageCount, boolean isFav) {
        this.id = id;
        this.title = title;
        this.serverGallaryID = serverGallaryID;
        this.isLocalGallery = isLocalGallery;
        this.imageCount = imageCount;
        this.isFav = isFav;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity. myDao becomes null, so delete, update and refresh
        // throw, and getImages throws unless the list is already cached.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getGallaryDTODao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getServerGallaryID() {
        return serverGallaryID;
    }

    public void setServerGallaryID(String serverGallaryID) {
        this.serverGallaryID = serverGallaryID;
    }

    public boolean getIsLocalGallery() {
        return isLocalGallery;
    }

    public void setIsLocalGallery(boolean isLocalGallery) {
        this.isLocalGallery = isLocalGallery;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public boolean getIsFav() {
        return isFav;
    }

    public void setIsFav(boolean isFav) {
        this.isFav = isFav;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ImagesDTO> getImages() {
        // Once loaded, the cached list is returned even if the entity has since been detached.
        if (images == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ImagesDTODao targetDao = daoSession.getImagesDTODao();
            // The query runs outside the lock, so two threads may both query. Only the first
            // result is stored, and every caller then gets that same list.
            List<ImagesDTO> imagesNew = targetDao._queryGallaryDTO_Images(id);
            synchronized (this) {
                if(images == null) {
                    images = imagesNew;
                }
            }
        }
        return images;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetImages() {
        // This takes the same lock as the assignment in getImages.
        images = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only through __setDaoSession.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.refresh(this);
    }

}
