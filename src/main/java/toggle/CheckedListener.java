package toggle;

import android.widget.CompoundButton;

import com.elneren.and.proxy.app.AppListActivity;

/**
 * Kind 1: the app picker's "hide system apps" box. Keeps the ticks, stores the flag in the bean
 * and lists the apps again.
 */
public class CheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final AppListActivity activity;
    public final int kind;

    public CheckedListener(AppListActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.buildChecked();
        activity.mServerBean.setHideSystemApp(isChecked);
        activity.setAppList();
    }
}
