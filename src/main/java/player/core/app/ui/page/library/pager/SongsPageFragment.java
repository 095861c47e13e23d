/*
 * Queries the media store each time the view is built and wraps each row in a Song whose key is
 * the value of the chosen column. It sorts the songs by that key ignoring case and hands them to
 * SongAdapter. The adapter binds the title and artist, asks Glide for a CoverBitmap sized to the
 * cover view, and gives the fast scroller the upper-cased first letter of each key. The sort
 * column travels in the fragment arguments, so it survives the framework recreating the fragment.
 */
package player.core.app.ui.page.library.pager;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garrevia.allmusic.R;

import app.cover.bitmap.CoverBitmap;
import app.cover.fetch.CoverKey;
import app.gallery.music.ui.widget.fastscroll.FastScrollRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One library page: the device's songs sorted by one column (title, album or artist), in a fast
 * scroll list whose sections are the first letters of that column.
 */
public class SongsPageFragment extends Fragment {
    public static final String ARG_SORT_COLUMN = "sort_column";

    public FastScrollRecyclerView recyclerView;
    public SongAdapter adapter;

    /**
     * The column goes into the arguments, not a field, because a recreated fragment is built with
     * the empty constructor and only gets its arguments back.
     */
    public static SongsPageFragment sortedBy(String column) {
        SongsPageFragment fragment = new SongsPageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SORT_COLUMN, column);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        recyclerView = (FastScrollRecyclerView) inflater.inflate(R.layout.page_songs, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // requireArguments throws for a fragment not made through sortedBy, and the query runs on
        // the main thread each time the view is created.
        adapter = new SongAdapter(this, loadSongs(requireArguments().getString(ARG_SORT_COLUMN)));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    /** The device's music, sorted by the column, ignoring case. */
    public List<Song> loadSongs(final String column) {
        List<Song> songs = new ArrayList<>();
        // This order fixes the cursor indexes read below: 0 path, 1 title, 2 album, 3 artist.
        String[] projection = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ARTIST};
        // Keeps rows whose IS_MUSIC is not 0, and passes no sort order because the code sorts
        // afterwards. A null cursor gives an empty list: try-with-resources skips closing null,
        // and the loop test ends at once.
        try (Cursor cursor = requireContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection, MediaStore.Audio.Media.IS_MUSIC + " != ?", new String[]{"0"}, null)) {
            while (cursor != null && cursor.moveToNext()) {
                songs.add(new Song(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), column));
            }
        }
        // Collections.sort is stable and compareToIgnoreCase folds case, so keys "beta", "Alpha"
        // and "" come out as "", "Alpha", "beta", and equal keys keep the cursor order.
        Collections.sort(songs, (a, b) -> a.key.compareToIgnoreCase(b.key));
        return songs;
    }

    /**
     * One query row, immutable, with its sort key fixed when it is built.
     */
    public static class Song {
        public final String path;
        public final String title;
        public final String album;
        public final String artist;
        /** The value of the page's sort column. */
        public final String key;

        public Song(String path, String title, String album, String artist, String column) {
            this.path = path;
            this.title = title;
            this.album = album;
            this.artist = artist;
            // Any column other than ALBUM or ARTIST, TITLE and null included, picks the title.
            String value = MediaStore.Audio.Media.ALBUM.equals(column) ? album : MediaStore.Audio.Media.ARTIST.equals(column) ? artist : title;
            // A null value becomes "", so sorting and getSectionName never meet null, and such
            // songs sort first.
            this.key = value == null ? "" : value;
        }
    }

    public static class SongAdapter extends RecyclerView.Adapter<SongAdapter.SongHolder> implements FastScrollRecyclerView.SectionedAdapter {
        public final Fragment fragment;
        public final List<Song> songs;

        public SongAdapter(Fragment fragment, List<Song> songs) {
            this.fragment = fragment;
            this.songs = songs;
        }

        @Override
        public String getSectionName(int position) {
            String key = songs.get(position).key;
            // Key "abba" gives section "A", and an empty key gives an empty section.
            return key.isEmpty() ? "" : key.substring(0, 1).toUpperCase();
        }

        @Override
        public int getItemCount() {
            return songs.size();
        }

        @NonNull
        @Override
        public SongHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SongHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_song, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull SongHolder holder, int position) {
            Song song = songs.get(position);
            holder.title.setText(song.title);
            holder.artist.setText(song.artist);
            // This is the declared layout width in pixels, read before layout, so it is only a
            // real size when item_song gives the cover a fixed width.
            int size = holder.cover.getLayoutParams().width;
            // The request is tied to the fragment's lifecycle. Loading into the holder's one
            // target replaces the previous request, so a recycled row never receives an older
            // song's cover.
            Glide.with(fragment).as(CoverBitmap.class).load(new CoverKey(song.path, true, true, size)).into(holder.coverTarget);
        }

        public static class SongHolder extends RecyclerView.ViewHolder {
            public final TextView title;
            public final TextView artist;
            public final ImageView cover;
            /**
             * Made once per holder, so every rebind reuses the same target.
             */
            public final CustomViewTarget<ImageView, CoverBitmap> coverTarget;

            public SongHolder(View view) {
                super(view);
                title = view.findViewById(R.id.song_title);
                artist = view.findViewById(R.id.song_artist);
                cover = view.findViewById(R.id.song_cover);
                coverTarget = new CustomViewTarget<ImageView, CoverBitmap>(cover) {
                    @Override
                    public void onResourceReady(@NonNull CoverBitmap resource, @Nullable Transition<? super CoverBitmap> transition) {
                        // view is the cover ImageView the target was built with.
                        view.setImageBitmap(resource.bitmap);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        view.setImageDrawable(errorDrawable);
                    }

                    @Override
                    protected void onResourceCleared(@Nullable Drawable placeholder) {
                        // Glide calls this when it clears or replaces the request, and showing the
                        // placeholder drops the old bitmap before Glide reuses it.
                        view.setImageDrawable(placeholder);
                    }
                };
            }
        }
    }
}
