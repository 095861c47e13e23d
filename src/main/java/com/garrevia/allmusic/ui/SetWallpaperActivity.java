/*
 * Shows the image named by the launching intent's data Uri in a zoomable, tiled view and sets it
 * as the device wallpaper. onCreate checks the Uri's MIME type against the image types and
 * finishes with a toast when it does not match. Otherwise it loads the image, restoring view state
 * saved under IMAGE_VIEW_STATE, and pads the toolbar so it can sit under the system bars. The
 * set_wallpaper menu item either opens a target dialog whose choices go to WallpaperTargetListener
 * on API 24 and above, or calls setWallpaper directly. setWallpaper streams the Uri to
 * WallpaperManager, cropping to getCropRect on API 24 and above.
 */
package com.garrevia.allmusic.ui;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.garrevia.allmusic.R;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.imaging.BitmapRegionDecoderImpl;
import shared.app.core.ui.WallpaperTargetListener;
import shared.app.core.util.MimeTypeUtils;

import java.io.IOException;
import java.io.InputStream;

public class SetWallpaperActivity extends AppCompatActivity {
    /**
     * Passed only on releases before N, where setWallpaper ignores the target. On N and later only
     * targets 1, 2 and 3 lead to a call.
     */
    public static final int DEFAULT_TARGET = 0;
    /**
     * Set in onCreate from the intent data and reopened by setWallpaper.
     */
    public Uri imageUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_wallpaper);

        final SubsamplingScaleImageView imageView;

        Intent intent = getIntent();
        // With no intent, onCreate stops before the toolbar or image is set up.
        if (intent == null) {
            return;
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Finds the first toolbar child TextView whose text equals the toolbar title and gives it
        // the asset font, stopping at that match.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                if (tv.getText().equals(toolbar.getTitle())) {
                    tv.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/google.ttf"));
                    break;
                }

            }
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The title is cleared after the font pass, so the font stays on the TextView that
            // showed the original title.
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled( true);
        }
        imageUri = intent.getData();

        boolean validFile = false;
        if (imageUri != null) {
            // getType returns null for an unknown type, and a null type counts as unsupported.
            String mimeType = getContentResolver().getType(imageUri);
            validFile = mimeType != null && MimeTypeUtils.matches(mimeType, MimeTypeUtils.IMAGE_TYPES);
        }

        if (!validFile) {
            Toast.makeText(this, R.string.wallpaper_file_format_not_supported, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        imageView = findViewById(R.id.imageView);

        ImageViewState state = null;
        // The key matches the one written in onSaveInstanceState, so a recreated activity gets
        // back its scale and center.
        if (savedInstanceState != null && savedInstanceState.containsKey("IMAGE_VIEW_STATE")) {
            state = (ImageViewState) savedInstanceState.getSerializable("IMAGE_VIEW_STATE");
        }

        imageView.setMinimumTileDpi(196);
        imageView.setRegionDecoderClass(BitmapRegionDecoderImpl.class);

        imageView.setImage(ImageSource.uri(imageUri), state);
        // The minimum scale type is center crop.
        imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
        // The listener is added only on a fresh start, so a restored state is not replaced once
        // loading finishes.
        if (state == null) {
            // Keep the loaded scale and move the view to the horizontal middle of the top edge
            imageView.setOnImageEventListener(new SubsamplingScaleImageView.DefaultOnImageEventListener() {
                @Override
                public void onImageLoaded() {
                    super.onImageLoaded();
                    float scale = imageView.getScale();
                    PointF center = new PointF(imageView.getWidth() / 2, 0);
                    imageView.setScaleAndCenter(scale, center);
                }
            });
        }
        // Configure edge to edge UI
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            toolbar.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    // The listener removes itself before padding the toolbar, so the insets are
                    // added only once. A second inset pass would otherwise stack padding again.
                    toolbar.setOnApplyWindowInsetsListener(null);
                    toolbar.setPadding(toolbar.getPaddingStart() + insets.getSystemWindowInsetLeft(), toolbar.getPaddingTop() + insets.getSystemWindowInsetTop(), toolbar.getPaddingEnd() + insets.getSystemWindowInsetRight(), toolbar.getPaddingBottom());
                    // The system window insets are consumed here, so views further down do not
                    // apply them again.
                    return insets.consumeSystemWindowInsets();
                }
            });
        } else {
            toolbar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself so that this padding is added after the first
                    // layout only.
                    toolbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    Rect frame = new Rect();
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                    // Each side grows by the absolute gap between the window's visible frame and
                    // the toolbar edge. For example, a frame at left 0, top 63 and right 1080 with
                    // the toolbar at left 0, top 0 and right 1080 adds 63 to the top only.
                    int left = Math.abs(frame.left - toolbar.getLeft());
                    int top = Math.abs(frame.top - toolbar.getTop());
                    int right = Math.abs(frame.right - toolbar.getRight());
                    toolbar.setPadding(toolbar.getPaddingStart() + left, toolbar.getPaddingTop() + top, toolbar.getPaddingEnd() + right, toolbar.getPaddingBottom());
                }
            });
        }

        // These flags let the layout extend under the status and navigation bars, which is why the
        // toolbar gains padding above.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.set_wallpaper, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home arrow, enabled in onCreate, behaves like back.
                onBackPressed();
                break;
            case R.id.set_wallpaper:
                // On N and later the dialog's choice decides the target, so this value is used
                // only in the else branch.
                int target = DEFAULT_TARGET;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SetWallpaperActivity.this, R.style.PauseDialog);
                    builder.setTitle(R.string.set_wallpaper);
                    builder.setItems(new CharSequence[]{getString(R.string.home_screen), getString(R.string.lock_screen), getString(R.string.both)}, new WallpaperTargetListener(this));
                    builder.create().show();
                } else {
                    setWallpaper(target);
                }
                break;
        }
        // Both handled items still fall through to super.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SubsamplingScaleImageView imageView = findViewById(R.id.imageView);
        // The view state is stored under the key that onCreate reads back.
        outState.putSerializable("IMAGE_VIEW_STATE", imageView.getState());
    }

    public final void setWallpaper(int target) {
        // try-with-resources closes the stream after setStream. A failed open throws
        // FileNotFoundException, which is an IOException and is caught below.
        try (InputStream inputStream = getContentResolver().openInputStream(imageUri)) {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Rect rect = getCropRect();
                switch (target) {
                    case 1:
                        // FLAG_SYSTEM sets only the home screen wallpaper, cropped to rect.
                        wallpaperManager.setStream(inputStream, rect, true, WallpaperManager.FLAG_SYSTEM);
                        break;
                    case 2:
                        // FLAG_LOCK sets only the lock screen wallpaper.
                        wallpaperManager.setStream(inputStream, rect, true, WallpaperManager.FLAG_LOCK);
                        break;
                    case 3:
                        // Without a flag argument, the call sets both home and lock screen.
                        wallpaperManager.setStream(inputStream, rect, true);
                        break;
                }
            } else {
                // Before N the whole image is used with no crop.
                wallpaperManager.setStream(inputStream);
            }

            SubsamplingScaleImageView scaleImageView = findViewById(R.id.imageView);
            // Tiles are freed and the activity closes only after a successful set.
            scaleImageView.recycle();
            finish();
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            Toast.makeText(SetWallpaperActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
        }

    }

    public final Rect getCropRect() {
        SubsamplingScaleImageView scaleImageView = findViewById(R.id.imageView);
        PointF pointF = scaleImageView.getCenter();
        // getCenter is null before the image is ready, and in that case the whole source image is
        // returned.
        if (pointF != null) {
            // Shift from the viewport center, in source pixels, and the shown width. A center x of
            // 900 with a width of 1080 at scale 2 gives 900 − 540 / 2 = 630, so the rect is
            // (630, 0, 630 + 540, sHeight).
            int offset = (int) (pointF.x - (scaleImageView.getWidth() / 2) / scaleImageView.getScale());
            return new Rect(offset, 0, offset + (int) (scaleImageView.getWidth() / scaleImageView.getScale()), scaleImageView.getSHeight());
        }
        return new Rect(0, 0, scaleImageView.getSWidth(), scaleImageView.getSHeight());
    }
}
