/*
 * Plain data holder for one FAV_GALLERY_DTO row, filled and read by FavGalleryDTODao through its
 * getters and setters; it keeps no session, so it cannot load, save or delete itself.
 */
package com.telvatro.everydaywallpaper.db;

/**
 * Entity mapped to table "FAV_GALLERY_DTO".
 */
public class FavGalleryDTO {

    /**
     * Stays null until the row is inserted; FavGalleryDTODao then writes the SQLite row id here.
     */
    private Long id;
    private String gallaryID;
    private String url;
    private String localPath;
    /**
     * local and fav are primitives stored as 1 or 0 in NOT NULL columns, so they never come back
     * as null; a new object starts with both false.
     */
    private boolean local;
    private boolean fav;
    private String title;

    public FavGalleryDTO() {
    }

    public FavGalleryDTO(Long id, String gallaryID, String url, String localPath, boolean local, boolean fav, String title) {
        this.id = id;
        this.gallaryID = gallaryID;
        this.url = url;
        this.localPath = localPath;
        this.local = local;
        this.fav = fav;
        this.title = title;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGallaryID() {
        return gallaryID;
    }

    public void setGallaryID(String gallaryID) {
        this.gallaryID = gallaryID;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public boolean getLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public boolean getFav() {
        return fav;
    }

    public void setFav(boolean fav) {
        this.fav = fav;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
