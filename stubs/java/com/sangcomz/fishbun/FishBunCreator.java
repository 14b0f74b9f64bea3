// Stand-in for FishBun's FishBunCreator: keeps the picker options the app sets and starts
// PickerActivity, which returns the chosen images to the caller's onActivityResult.
package com.sangcomz.fishbun;

import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

public class FishBunCreator {
    private final FishBun fishBun;
    private ArrayList<Uri> selectedImages = new ArrayList<>();
    private int maxCount = 10;
    private int requestCode = PickerActivity.ALBUM_REQUEST_CODE;
    private String textOnImagesSelectionLimitReached;
    private String textOnNothingSelected;

    FishBunCreator(FishBun fishBun) {
        this.fishBun = fishBun;
    }

    /**
     * This setter and the others that only return this drop their values, because the system
     * picker has no FishBun album screens. FishBun applies these options to its own UI.
     */
    public FishBunCreator setActionBarColor(int actionBarColor, int statusBarColor) {
        return this;
    }

    public FishBunCreator setAlbumThumbnailSize(int size) {
        return this;
    }

    public FishBunCreator setButtonInAlbumActivity(boolean isButton) {
        return this;
    }

    public FishBunCreator setCamera(boolean isCamera) {
        return this;
    }

    public FishBunCreator setIsUseDetailView(boolean isUse) {
        return this;
    }

    public FishBunCreator setMaxCount(int count) {
        maxCount = count;
        return this;
    }

    public FishBunCreator setPickerSpanCount(int spanCount) {
        return this;
    }

    public FishBunCreator setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public FishBunCreator setSelectedImages(ArrayList<Uri> selectedImages) {
        this.selectedImages = selectedImages;
        return this;
    }

    public FishBunCreator textOnImagesSelectionLimitReached(String text) {
        textOnImagesSelectionLimitReached = text;
        return this;
    }

    public FishBunCreator textOnNothingSelected(String text) {
        textOnNothingSelected = text;
        return this;
    }

    public void startAlbum() {
        Intent intent = new Intent(fishBun.activity, PickerActivity.class);
        intent.putParcelableArrayListExtra(PickerActivity.INTENT_PATH, selectedImages);
        intent.putExtra(PickerActivity.EXTRA_MAX_COUNT, maxCount);
        intent.putExtra(PickerActivity.EXTRA_LIMIT_TEXT, textOnImagesSelectionLimitReached);
        intent.putExtra(PickerActivity.EXTRA_NOTHING_TEXT, textOnNothingSelected);
        fishBun.activity.startActivityForResult(intent, requestCode);
    }
}
