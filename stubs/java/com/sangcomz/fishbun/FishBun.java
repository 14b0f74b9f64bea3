// Stand-in for FishBun's FishBun (com.sangcomz.fishbun), which Maven Central does not serve:
// only the entry points the app calls.
package com.sangcomz.fishbun;

import android.app.Activity;

import com.sangcomz.fishbun.adapter.image.impl.GlideAdapter;

public class FishBun {
    final Activity activity;

    private FishBun(Activity activity) {
        this.activity = activity;
    }

    public static FishBun with(Activity activity) {
        return new FishBun(activity);
    }

    /**
     * The adapter is ignored, since no FishBun screens load images.
     */
    public FishBunCreator setImageAdapter(GlideAdapter imageAdapter) {
        return new FishBunCreator(this);
    }
}
