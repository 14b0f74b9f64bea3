/*
 * Shows favorite wallpapers in an autofit grid mixed with ad cells, driven by FavoritesPresenter.
 * The presenter calls back showFavorites, showEmptyFavorites and refresh. As RequestProvider, the
 * fragment supplies the column count, an offset and ad views, which are cached per request index
 * in adViews. The adapter's action saves the device's current wallpaper as a JPEG in external
 * storage. The save reports its progress through local "downloadingProgress" broadcasts.
 */
package com.telvatro.everydaywallpaper.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sangcomz.fishbun.permission.PermissionCheck;
import com.telvatro.everydaywallpaper.R;
import com.telvatro.everydaywallpaper.activity.HomeActivity;
import com.telvatro.everydaywallpaper.adapter.WallpaperAdapter;
import com.telvatro.everydaywallpaper.base.BaseFragment;
import com.telvatro.everydaywallpaper.dataobject.EverydayImage;
import com.telvatro.everydaywallpaper.presenter.CachedAdView;
import com.telvatro.everydaywallpaper.presenter.CurrentWallpaperView;
import com.telvatro.everydaywallpaper.presenter.source.FavoritesPresenter;
import com.telvatro.everydaywallpaper.utils.GridAutofitLayoutManager;
import com.telvatro.everydaywallpaper.utils.RequestProvider;
import com.telvatro.everydaywallpaper.utils.WallpaperUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FavoritesFragment extends BaseFragment implements CurrentWallpaperView.CurrentWallpaperCallback, RequestProvider {


    private RecyclerView recyclerView;
    private GridAutofitLayoutManager layoutManager;
    CurrentWallpaperView loader;
    private WallpaperAdapter adapter;
    RelativeLayout emptyLayout;
    Button addButton;
    /**
     * Keyed by request index. It is shared with the presenter's populate and with createRequest so
     * that each index starts only one ad load.
     */
    private SparseArray<CachedAdView> adViews;
    /**
     * Holds the latest column count reported by the layout manager, and getColumnCount returns it.
     */
    private int spanCount;

    /**
     * Replaces the placeholder that createRequest stored for this index with the loaded ad. It
     * then rebinds the adapter row that asked for it.
     */
    private void updateItem(int requestIndex, int position, CachedAdView cachedAdView) {
        adViews.put(requestIndex, cachedAdView);
        adapter.notifyItemChanged(position);

    }

    /**
     * Sends a start broadcast with showUpdate true, writes the bitmap, then always sends a final
     * broadcast with showUpdate false. The final broadcast carries either the success or the
     * failure message, so a receiver can always close its progress state.
     */
    private void saveWallpaper(Bitmap theBitmap) {

        Intent intent2 = new Intent("downloadingProgress");
        intent2.putExtra("message", "Please wait... ");
        intent2.putExtra("showUpdate", true);

        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent2);



        File rootDir = Environment.getExternalStorageDirectory();
        File storeDir = new File(rootDir.getAbsolutePath() + File.separator + "Everyday Wallpaper");

        if (!storeDir.isDirectory()&&!storeDir.exists()) {
            storeDir.mkdir();
        }

        // A random numeric suffix from WallpaperUtils gives each save a separate file name.
        File wallPaperFile = new File(storeDir.getAbsolutePath() + File.separator + "Current_Wallpaper_" + WallpaperUtils.randomInt(1000000) + ".jpg");
        OutputStream fOutputStream = null;
        String message = "";
        try {
            wallPaperFile.createNewFile();
            fOutputStream = new FileOutputStream(wallPaperFile);
            theBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOutputStream);
            // Registers the new file with the media store so gallery apps can list it.
            MediaScannerConnection.scanFile(getActivity(), new String[]{wallPaperFile.getPath()}, new String[]{"image/jpeg"}, null);
            message = "Saved Successfully";

        } catch (Exception e) {

            message = "unable to saved the wallpaper please try again later!.";
            e.printStackTrace();

        } finally {
            try {
                if (fOutputStream != null) {
                    fOutputStream.close();


                }


            } catch (IOException e) {
                e.printStackTrace();

            }
            Intent intent = new Intent("downloadingProgress");
            intent.putExtra("message", message);
            intent.putExtra("showUpdate", false);

            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        }


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fav, container, false);
        recyclerView = view.findViewById(R.id.homeRecycler);
        emptyLayout = view.findViewById(R.id.no_album_layout);
        // Created before the presenter starts, because populate and createRequest both read this
        // map.
        adViews = new SparseArray<>();
        addButton = view.findViewById(R.id.btn_add);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof HomeActivity) {
                    ((HomeActivity) getActivity()).showHome();
                }
            }
        });
        loader = new FavoritesPresenter(this);
        loader.loadCurrentWallpaper();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public void showFavorites(List<? extends EverydayImage> images) {
        // Results that arrive after the fragment has detached are ignored, since the views and
        // context would be missing.
        if (!isFragmentReady()) {
            return;
        }
        emptyLayout.setVisibility(View.GONE);
        ArrayList<EverydayImage> arrayList = new ArrayList<>(images);
        // populate receives the same adViews map that createRequest reads and fills.
        loader.populate(getContext(), adViews, arrayList);

        setupList(arrayList);


    }

    @Override
    public int getOffset() {
        return pxToDp(getScreenWidth()) - 6;
    }


    /**
     * A BitmapDrawable that already holds a bitmap is returned without any drawing. Any other
     * drawable is drawn onto a new ARGB_8888 bitmap of its intrinsic size.
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }

        Bitmap bitmap;
        // Drawables with no intrinsic size, such as a ColorDrawable that reports -1, would make an
        // invalid bitmap, so a 1x1 bitmap is used instead.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1,
                    Bitmap.Config.ARGB_8888); // Single color bitmap
            // will be created of 1x1 pixel
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        // Stretches the drawable over the whole canvas so that it fills the bitmap.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showEmptyFavorites() {
        emptyLayout.setVisibility(View.VISIBLE);
    }

    void setupList(final List<EverydayImage> images) {
        recyclerView.setHasFixedSize(true);
        // Built with 180 dp converted to pixels for the current density.
        layoutManager = new GridAutofitLayoutManager(getContext(), dpToPx(180));
        recyclerView.setLayoutManager(layoutManager);

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // These view types take the full row
                switch (adapter.getItemViewType(i)) {
                    case 1:
                    case 6:
                    case 12:
                        return layoutManager.getSpanCount();
                }
                // All other view types take one column.
                return 1;
            }
        });
        layoutManager.setColumnCountListener(new GridAutofitLayoutManager.ColumnCountListener() {


            @Override
            public void onColumnCountChanged(int columnCount) {
                // This value is 0 until the layout manager reports a count for the first time.
                spanCount = columnCount;
            }
        });
        // The span lookup above uses this adapter, which is safe because the lookup runs only
        // during layout after setAdapter.
        adapter = new WallpaperAdapter(getActivity(), images, this);
        adapter.setListener(new WallpaperAdapter.ActionListener() {
            @Override
            public void onAction() {
                PermissionCheck permissionChecker = new PermissionCheck(getContext());
                // Saving runs only on API 23 or newer and only when CheckStoragePermission() is true.
                // Otherwise the tap does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissionChecker.CheckStoragePermission()) {
                    Drawable wallpaperDrawable = WallpaperUtils.getCurrentWallpaper();
                    if (wallpaperDrawable != null) {
                        Bitmap theBitmap = drawableToBitmap(wallpaperDrawable);
                        saveWallpaper(theBitmap);
                    } else {
                        Toast.makeText(getContext(), R.string.unable_to_downlaod, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // Posted so that the shuffle runs on a later main-thread pass, after the adapter is
        // attached.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                loader.shuffle(images);
            }
        });
    }


    @Override
    public void loadAds() {

    }


    @Override
    public int getColumnCount() {
        return spanCount;
    }


    @Override
    public CachedAdView createRequest(final int position, final int requestIndex) {
        CachedAdView view = adViews.get(requestIndex);
        if (view == null) {
            // The callback keeps the position from the first request and refreshes that row when
            // the ad is ready.
            CachedAdView cachedAdView = loader.loadAd(requestIndex, loaded -> updateItem(requestIndex, position, loaded));
            adViews.put(requestIndex, cachedAdView);

            return cachedAdView;
        } else {
            return view;

        }
    }
}
