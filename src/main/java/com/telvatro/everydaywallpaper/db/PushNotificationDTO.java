/*
 * Plain holder for one PUSH_NOTIFICATION_DTO row, written and read by PushNotificationDTODao.
 */
package com.telvatro.everydaywallpaper.db;

/**
 * Entity mapped to table "PUSH_NOTIFICATION_DTO". One row per stored push: the image url and the gallery id it came with.
 */
public class PushNotificationDTO {

    private Long id;
    private String url;
    /**
     * Held as a String in a TEXT column, unlike the Long gallaryId of ImagesDTO, so matching the
     * two needs a conversion.
     */
    private String gallaryId;

    public PushNotificationDTO() {
    }

    /**
     * Argument order matches columns 0 to 2.
     */
    public PushNotificationDTO(Long id, String url, String gallaryId) {
        this.id = id;
        this.url = url;
        this.gallaryId = gallaryId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getGallaryId() {
        return gallaryId;
    }

    public void setGallaryId(String gallaryId) {
        this.gallaryId = gallaryId;
    }

}
