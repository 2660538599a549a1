/*
 * Search box listener of the app picker: only afterTextChanged acts, storing the whole text as
 * AppItem's shared search text and asking the adapter to redraw.
 */
package applist;

import android.text.Editable;
import android.text.TextWatcher;

import com.elneren.and.proxy.app.AppListActivity;

/**
 * Kind 0: the app picker's search box; filters the shown apps as the text changes.
 */
public class SearchWatcher implements TextWatcher {
    public final AppListActivity activity;
    public final int kind;

    public SearchWatcher(AppListActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every adapter's filter reads this shared static, not the activity.
        AppItem.searchText = s.toString();
        // notifyDataSetChanged makes the adapter ask for its count again, which rebuilds its
        // filtered list because the search text changed; before the adapter exists only the text
        // is stored.
        if (activity.mAppAdapter != null) activity.mAppAdapter.notifyDataSetChanged();
    }
}
