// Stand-in for FishBun's album screens: a transparent activity that opens the system's
// multiple-image picker and hands the images (the ones already selected plus the new ones, up to
// the max count) back under "intent_path".
package com.sangcomz.fishbun;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import java.util.ArrayList;

public class PickerActivity extends Activity {
    public static final String INTENT_PATH = "intent_path";
    public static final int ALBUM_REQUEST_CODE = 27;
    static final String EXTRA_MAX_COUNT = "max_count";
    static final String EXTRA_LIMIT_TEXT = "limit_text";
    static final String EXTRA_NOTHING_TEXT = "nothing_text";
    private static final int PICK_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            pick.setType("image/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            startActivityForResult(pick, PICK_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<Uri> images = getIntent().getParcelableArrayListExtra(INTENT_PATH);
        if (images == null) images = new ArrayList<>();
        int before = images.size();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) add(images, clip.getItemAt(i).getUri());
            } else {
                add(images, data.getData());
            }
            // Albums keep these uris and read them long after this picker is gone.
            for (Uri uri : images.subList(before, images.size())) {
                getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        }
        int max = getIntent().getIntExtra(EXTRA_MAX_COUNT, Integer.MAX_VALUE);
        // The system picker has no limit, so extra images are cut off after picking and the first
        // max are kept. FishBun instead refuses a pick that would pass the limit.
        if (images.size() > max) {
            images.subList(max, images.size()).clear();
            toast(EXTRA_LIMIT_TEXT);
        }
        if (images.size() == before) {
            if (images.isEmpty()) toast(EXTRA_NOTHING_TEXT);
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(INTENT_PATH, images));
        }
        finish();
    }

    private static void add(ArrayList<Uri> images, Uri uri) {
        if (uri != null && !images.contains(uri)) images.add(uri);
    }

    private void toast(String key) {
        String text = getIntent().getStringExtra(key);
        if (text != null) Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
