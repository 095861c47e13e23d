/*
 * Lets the user pick media through the Matisse picker once the storage permission is granted, then
 * lists the chosen items as images. A click on the zhihu view starts an RxPermissions request.
 * When it is granted, the click fills the shared SelectionSpec, starts MatisseActivity with
 * request code 23 and clears the list. onActivityResult copies the selected Uris from the result
 * extra into the adapter's public uris list, and UriAdapter loads each one with Glide. The
 * activity and adapter share that list, and a null list shows as empty.
 */
package com.garrevia.allmusic.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garrevia.allmusic.R;
import com.zhihu.matisse.ui.MatisseActivity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import shared.app.core.ui.GifSizeFilter;
import shared.app.core.ui.MediaSelectedListener;
import shared.app.core.ui.OriginalCheckedListener;
import shared.app.core.ui.PickerImageEngine;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * onCreate registers this activity as the click listener only on the zhihu view, yet onClick still
 * checks the id after permission is granted.
 */
public class PinningActivity extends AppCompatActivity implements View.OnClickListener {
    public ImageView mainImage;
    public UriAdapter adapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinning);

        findViewById(R.id.zhihu).setOnClickListener(this);
        mainImage = findViewById(R.id.mainimage);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);

        // The fade-in from R.anim.fadefirst runs once on mainImage, only at creation.
        Animation myFadeInAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fadefirst);
        mainImage.startAnimation(myFadeInAnimation);
        // Vertical and not reversed, so the first selected item sits at the top.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL,false);

        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts with uris null, so getItemCount returns 0 until a picker result
        // arrives.
        adapter = new UriAdapter();
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onClick(final View view) {
        // Ask for the storage permission, then open the picker once it is granted
        RxPermissions permissionRequester = new RxPermissions(this);
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        Observable<Object> trigger = Observable.just(RxPermissions.TRIGGER);
        // ensure turns the single trigger emission into one Boolean, which is true only if every
        // listed permission is granted.
        ObservableSource<Boolean> source = permissionRequester.ensure(permissions).apply(trigger);
        // Only onNext acts; onSubscribe, onError and onComplete have empty bodies.
        Observable.wrap(source).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(Object granted) {
                // The emitted value is cast to Boolean: true opens the picker, false shows the
                // denial toast.
                if((Boolean) granted) {
                    if ( view.getId() == R.id.zhihu) {
                        WeakReference<Activity> mContext = new WeakReference<Activity>(PinningActivity.this);
                        // The fragment reference wraps null, so the fragment branch below never
                        // runs and the activity itself starts the picker.
                        WeakReference<Fragment> mFragment = new WeakReference<Fragment>(null);
                        EnumSet<MimeType> mimeTypes = EnumSet.allOf(MimeType.class);
                        // getInstance returns a shared instance, so every value set here persists
                        // for later reads until it is set again.
                        SelectionSpec spec = SelectionSpec.getInstance();
                        // Reset the shared picker spec to its defaults
                        spec.mimeTypeSet = null;
                        spec.mediaTypeExclusive = true;
                        spec.themeId = R.style.Matisse_Zhihu;
                        spec.orientation = 0;
                        spec.countable = false;
                        spec.maxSelectable = 1;
                        spec.filters = null;
                        spec.spanCount = 3;
                        spec.gridExpectedSize = 0;
                        spec.thumbnailScale = 0.5F;
                        spec.imageEngine = new GlideEngine();
                        spec.hasInited = true;
                        spec.originalable = false;
                        spec.originalMaxSize = Integer.MAX_VALUE;
                        // Options for this screen
                        spec.mimeTypeSet = mimeTypes;
                        spec.mediaTypeExclusive = false;
                        // Overwritten by the later portrait orientation, the value the picker sees.
                        spec.orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                        spec.countable = true;
                        spec.maxSelectable = 200;
                        GifSizeFilter filter = new GifSizeFilter(320, 320, 5242880);
                        // A fresh list replaces filters, so it holds only this GIF filter.
                        spec.filters = new ArrayList<>();
                        spec.filters.add(filter);
                        // The expected grid cell size comes from a dimension resource, converted
                        // to pixels.
                        spec.gridExpectedSize = getResources().getDimensionPixelSize(R.dimen.grid_expected_size);
                        spec.orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                        spec.thumbnailScale = 0.85F;
                        spec.imageEngine = new PickerImageEngine();
                        // Inside this anonymous class `this` is the Observer, not the
                        // activity.
                        spec.onSelectedListener = new MediaSelectedListener(this);
                        spec.originalMaxSize = 10;
                        spec.originalable = true;
                        spec.onCheckedListener = new OriginalCheckedListener(this);

                        // A null check guards the weak reference before the intent is built.
                        Activity activity = mContext.get();
                        if (activity != null) {
                            Intent intent = new Intent(activity, MatisseActivity.class);
                            Fragment fragment = mFragment.get();
                            if (fragment != null) {
                                fragment.startActivityForResult(intent, 23);
                            } else {
                                // Request code 23 is the value onActivityResult matches to accept
                                // the selection.
                                activity.startActivityForResult(intent, 23);
                            }
                        }
                    }
                    // startActivityForResult returns at once, so the list empties while the picker
                    // is still open. This also happens when permission is granted for a view other
                    // than zhihu.
                    adapter.uris = null;
                    adapter.notifyDataSetChanged();
                }else {
                    // On denial the picker is not opened and the current list is kept.
                    Toast.makeText(PinningActivity.this,R.string.permission_request_denied, Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });


    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or any other request code changes nothing, so the list stays as it
        // was cleared before the picker opened.
        if (requestCode == 23 && resultCode == RESULT_OK) {

            // A missing extra yields null, which getItemCount treats as zero items.
            adapter.uris = data.getParcelableArrayListExtra("extra_result_selection");
            adapter.notifyDataSetChanged();

            // The log records whether the original option was enabled, defaulting to false, at
            // error level.
            Log.e("OnActivityResult ", String.valueOf(data.getBooleanExtra("extra_result_original_enable", false)));
        }
    }

    /**
     * The adapter uses the raw Adapter type, so onBindViewHolder has to cast the holder to
     * UriViewHolder.
     */
    public static class UriAdapter extends RecyclerView.Adapter {
        public List<Uri> uris;
        public UriAdapter(){

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.uri_item, parent, false);
            return new UriViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder vh, int position) {
            UriViewHolder holder = (UriViewHolder)vh;
            // This relies on uris being non-null whenever getItemCount is above zero. Glide ties
            // the load to the item view.
            Glide.with(holder.itemView).load(uris.get(position)).into(holder.image);

        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so the list can be cleared by setting it to null.
            return uris == null ? 0 : uris.size();
        }

        public static class UriViewHolder extends RecyclerView.ViewHolder {
            public ImageView image;

            public UriViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.img);

            }
        }
    }
}
