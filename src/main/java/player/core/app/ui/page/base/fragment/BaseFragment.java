/*
 * Pages implement the two-argument onCreateView, and the framework's three-argument version
 * forwards to it, dropping the saved state.
 */
package player.core.app.ui.page.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/** A fragment whose pages build their view from the inflater and container alone. */
public abstract class BaseFragment extends Fragment {
    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // savedInstanceState stops here, so a page needing it must read it in another callback.
        return onCreateView(inflater, container);
    }
}
