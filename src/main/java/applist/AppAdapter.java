/*
 * Adapter of the app picker's list. The filtered list is cached and rebuilt lazily when the items
 * list object or the search text differs from what it was built from. Each bind fills the row and
 * installs click handlers that set the item's checked flag and notify the listener.
 */
package applist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elneren.and.proxy.R;

import java.util.ArrayList;
import java.util.List;

import app.common.FutureHolder;

/**
 * The app picker's rows: icon, label, package and a tick. Shows the items that match
 * AppItem.searchText; ticking a row sets its item's checked flag and tells the listener.
 */
public class AppAdapter extends RecyclerView.Adapter<AppAdapter.Holder> {
    public List<AppItem> items;
    public FutureHolder listener;

    // the shown items, worked out again when items or the search text change
    private List<AppItem> shown = new ArrayList<>();
    private List<AppItem> shownItems;
    private String shownSearch;

    private List<AppItem> shown() {
        // The items list is compared by identity, so changes inside the same list object do not
        // rebuild the filtered list; assigning a new list does.
        if (shownItems != items || !AppItem.searchText.equals(shownSearch)) {
            shown = new ArrayList<>();
            if (items != null) {
                for (AppItem item : items) {
                    if (item.matchesSearch()) shown.add(item);
                }
            }
            shownItems = items;
            shownSearch = AppItem.searchText;
        }
        return shown;
    }

    @Override
    public int getItemCount() {
        return shown().size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout parameters but not attached, as RecyclerView
        // attaches it.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        AppItem item = shown().get(position);
        // The icon is loaded again from the package manager on every bind.
        holder.icon.setImageDrawable(item.info.applicationInfo.loadIcon(holder.itemView.getContext().getPackageManager()));
        holder.label.setText(item.label);
        holder.packageName.setText(item.info.packageName);
        holder.check.setChecked(item.checked);
        // Handlers are set on every bind because holders are reused for other items; each captures
        // the item it was bound to.
        holder.check.setOnClickListener(v -> setChecked(item, holder.check.isChecked()));
        holder.itemView.setOnClickListener(v -> {
            // A tap on the row toggles both the box and the item's flag, keeping the two in step.
            holder.check.setChecked(!item.checked);
            setChecked(item, !item.checked);
        });
    }

    private void setChecked(AppItem item, boolean checked) {
        item.checked = checked;
        if (listener != null) listener.onAppChecked(item);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView label;
        final TextView packageName;
        final CheckBox check;

        Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.app_icon);
            label = view.findViewById(R.id.app_label);
            packageName = view.findViewById(R.id.app_package);
            check = view.findViewById(R.id.app_check);
        }
    }
}
