package com.garrevia.allmusic.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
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

import com.garrevia.allmusic.R;
import com.zhihu.matisse.ui.MatisseActivity;

import d.b.c.l_2;
import d.p.c.m_2;

import f.t.a.d_2;

import h.b.h.e.a.h_2;

import shared.app.core.ui.GifSizeFilter;
import shared.app.core.ui.MediaSelectedListener;
import shared.app.core.ui.OriginalCheckedListener;
import shared.app.core.ui.PickerImageEngine;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * Shows an image that fades in and a vertical list of picked Uris. A click asks for storage
 * permission and, once it is granted, opens MatisseActivity.
 */
public class PinningActivity extends l_2 implements View.OnClickListener {
    public ImageView mainImage;
    public UriAdapter adapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinning);

        findViewById(R.id.zhihu).setOnClickListener(this);
        mainImage = (ImageView)findViewById(R.id.mainimage);
        RecyclerView recyclerView = (RecyclerView)findViewById(R.id.recyclerview);

        Animation myFadeInAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fadefirst);
        mainImage.startAnimation(myFadeInAnimation);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(RecyclerView.VERTICAL,false);

        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new UriAdapter();
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onClick(final View view) {
        // Ask for the storage permission, then open the picker once it is granted
        d_2 permissionRequester = new d_2(this);
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        h.b.b_2 trigger = h.b.b_2.g(d_2.a);
        h.b.c_2 source = new f.t.a.b_2(permissionRequester, permissions).a(trigger);
        // A null source stops here with a message, before anything subscribes.
        if (source == null) {
            throw new NullPointerException("source is null");
        }
        (source instanceof h.b.b_2 ? (h.b.b_2) source : new h_2<>(source)).b(new h.b.d_2() {
            @Override
            public void a(h.b.e.a disposable) {

            }

            @Override
            public void d(Object granted) {
                // The emitted value is cast to Boolean. Only true opens the picker; anything else
                // shows the denied toast.
                if((Boolean) granted) {
                    if ( view.getId() == R.id.zhihu) {
                        WeakReference<Activity> mContext = new WeakReference<Activity>(PinningActivity.this);
                        // This reference always holds null, so the fragment branch below never
                        // runs and the activity starts the picker.
                        WeakReference<m_2> mFragment = new WeakReference<m_2>(null);
                        f.v.a.a jpeg = f.v.a.a.JPEG;
                        EnumSet<f.v.a.a> mimeTypes = EnumSet.allOf(f.v.a.a.class);
                        f.v.a.e.a.d_2 spec = f.v.a.e.a.d_2.b_2.a;
                        // Reset the shared picker spec to its defaults
                        spec.a = null;
                        spec.b = true;
                        spec.c = R.style.Matisse_Zhihu;
                        spec.d = 0;
                        spec.e = false;
                        spec.f = 1;
                        spec.g = null;
                        spec.h = 3;
                        spec.i = 0;
                        spec.j = 0.5F;
                        spec.k = new f.v.a.c.b.a();
                        spec.l = true;
                        spec.n = false;
                        spec.o = Integer.MAX_VALUE;
                        // Options for this screen
                        spec.a = mimeTypes;
                        spec.b = false;
                        // Overwritten by the later spec.d = 1, so 1 is the value the picker sees.
                        spec.d = -1;
                        spec.e = true;
                        spec.f = 200;
                        // 5242880 is 5 × 1024 × 1024.
                        GifSizeFilter filter = new GifSizeFilter(320, 320, 5242880);
                        spec.g = new ArrayList<>();
                        spec.g.add(filter);
                        // Read as a pixel size from a dimension resource, so the value follows
                        // screen density.
                        spec.i = getResources().getDimensionPixelSize(R.dimen.grid_expected_size);
                        spec.d = 1;
                        spec.j = 0.85F;
                        spec.k = new PickerImageEngine();
                        // Inside this anonymous class `this` is the h.b.d_2 observer, not the
                        // activity.
                        spec.m = new MediaSelectedListener(this);
                        spec.o = 10;
                        spec.n = true;
                        spec.p = new OriginalCheckedListener(this);

                        Activity activity = mContext.get();
                        if (activity != null) {
                            Intent intent = new Intent(activity, MatisseActivity.class);
                            m_2 fragment = mFragment.get();
                            if (fragment != null) {
                                // Request code 23 must match the check in onActivityResult.
                                fragment.n1(intent, 23);
                            } else {
                                activity.startActivityForResult(intent, 23);
                            }
                        }
                    }
                    // Runs on every grant, even for other view ids. A picker result refills the
                    // list in onActivityResult.
                    adapter.uris = null;
                    adapter.notifyDataSetChanged();
                }else {
                    Toast.makeText(PinningActivity.this,R.string.permission_request_denied, Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void c(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });


    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 23 with RESULT_OK fills the list. A cancelled pick leaves it empty, because
        // it was cleared on grant.
        if (requestCode == 23 && resultCode == RESULT_OK) {

            adapter.uris = data.getParcelableArrayListExtra("extra_result_selection");
            adapter.notifyDataSetChanged();

            // Prints false when the extra is absent.
            Log.e("OnActivityResult ", String.valueOf(data.getBooleanExtra("extra_result_original_enable", false)));
        }
    }

    /**
     * A null list means no rows.
     */
    public static class UriAdapter extends RecyclerView.Adapter {
        public List<Uri> uris;
        public UriAdapter(){

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Not attached to the parent, because RecyclerView attaches rows itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.uri_item, parent, false);
            return new UriViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder vh, int position) {
            UriViewHolder holder = (UriViewHolder)vh;

        }

        @Override
        public int getItemCount() {
            return uris == null ? 0 : uris.size();
        }

        public static class UriViewHolder extends RecyclerView.ViewHolder {

            public UriViewHolder(View itemView) {
                super(itemView);
                ImageView image = (ImageView) itemView.findViewById(R.id.img);

            }
        }
    }
}
