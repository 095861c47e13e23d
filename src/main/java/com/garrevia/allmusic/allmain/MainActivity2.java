/*
 * Hosts the home page in one container and swaps the library into it on demand, with three buttons
 * going through one click handler. onCreate installs a fragment factory before super.onCreate,
 * sets HomeFragment's static host, adds HomeFragment only on a fresh start, and then wires the
 * buttons. The library replaces the home page on the back stack, so Back returns to home, while
 * the other two buttons open separate activities.
 */
package com.garrevia.allmusic.allmain;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;

import com.garrevia.allmusic.R;
import com.garrevia.allmusic.download.Activity.DownloadActivity;
import com.garrevia.allmusic.musicr.ui.page.librarypage.LibraryTabFragment;
import com.garrevia.allmusic.ui.PinningActivity;

import app.home.HomeFragment;

/**
 * The main screen: HomeFragment, and buttons to the saved videos, the music library and the
 * image pinning screen.
 */
public class MainActivity2 extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment manager rebuilds LibraryTabFragment on recreation, and it has no empty constructor.
        getSupportFragmentManager().setFragmentFactory(new FragmentFactory() {
            @NonNull
            @Override
            public Fragment instantiate(@NonNull ClassLoader classLoader, @NonNull String className) {
                // Every other class name falls through to the default factory, which needs an
                // empty constructor.
                return className.equals(LibraryTabFragment.class.getName())
                        ? new LibraryTabFragment(MainActivity2.this) : super.instantiate(classLoader, className);
            }
        });
        // super.onCreate restores the saved fragments, so the factory has to be in place before
        // this line or the library page could not be rebuilt.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        // HomeFragment hands this activity to the ad calls, so it is set before the fragment exists.
        HomeFragment.hostActivity = this;
        // On recreation the manager has already restored the fragment in the container, and adding
        // another would stack a second HomeFragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.main_container, new HomeFragment()).commit();
        }
        findViewById(R.id.btn_saved_videos).setOnClickListener(this);
        findViewById(R.id.btn_music_library).setOnClickListener(this);
        findViewById(R.id.btn_pin_images).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_saved_videos) {
            startActivity(new Intent(this, DownloadActivity.class));
        } else if (id == R.id.btn_music_library) {
            // Added to the back stack so Back brings HomeFragment back instead of leaving the
            // activity.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_container, new LibraryTabFragment(this)).addToBackStack(null).commit();
        } else if (id == R.id.btn_pin_images) {
            startActivity(new Intent(this, PinningActivity.class));
        }
    }
}
