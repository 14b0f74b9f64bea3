/*
 * Plain holder for one IMAGES_DTO row, written and read by ImagesDTODao.
 */
package com.telvatro.everydaywallpaper.db;

/**
 * Entity mapped to table "IMAGES_DTO". One row per image of a local album; gallaryId is the album row id.
 */
public class ImagesDTO {

    private Long id;
    /**
     * Links the image to an album row id; ImagesDTODao._queryGallaryDTO_Images selects images by
     * exactly this value.
     */
    private Long gallaryId;
    private String title;
    private String path;

    public ImagesDTO() {
    }

    /**
     * Argument order matches column order 0 to 3, which readEntity relies on.
     */
    public ImagesDTO(Long id, Long gallaryId, String title, String path) {
        this.id = id;
        this.gallaryId = gallaryId;
        this.title = title;
        this.path = path;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getGallaryId() {
        return gallaryId;
    }

    public void setGallaryId(Long gallaryId) {
        this.gallaryId = gallaryId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

}
