/*
 * A plain greenDAO row for a saved favourite: a database key, the photo id, title, category, full
 * url and thumbnail.
 */
package com.telvatro.everydaywallpaper.db;

/**
 * Entity mapped to table "FAV_DTO".
 */
public class FavDTO {

    /**
     * A boxed Long, so the key can be null for a row not yet stored.
     */
    private Long id;
    private String photoId;
    private String title;
    private String category;
    private String url;
    private String thumbnail;

    public FavDTO() {
    }

    /**
     * Takes every column in field order; check the order when adding one, since all the strings
     * share a type and a swap would still compile.
     */
    public FavDTO(Long id, String photoId, String title, String category, String url, String thumbnail) {
        this.id = id;
        this.photoId = photoId;
        this.title = title;
        this.category = category;
        this.url = url;
        this.thumbnail = thumbnail;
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

}
