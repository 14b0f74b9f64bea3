/*
 * Plain holder for one row of the HISTROY_DTO table: eight fields read and written through getters
 * and setters, plus an all-fields constructor that HistroyDTODao.readEntity fills straight from a
 * cursor row.
 */
package com.telvatro.everydaywallpaper.db;

/**
 * Entity mapped to table "HISTROY_DTO". One row per applied wallpaper.
 */
public class HistroyDTO {

    /**
     * Row key; null until the row is inserted, after which HistroyDTODao.updateKeyAfterInsert sets
     * it to the SQLite row id.
     */
    private Long id;
    private String photoId;
    private String title;
    private String category;
    private String url;
    private String thumbnail;
    /**
     * Stored as INTEGER 1 or 0 in a NOT NULL column, so unlike the other fields it is never null,
     * and it is false after the no-argument constructor.
     */
    private boolean isLocal;
    private String path;

    public HistroyDTO() {
    }

    /**
     * Argument order matches column order 0 to 7, which readEntity relies on when it passes cursor
     * values positionally.
     */
    public HistroyDTO(Long id, String photoId, String title, String category, String url, String thumbnail, boolean isLocal, String path) {
        this.id = id;
        this.photoId = photoId;
        this.title = title;
        this.category = category;
        this.url = url;
        this.thumbnail = thumbnail;
        this.isLocal = isLocal;
        this.path = path;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public boolean getIsLocal() {
        return isLocal;
    }

    public void setIsLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

}
