// Stand-in for FishBun's PermissionCheck: reports whether storage may be used and, when not,
// asks the activity for it (request 28).
package com.sangcomz.fishbun.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionCheck {
    private final Context context;

    public PermissionCheck(Context context) {
        this.context = context;
    }

    public boolean CheckStoragePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ((Activity) context).requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 28);
        return false;
    }
}
