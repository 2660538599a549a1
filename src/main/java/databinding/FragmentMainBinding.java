package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elneren.and.proxy.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Views of the server list screen (layout fragment_main).
 */
public final class FragmentMainBinding {
    public final View root;
    public final RecyclerView recyclerView;
    public final FloatingActionButton fab;
    public final View statsLayout;
    public final TextView uploadSpeed;
    public final TextView downloadSpeed;
    public final TextView uploadTotal;
    public final TextView downloadTotal;

    private FragmentMainBinding(View root) {
        this.root = root;
        recyclerView = Bindings.require(root, R.id.recyclerView);
        fab = Bindings.require(root, R.id.fab);
        statsLayout = Bindings.require(root, R.id.statsLayout);
        uploadSpeed = Bindings.require(root, R.id.uploadSpeed);
        downloadSpeed = Bindings.require(root, R.id.downloadSpeed);
        uploadTotal = Bindings.require(root, R.id.uploadTotal);
        downloadTotal = Bindings.require(root, R.id.downloadTotal);
    }

    public static FragmentMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FragmentMainBinding(Bindings.inflate(inflater, R.layout.fragment_main, parent, attachToParent));
    }
}
