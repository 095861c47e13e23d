/*
 * Supplies three fixed song pages to a ViewPager, all built once when the adapter is made. getItem
 * hands back the same instances every time, so the fragments and TITLES must stay in the same
 * order: position 1 is the album-sorted page, and its tab reads the albums string.
 */
package player.core.app.ui.page.library.pager;

import android.content.Context;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garrevia.allmusic.R;

import java.util.Arrays;
import java.util.List;

/** The library's pages: the device's songs by title, by album and by artist. */
public class LibraryPagerAdapter extends FragmentPagerAdapter {
    public static final int[] TITLES = {R.string.songs, R.string.albums, R.string.artists};

    public final Context context;
    public final List<Fragment> fragments = Arrays.<Fragment>asList(
            SongsPageFragment.sortedBy(MediaStore.Audio.Media.TITLE),
            SongsPageFragment.sortedBy(MediaStore.Audio.Media.ALBUM),
            SongsPageFragment.sortedBy(MediaStore.Audio.Media.ARTIST));

    public LibraryPagerAdapter(Context context, FragmentManager fm) {
        // With this behavior only the page in view is resumed, and the neighbours kept alive stay
        // merely started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // TITLES needs one entry per fragment, and a position past its end throws here.
        return context.getString(TITLES[position]);
    }
}
