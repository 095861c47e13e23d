/* Small replacement for RxPermissions (com.tbruyelle.rxpermissions2, not served): asks Android
   for runtime permissions through a headless fragment and emits the answer. */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {
    public static final Object TRIGGER = new Object();
    static final String TAG = "RxPermissions";

    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /** For each upstream item: true once every permission is granted, else false. */
    public <T> ObservableTransformer<T, Boolean> ensure(final String... permissions) {
        return new ObservableTransformer<T, Boolean>() {
            @Override
            public ObservableSource<Boolean> apply(Observable<T> upstream) {
                return upstream.flatMap(item -> request(permissions));
            }
        };
    }

    public Observable<Boolean> request(String... permissions) {
        // With no permissions this emits true; the real RxPermissions throws
        // IllegalArgumentException for an empty request.
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        return granted ? Observable.just(true) : fragment().request(permissions);
    }

    private PermissionsFragment fragment() {
        FragmentManager manager = activity.getSupportFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    /** Holds the request, since Android answers it to an activity or fragment. */
    public static class PermissionsFragment extends Fragment {
        /**
         * One subject serves all requests, where the real fragment keeps one per permission, so
         * requests pending together all receive the first answer.
         */
        private final PublishSubject<Boolean> answers = PublishSubject.create();

        Observable<Boolean> request(String[] permissions) {
            requestPermissions(permissions, 42);
            return answers.take(1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Takes any request code, where the real fragment ignores codes other than its own.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            answers.onNext(granted);
        }
    }
}
