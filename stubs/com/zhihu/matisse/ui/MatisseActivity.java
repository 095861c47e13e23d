/* Small replacement for the Matisse image picker (com.zhihu.matisse, not served): lists the
   device's images and returns the picked ones, as the SelectionSpec asks. */
package com.zhihu.matisse.ui;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.util.ArrayList;
import java.util.List;

public class MatisseActivity extends AppCompatActivity {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    public static final String EXTRA_RESULT_ORIGINAL_ENABLE = "extra_result_original_enable";

    public final SelectionSpec spec = SelectionSpec.getInstance();
    public final List<Item> items = new ArrayList<>();
    public final List<Item> selected = new ArrayList<>();
    public boolean originalEnable;
    public GridView grid;
    public BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(spec.themeId);
        super.onCreate(savedInstanceState);
        setRequestedOrientation(spec.orientation);
        loadItems();

        int width = getResources().getDisplayMetrics().widthPixels;
        int columns = spec.gridExpectedSize > 0 ? Math.max(1, width / spec.gridExpectedSize) : spec.spanCount;
        final int cell = width / columns;
        adapter = new BaseAdapter() {
            @Override
            public int getCount() { return items.size(); }

            @Override
            public Object getItem(int position) { return items.get(position); }

            @Override
            public long getItemId(int position) { return position; }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = convertView != null ? (ImageView) convertView : new ImageView(MatisseActivity.this);
                view.setLayoutParams(new AbsListView.LayoutParams(cell, cell));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view.setAlpha(selected.contains(items.get(position)) ? 0.5f : 1f);
                spec.imageEngine.loadThumbnail(MatisseActivity.this, (int) (cell * spec.thumbnailScale),
                        new ColorDrawable(Color.LTGRAY), view, items.get(position).uri);
                return view;
            }
        };
        grid = new GridView(this);
        grid.setNumColumns(columns);
        grid.setAdapter(adapter);
        // A tap on a cell picks or drops that image at once, whereas Matisse itself opens a
        // preview on a thumbnail tap and picks through the cell's check mark.
        grid.setOnItemClickListener((parent, view, position, id) -> toggle(items.get(position)));

        CheckBox original = new CheckBox(this);
        original.setText("Original");
        original.setVisibility(spec.originalable ? View.VISIBLE : View.GONE);
        original.setOnCheckedChangeListener((button, checked) -> {
            originalEnable = checked;
            if (spec.onCheckedListener != null) spec.onCheckedListener.onCheck(checked);
        });
        Button apply = new Button(this);
        apply.setText("Apply");
        apply.setOnClickListener(v -> apply());

        LinearLayout bar = new LinearLayout(this);
        bar.addView(original);
        bar.addView(apply);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(bar);
        setContentView(root);
    }

    /** The device's images of the spec's types, newest first. */
    public void loadItems() {
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATA};
        // Only MediaStore.Images is read, so video types in the spec never show and there is no
        // album choice, unlike Matisse, which lists images and videos grouped by album.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String mimeType = cursor.getString(1);
                if (isWanted(mimeType)) {
                    Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
                    items.add(new Item(uri, mimeType, cursor.getLong(2), cursor.getString(3)));
                }
            }
        }
    }

    public boolean isWanted(String mimeType) {
        if (spec.mimeTypeSet == null) return true;
        for (MimeType type : spec.mimeTypeSet) {
            if (type.mimeTypeName.equals(mimeType)) return true;
        }
        return false;
    }

    /** Picks or drops an item. A pick past the maximum, or one a filter refuses, is told and not made. */
    public void toggle(Item item) {
        if (!selected.remove(item)) {
            // One limit covers every item here, while Matisse can also hold separate image and
            // video limits through maxImageSelectable and maxVideoSelectable.
            String refusal = selected.size() >= spec.maxSelectable ? "You can pick up to " + spec.maxSelectable + " images" : refusal(item);
            if (refusal != null) {
                Toast.makeText(this, refusal, Toast.LENGTH_SHORT).show();
                return;
            }
            selected.add(item);
        }
        adapter.notifyDataSetChanged();
        if (spec.onSelectedListener != null) spec.onSelectedListener.onSelected(selectedUris(), selectedPaths());
    }

    public String refusal(Item item) {
        if (spec.filters == null) return null;
        for (Filter filter : spec.filters) {
            IncapableCause cause = filter.filter(this, item);
            if (cause != null) return cause.message;
        }
        return null;
    }

    public ArrayList<Uri> selectedUris() {
        ArrayList<Uri> uris = new ArrayList<>();
        for (Item item : selected) uris.add(item.uri);
        return uris;
    }

    public ArrayList<String> selectedPaths() {
        ArrayList<String> paths = new ArrayList<>();
        for (Item item : selected) paths.add(item.path);
        return paths;
    }

    /**
     * Runs even with nothing picked and then returns RESULT_OK with empty lists, whereas Matisse
     * keeps its Apply button disabled until something is selected.
     */
    public void apply() {
        Intent data = new Intent();
        data.putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, selectedUris());
        data.putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, selectedPaths());
        data.putExtra(EXTRA_RESULT_ORIGINAL_ENABLE, originalEnable);
        setResult(RESULT_OK, data);
        finish();
    }
}
