/*
 * Converts app data objects to greenDAO rows and back for a history list capped near 100 entries,
 * a queue of upcoming wallpapers, favourite images, a saved favourite-gallery selection, push
 * notifications and user albums whose image rows point at an album row by its id. Every method
 * works through the single DaoSession passed in, and getInstance shares one manager built from the
 * app's session. Methods that rewrite albums or delete in bulk end with daoSession.clear so that
 * cached entities, including an album's already loaded image list, are not reused stale. History
 * and the queue are linked: a photo present in either is not queued again, and popHistoryWallpaper
 * moves history rows back into the queue.
 */
package com.telvatro.everydaywallpaper.db;

import android.net.Uri;

import com.telvatro.everydaywallpaper.app.AppController;
import com.telvatro.everydaywallpaper.dataobject.EverydayImage;
import com.telvatro.everydaywallpaper.dataobject.FavGallery;
import com.telvatro.everydaywallpaper.dataobject.FavImage;
import com.telvatro.everydaywallpaper.dataobject.Gallery;
import com.telvatro.everydaywallpaper.dataobject.HistoryImage;
import com.telvatro.everydaywallpaper.dataobject.NextWallpaperImage;
import com.telvatro.everydaywallpaper.dataobject.Photo;
import com.telvatro.everydaywallpaper.dataobject.PushNotification;
import com.telvatro.everydaywallpaper.dataobject.Title;
import com.telvatro.everydaywallpaper.utils.WallpaperUtils;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

// Data access layer over greenDAO for favourites, user-created albums, history,
// push notifications and the "next wallpaper" queue.
public class DatabaseManager {
    /**
     * Lazily created shared instance; see getInstance.
     */
    private static DatabaseManager databaseManager;
    private DaoSession daoSession;

    public DatabaseManager(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    /**
     * Built on first call from the app's session; later calls return the same manager, even if a
     * manager was also created directly through the public constructor.
     */
    public static DatabaseManager getInstance() {
        if (databaseManager == null) {
            databaseManager = new DatabaseManager(AppController.getInstance().getDaoSession());
        }
        return databaseManager;
    }

    public int getNextWallpapersCount() {
        // count returns a long, and the cast keeps only its low 32 bits.
        return (int) this.daoSession.getNextWallpaperDTODao().count();
    }

    public void deleteAllNextWallpapers() {
        this.daoSession.getNextWallpaperDTODao().deleteAll();
    }

    public void deleteAllFavGallary() {
        this.daoSession.getFavGalleryDTODao().deleteAll();
    }

    public void deleteSomeNextWallpapers() {
        // Three or fewer queued rows are left alone; with five rows, indices 3 and 4 of the loaded
        // list are deleted and the first three in loadAll's order stay.
        if (getNextWallpapersCount() <= 3) {
            return;
        }
        List<NextWallpaperDTO> list = daoSession.getNextWallpaperDTODao().loadAll();
        for (int i = 3; i < list.size(); i++) {
            this.daoSession.getNextWallpaperDTODao().delete(list.get(i));
        }
        // Clears cached entities so the deleted rows are not handed back from the identity scope.
        this.daoSession.clear();
    }

    public int getHistoryCount() {
        return (int) this.daoSession.getHistroyDTODao().count();
    }

    // Once history exceeds 100 rows, trims it to the 100 newest, then inserts the image.
    public void addToHistory(EverydayImage everydayImage) {
        // Trimming happens only above 100 rows and before the insert: with 101 rows, ids sorted
        // newest first lose the one at index 100 (the oldest), and the insert then brings the
        // table back to 101.
        if (getHistoryCount() > 100) {
            QueryBuilder<HistroyDTO> queryBuilder = this.daoSession.getHistroyDTODao().queryBuilder();
            queryBuilder.orderDesc(HistroyDTODao.Properties.Id);
            List<HistroyDTO> list = queryBuilder.list();
            for (int i = 100; i < list.size(); i++) {
                this.daoSession.getHistroyDTODao().delete(list.get(i));
            }
        }

        // Copies photo id, title, url, thumbnail, local flag and path; no duplicate check is made,
        // so the same photo can appear in history more than once.
        HistroyDTO historyDTO = new HistroyDTO();
        historyDTO.setPhotoId(everydayImage.getPhotoId());
        historyDTO.setTitle(everydayImage.getTitle());
        historyDTO.setUrl(everydayImage.getUrl());
        historyDTO.setThumbnail(everydayImage.getThumbnail());
        historyDTO.setIsLocal(everydayImage.isLocal());
        historyDTO.setPath(everydayImage.getPath());
        this.daoSession.getHistroyDTODao().insert(historyDTO);
    }

    public void deleteWallpaperHistory() {
        this.daoSession.getHistroyDTODao().deleteAll();
    }

    public List<HistoryImage> getHistoryImages() {
        List<HistoryImage> arrayList = new ArrayList<>();
        QueryBuilder<HistroyDTO> queryBuilder = this.daoSession.getHistroyDTODao().queryBuilder();
        // Highest id first, so the most recently inserted history entry heads the returned list.
        queryBuilder.orderDesc(HistroyDTODao.Properties.Id);
        for (HistroyDTO historyDTO : queryBuilder.list()) {
            arrayList.add(getHistoryImage(historyDTO));
        }
        return arrayList;
    }

    /**
     * The stored local flag is carried in the builder's featured field and the path in its
     * caption.
     */
    private HistoryImage getHistoryImage(HistroyDTO historyDTO) {
        HistoryImage.Builder builder = new HistoryImage.Builder();
        builder.setId(historyDTO.getPhotoId());
        builder.setTitle(historyDTO.getTitle());
        builder.setImageUrl(historyDTO.getUrl());
        builder.setThumbnailUrl(historyDTO.getThumbnail());
        builder.setFeatured(historyDTO.getIsLocal());
        builder.setCaption(historyDTO.getPath());
        return builder.build();
    }

    /**
     * Creates the album only when no album has this exact title and returns false otherwise;
     * unique throws greenDAO's DaoException if two albums already share it.
     */
    public boolean addNewAlbum(String title, List<Uri> uris) {
        QueryBuilder<GallaryDTO> queryBuilder = this.daoSession.getGallaryDTODao().queryBuilder();
        queryBuilder.where(GallaryDTODao.Properties.Title.eq(title));
        if (queryBuilder.unique() == null) {
            GallaryDTO gallaryDTO = new GallaryDTO();
            gallaryDTO.setTitle(title);
            // The count is taken from the uri list, so an empty list makes an album with zero
            // images.
            gallaryDTO.setImageCount(uris.size());
            // insert returns the new row id, which every image row stores as its album reference.
            long albumId = this.daoSession.getGallaryDTODao().insert(gallaryDTO);
            for (Uri uri : uris) {
                ImagesDTO imagesDTO = new ImagesDTO();
                imagesDTO.setGallaryId(albumId);
                // The image title is the uri's last path segment, which is null for a uri without
                // a path.
                imagesDTO.setTitle(uri.getLastPathSegment());
                imagesDTO.setPath(uri.toString());
                this.daoSession.getImagesDTODao().insert(imagesDTO);
            }
            // Clears cached entities so a later load of this album sees its image rows.
            this.daoSession.clear();
            return true;
        }
        return false;
    }

    // Renames an album and replaces its URIs, or creates it if it does not exist yet;
    // fails if another album already uses the new title.
    public boolean updateAlbum(String oldTitle, String newTitle, List<Uri> uris) {
        QueryBuilder<GallaryDTO> queryBuilder = this.daoSession.getGallaryDTODao().queryBuilder();
        queryBuilder.where(GallaryDTODao.Properties.Title.eq(newTitle));
        // Proceeds when the new title is free or differs from the old one only in letter case;
        // e.g. renaming to a title that another album already has returns false. oldTitle must not
        // be null.
        if (queryBuilder.unique() == null || oldTitle.equalsIgnoreCase(newTitle)) {
            QueryBuilder<GallaryDTO> queryBuilderTwo = this.daoSession.getGallaryDTODao().queryBuilder();
            queryBuilderTwo.where(GallaryDTODao.Properties.Title.eq(oldTitle));
            GallaryDTO gallaryDTO = queryBuilderTwo.unique();
            if (gallaryDTO != null) {
                // The old image rows are deleted before the new ones are inserted, so the uris
                // fully replaces the album's contents and the image count follows its size.
                this.daoSession.getImagesDTODao().deleteInTx(gallaryDTO.getImages());
                // The row keeps its id, so favourite-gallery entries and image rows tied to this
                // id stay attached.
                gallaryDTO.setTitle(newTitle);
                gallaryDTO.setImageCount(uris.size());
                daoSession.getGallaryDTODao().update(gallaryDTO);
                for (Uri uri : uris) {
                    ImagesDTO imagesDTO = new ImagesDTO();
                    imagesDTO.setGallaryId(gallaryDTO.getId());
                    imagesDTO.setTitle(uri.getLastPathSegment());
                    imagesDTO.setPath(uri.toString());
                    this.daoSession.getImagesDTODao().insert(imagesDTO);
                }
                // Without this, getImages on a cached album object would keep returning the
                // deleted image list.
                this.daoSession.clear();
                return true;
            }
            // When no album has the old title, the request becomes a plain create under the new
            // title, which repeats the title check and may still return false.
            return addNewAlbum(newTitle, uris);
        }
        return false;
    }

    public void deleteAlbum(String albumId) {
        // albumId is the album id as decimal text; Long.parseLong throws NumberFormatException on
        // anything else. The image rows go before the album row.
        GallaryDTO gallaryDTO = this.daoSession.getGallaryDTODao().load(Long.parseLong(albumId));
        if (gallaryDTO != null) {
            this.daoSession.getImagesDTODao().deleteInTx(gallaryDTO.getImages());
            this.daoSession.getGallaryDTODao().delete(gallaryDTO);
        }
        // Also removes favourite-gallery rows whose GallaryID equals the album id text, whether or
        // not an album row was found.
        QueryBuilder<FavGalleryDTO> queryBuilder = this.daoSession.getFavGalleryDTODao().queryBuilder();
        queryBuilder.where(FavGalleryDTODao.Properties.GallaryID.eq(albumId));
        // executeDeleteWithoutDetachingEntities runs a bulk delete and leaves cached entities
        // alone, so the clear that follows removes them from the session.
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
        this.daoSession.clear();
    }

    public List<Photo> getAlbum(String albumId) {
        List<Photo> arrayList = new ArrayList<>();
        // albumId is the album id as text, and an unknown id yields an empty list. Each photo id is
        // the image row id.
        GallaryDTO gallaryDTO = this.daoSession.getGallaryDTODao().load(Long.parseLong(albumId));
        if (gallaryDTO == null) {
            return arrayList;
        }
        List<ImagesDTO> imagesDTOs = gallaryDTO.getImages();
        for (int i = 0; i < imagesDTOs.size(); i++) {
            ImagesDTO imagesDTO = imagesDTOs.get(i);
            Photo photo = new Photo();
            // Album photos are always flagged featured, with the stored path given as the caption.
            photo.setFeatured(true);
            photo.setTitle(imagesDTO.getTitle());
            photo.setPhotoId(String.valueOf(imagesDTO.getId()));
            photo.setCaption(imagesDTO.getPath());
            arrayList.add(photo);
        }
        return arrayList;
    }

    /**
     * Lists every album that has at least one image, with its id as text and the first image's
     * path as the caption; albums with no images are left out.
     */
    public List<Gallery> getLocalAlbums() {
        List<Gallery> galleries = new ArrayList<>();
        List<GallaryDTO> list = this.daoSession.getGallaryDTODao().loadAll();
        for (GallaryDTO gallaryDTO : list) {
            Gallery gallery = new Gallery();
            gallery.setTitle(new Title(gallaryDTO.getTitle()));
            gallery.setGalleryId(String.valueOf(gallaryDTO.getId()));
            gallery.setFeatured(true);
            List<ImagesDTO> imagesDTOs = gallaryDTO.getImages();
            if (imagesDTOs != null && !imagesDTOs.isEmpty()) {
                gallery.setCaption(imagesDTOs.get(0).getPath());
                galleries.add(gallery);
            }
        }
        return galleries;
    }

    public void pushNotification(PushNotification pushNotification) {
        // A null id lets the database assign the next row id.
        this.daoSession.getPushNotificationDTODao().insert(new PushNotificationDTO(null,
                pushNotification.getImageUrl(), pushNotification.getGalleryId()));
    }

    /**
     * Removes and returns one stored notification, or null when none are stored; the query has no
     * ordering, so which row is returned is up to the database.
     */
    public PushNotification popNotification() {
        QueryBuilder<PushNotificationDTO> queryBuilder = this.daoSession.getPushNotificationDTODao().queryBuilder();
        queryBuilder.limit(1);
        List<PushNotificationDTO> list = queryBuilder.list();
        if (list == null || list.isEmpty()) {
            return null;
        }
        PushNotificationDTO notificationDTO = list.get(0);

        PushNotification pushNotification = new PushNotification();
        // All fields are copied before the row is deleted, so the returned object does not depend
        // on the deleted entity.
        pushNotification.setNotificationId(notificationDTO.getId());
        pushNotification.setImageUrl(notificationDTO.getUrl());
        pushNotification.setGalleryId(notificationDTO.getGallaryId());
        this.daoSession.getPushNotificationDTODao().delete(notificationDTO);
        return pushNotification;
    }

    /**
     * Oldest first by id, so the list shows the queue in insertion order.
     */
    public List<NextWallpaperImage> getNextWallpapers() {
        List<NextWallpaperImage> nextWallpapers = new ArrayList<>();
        QueryBuilder<NextWallpaperDTO> queryBuilder = this.daoSession.getNextWallpaperDTODao().queryBuilder();
        queryBuilder.orderAsc(NextWallpaperDTODao.Properties.Id);
        for (NextWallpaperDTO nextWallpaperDTO : queryBuilder.list()) {
            NextWallpaperImage.Builder builder = new NextWallpaperImage.Builder();
            builder.setId(nextWallpaperDTO.getPhotoId());
            builder.setTitle(nextWallpaperDTO.getTitle());
            builder.setImageUrl(nextWallpaperDTO.getUrl());
            builder.setThumbnailUrl(nextWallpaperDTO.getThumbnail());
            builder.setFeatured(nextWallpaperDTO.getIsLocal());
            builder.setCaption(nextWallpaperDTO.getPath());
            nextWallpapers.add(builder.build());
        }
        return nextWallpapers;
    }

    /**
     * Reads one queued row without removing it, or returns null for an empty queue; unlike
     * getNextWallpapers this query has no ordering.
     */
    public NextWallpaperImage getNextWallpaper() {
        QueryBuilder<NextWallpaperDTO> queryBuilder = this.daoSession.getNextWallpaperDTODao().queryBuilder();
        queryBuilder.limit(1);
        List<NextWallpaperDTO> list = queryBuilder.list();
        if (list == null || list.isEmpty()) {
            return null;
        }
        NextWallpaperDTO nextWallpaperDTO = list.get(0);
        NextWallpaperImage.Builder builder = new NextWallpaperImage.Builder();
        builder.setId(nextWallpaperDTO.getPhotoId());
        builder.setTitle(nextWallpaperDTO.getTitle());
        builder.setImageUrl(nextWallpaperDTO.getUrl());
        builder.setThumbnailUrl(nextWallpaperDTO.getThumbnail());
        builder.setFeatured(nextWallpaperDTO.getIsLocal());
        builder.setCaption(nextWallpaperDTO.getPath());
        return builder.build();
    }

    /**
     * Same read as getNextWallpaper, but the row is deleted after the image is built, so each call
     * consumes one queued entry.
     */
    public NextWallpaperImage popNextWallpaper() {
        QueryBuilder<NextWallpaperDTO> queryBuilder = this.daoSession.getNextWallpaperDTODao().queryBuilder();
        queryBuilder.limit(1);
        List<NextWallpaperDTO> list = queryBuilder.list();
        if (list == null || list.isEmpty()) {
            return null;
        }
        NextWallpaperDTO nextWallpaperDTO = list.get(0);
        NextWallpaperImage.Builder builder = new NextWallpaperImage.Builder();
        builder.setId(nextWallpaperDTO.getPhotoId());
        builder.setTitle(nextWallpaperDTO.getTitle());
        builder.setImageUrl(nextWallpaperDTO.getUrl());
        builder.setThumbnailUrl(nextWallpaperDTO.getThumbnail());
        builder.setFeatured(nextWallpaperDTO.getIsLocal());
        builder.setCaption(nextWallpaperDTO.getPath());
        NextWallpaperImage nextWallpaperImage = builder.build();
        this.daoSession.getNextWallpaperDTODao().delete(nextWallpaperDTO);
        return nextWallpaperImage;
    }

    /**
     * Inserts without checking for an existing row with the same photo id, so callers are expected
     * to check isfav first.
     */
    public void addToFav(EverydayImage everydayImage) {
        FavDTO favDTO = new FavDTO();
        favDTO.setPhotoId(everydayImage.getPhotoId());
        favDTO.setTitle(everydayImage.getTitle());
        favDTO.setUrl(everydayImage.getUrl());
        favDTO.setThumbnail(everydayImage.getThumbnail());
        daoSession.getFavDTODao().insert(favDTO);
    }

    /**
     * If two favourite rows share the photo id, unique throws, the catch prints the stack trace
     * and no row is deleted.
     */
    public void deleteFromFav(EverydayImage everydayImage) {
        try {
            QueryBuilder<FavDTO> queryBuilder = this.daoSession.getFavDTODao().queryBuilder();
            queryBuilder.where(FavDTODao.Properties.PhotoId.eq(everydayImage.getPhotoId()));
            FavDTO favDTO = queryBuilder.unique();
            if (favDTO != null) {
                this.daoSession.getFavDTODao().delete(favDTO);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Newest favourite first; the stored thumbnail becomes the preview url.
     */
    public List<FavImage> getFavImages() {
        List<FavImage> arrayList = new ArrayList<>();
        QueryBuilder<FavDTO> queryBuilder = this.daoSession.getFavDTODao().queryBuilder();
        queryBuilder.orderDesc(FavDTODao.Properties.Id);
        for (FavDTO favorite : queryBuilder.list()) {
            FavImage.Builder builder = new FavImage.Builder();
            builder.setId(favorite.getPhotoId());
            builder.setTitle(favorite.getTitle());
            builder.setImageUrl(favorite.getUrl());
            builder.setPreviewUrl(favorite.getThumbnail());
            arrayList.add(builder.build());
        }
        return arrayList;
    }

    /**
     * Skips images already queued or already in history, so the queue holds each photo id at most
     * once.
     */
    public void addToNextWallpaper(EverydayImage everydayImage) {
        if (isNextWallaper(everydayImage)) {
            return;
        }
        NextWallpaperDTO nextWallpaperDTO = new NextWallpaperDTO();
        nextWallpaperDTO.setPhotoId(everydayImage.getPhotoId());
        nextWallpaperDTO.setTitle(everydayImage.getTitle());
        nextWallpaperDTO.setUrl(everydayImage.getUrl());
        nextWallpaperDTO.setThumbnail(everydayImage.getThumbnail());
        nextWallpaperDTO.setIsLocal(everydayImage.isLocal());
        nextWallpaperDTO.setPath(everydayImage.getPath());
        daoSession.getNextWallpaperDTODao().insert(nextWallpaperDTO);
    }

    // True if the image is already queued as a next wallpaper or is in the history.
    public boolean isNextWallaper(EverydayImage everydayImage) {
        QueryBuilder<NextWallpaperDTO> queryBuilder = this.daoSession.getNextWallpaperDTODao().queryBuilder();
        queryBuilder.where(NextWallpaperDTODao.Properties.PhotoId.eq(everydayImage.getPhotoId()));
        if (queryBuilder.count() > 0) {
            return true;
        } else {
            QueryBuilder<HistroyDTO> queryBuilderTwo = this.daoSession.getHistroyDTODao().queryBuilder();
            queryBuilderTwo.where(HistroyDTODao.Properties.PhotoId.eq(everydayImage.getPhotoId()));
            return queryBuilderTwo.count() > 0;
        }
    }

    /**
     * Any query failure, such as a null image, yields false; for a non-null image an event is
     * logged with its class name and either its photo id (local) or its url.
     */
    public boolean isfav(EverydayImage everydayImage) {
        try {
            QueryBuilder<FavDTO> queryBuilder = this.daoSession.getFavDTODao().queryBuilder();
            queryBuilder.where(FavDTODao.Properties.PhotoId.eq(everydayImage.getPhotoId()));
            return queryBuilder.count() > 0;
        } catch (Exception e) {
            if (everydayImage != null) {
                WallpaperUtils.logEvent("Crash ->" + everydayImage.getClass().getName(), everydayImage.isLocal() ? everydayImage.getPhotoId() : everydayImage.getUrl());
            }
            return false;
        }
    }

    /**
     * Replaces the whole saved set: all rows are deleted, then only images marked favourite are
     * written, so every stored row has its fav flag true.
     */
    public void saveFavGallary(List<EverydayImage> list) {
        this.daoSession.getFavGalleryDTODao().deleteAll();
        List<FavGalleryDTO> arrayList = new ArrayList<>();
        for (EverydayImage everydayImage : list) {
            if (everydayImage.isFav()) {
                FavGalleryDTO favGalleryDTO = new FavGalleryDTO();
                favGalleryDTO.setTitle(everydayImage.getTitle());
                // The photo id goes into GallaryID, which deleteAlbum later matches against an
                // album id.
                favGalleryDTO.setGallaryID(everydayImage.getPhotoId());
                favGalleryDTO.setLocalPath(everydayImage.getPath());
                favGalleryDTO.setUrl(everydayImage.getThumbnail());
                favGalleryDTO.setLocal(everydayImage.isLocal());
                favGalleryDTO.setFav(everydayImage.isFav());
                arrayList.add(favGalleryDTO);
            }
        }
        // One transaction for all inserts; an empty list leaves the table empty.
        this.daoSession.getFavGalleryDTODao().insertInTx(arrayList);
    }

    public FavGallery getRandomFavGallary() {
        List<FavGalleryDTO> arrayList = this.daoSession.getFavGalleryDTODao().loadAll();
        // Returns null only for an empty table.
        if (arrayList == null || arrayList.isEmpty()) {
            return null;
        }
        // The index comes from WallpaperUtils applied to the table size, and that value picks one
        // row from loadAll's order.
        int randomInt = WallpaperUtils.randomInt(arrayList.size());
        FavGalleryDTO favGalleryDTO = arrayList.get(WallpaperUtils.shuffledIndex(arrayList.size(), randomInt));
        FavGallery gallary = new FavGallery();
        gallary.setGalleryId(favGalleryDTO.getId());
        gallary.setTitle(favGalleryDTO.getTitle());
        gallary.setName(favGalleryDTO.getGallaryID());
        gallary.setCaption(favGalleryDTO.getLocalPath());
        gallary.setUrl(favGalleryDTO.getUrl());
        gallary.setFeatured(favGalleryDTO.getLocal());
        // The picked gallery is marked selected, whatever its stored fav flag.
        gallary.setSelected(true);
        return gallary;
    }

    public List<FavGallery> getAllFavGallary() {
        List<FavGalleryDTO> list = this.daoSession.getFavGalleryDTODao().loadAll();
        List<FavGallery> arrayList = new ArrayList<>();
        for (FavGalleryDTO favGalleryDTO : list) {
            FavGallery favGallery = new FavGallery();
            favGallery.setGalleryId(favGalleryDTO.getId());
            favGallery.setTitle(favGalleryDTO.getTitle());
            favGallery.setName(favGalleryDTO.getGallaryID());
            favGallery.setCaption(favGalleryDTO.getLocalPath());
            favGallery.setUrl(favGalleryDTO.getUrl());
            favGallery.setFeatured(favGalleryDTO.getLocal());
            // Unlike getRandomFavGallary, selection here mirrors the stored fav flag.
            favGallery.setSelected(favGalleryDTO.getFav());
            arrayList.add(favGallery);
        }
        return arrayList;
    }

    // Moves the first two history entries back into the next-wallpaper queue.
    public void popHistoryWallpaper() {
        QueryBuilder<HistroyDTO> queryBuilder = this.daoSession.getHistroyDTODao().queryBuilder();
        queryBuilder.orderAsc(HistroyDTODao.Properties.Id);
        List<HistroyDTO> list = queryBuilder.list();
        // With fewer than two history rows nothing moves; with two or more, the two lowest ids,
        // the oldest, are moved.
        if (getHistoryCount() < 2) {
            return;
        }
        for (int i = 0; i < 2; i++) {
            HistoryImage history = getHistoryImage(list.get(i));
            // The history row is deleted before addToNextWallpaper, because isNextWallaper also
            // searches history and would otherwise find this row and skip the insert.
            this.daoSession.delete(list.get(i));
            addToNextWallpaper(history);
        }
        // Clears cached entities after the deletes made through the session.
        this.daoSession.clear();
    }
}
