/*
 * Lets the user choose which installed apps a ServerBean's proxy rule covers and which of three
 * proxy modes is active, then returns the edited bean. start launches it for a result with the
 * bean as a Serializable extra. onCreate reads the bean back, queries installed packages once, and
 * setAppList turns them into a filtered, label-sorted list for the adapter. Mode boxes write the
 * mode into the bean at once, while app choices stay in each AppItem until OK, where buildChecked
 * rewrites the bean's app list and the bean is returned with RESULT_OK.
 */
package com.elneren.and.proxy.app;

import applist.AppAdapter;
import applist.AppItem;
import applist.SearchWatcher;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elneren.and.proxy.service.ServerBean;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import toggle.CheckedListener;
import app.common.FutureHolder;
import insets.InsetsListener;

import np.NPFog;

public class AppListActivity extends AppCompatActivity {
    private ImageView buttonOk;
    private EditText editSearch;
    public CheckBox checkBoxOff;
    public CheckBox checkBoxIntercept;
    public CheckBox checkBoxAvoid;
    private CheckBox checkBoxHideSystemApp;
    private RecyclerView rlAppList;
    /**
     * Bean from the launching intent; mode clicks change it at once, the app list changes only in
     * buildChecked, and it reaches the caller only through the result set on OK.
     */
    public ServerBean mServerBean;
    public AppAdapter mAppAdapter;
    /**
     * Filtered, label-sorted list shown by the adapter; buildChecked reads only this list, so a
     * saved package that is currently filtered out, such as a system app while hiding is on, is
     * dropped from the bean on OK.
     */
    public List<AppItem> mAppList;
    public List<PackageInfo> packageInfoList;

    /**
     * The edited bean comes back to the caller's onActivityResult under requestCode, and only when
     * OK is pressed.
     */
    public static void start(Activity context, ServerBean bean, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("bean",bean);
        intent.setClass(context,AppListActivity.class);
        context.startActivityForResult(intent,requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(NPFog.d(2131477237));
        View mainView = findViewById(NPFog.d(2131673637));
        ViewCompat.setOnApplyWindowInsetsListener(mainView, new InsetsListener());
        mServerBean = (ServerBean) (getIntent().getSerializableExtra("bean"));
        if(mServerBean == null) {
            finish();
            return;
        }
        buttonOk = findViewById(NPFog.d(2131673790));
        editSearch = findViewById(NPFog.d(2131673701));
        checkBoxOff = findViewById(NPFog.d(2131673774));
        checkBoxIntercept = findViewById(NPFog.d(2131673775));
        checkBoxAvoid = findViewById(NPFog.d(2131673773));
        checkBoxHideSystemApp = findViewById(NPFog.d(2131673772));
        rlAppList = findViewById(NPFog.d(2131674092));

        // proxy mode: 0 = off, 1 = intercept, 2 = avoid
        checkBoxOff.setChecked(mServerBean.getProxyMode() == 0);
        checkBoxIntercept.setChecked(mServerBean.getProxyMode() == 1);
        checkBoxAvoid.setChecked(mServerBean.getProxyMode() == 2);
        checkBoxHideSystemApp.setChecked(mServerBean.isHideSystemApp());
        // searchText is static, so it is reset here to keep a query from an earlier instance from
        // applying to the fresh list.
        AppItem.searchText = "";

        packageInfoList = getPackageManager().getInstalledPackages(PackageManager.GET_ACTIVITIES |  PackageManager.GET_SERVICES);
        setAppList();

        // buildChecked must run before the bean goes into the result, or the returned app list
        // would still be the one passed in.
        buttonOk.setOnClickListener(v -> {
            buildChecked();
            Intent intent = new Intent();
            intent.putExtra("bean",mServerBean);
            setResult(RESULT_OK,intent);
            onBackPressed();
        });
        checkBoxOff.setOnClickListener(v -> {
            // Each mode box re-checks itself, so tapping the box that is already checked cannot
            // leave all three unchecked; together they act as a radio group.
            checkBoxOff.setChecked(true);
            checkBoxIntercept.setChecked(false);
            checkBoxAvoid.setChecked(false);
            mServerBean.setProxyMode(0);
        });
        checkBoxIntercept.setOnClickListener(v->{
            checkBoxOff.setChecked(false);
            checkBoxIntercept.setChecked(true);
            checkBoxAvoid.setChecked(false);
            mServerBean.setProxyMode(1);
        });
        checkBoxAvoid.setOnClickListener(v->{
            checkBoxOff.setChecked(false);
            checkBoxIntercept.setChecked(false);
            checkBoxAvoid.setChecked(true);
            mServerBean.setProxyMode(2);
        });
        checkBoxHideSystemApp.setOnCheckedChangeListener(new CheckedListener(this, 1));
        editSearch.addTextChangedListener(new SearchWatcher(this, 0));
    }

    /**
     * Rebuilds mAppList from the one package snapshot using the bean's current hide flag, creates
     * the adapter on the first call and afterwards swaps its items and refreshes the whole list;
     * the adapter listener is replaced on every call.
     */
    public final void setAppList() {
        mAppList = getAppItems();
        Collections.sort(mAppList, AppItem.ORDER_BY_LABEL);
        if(mAppAdapter == null) {
            mAppAdapter = new AppAdapter();
            mAppAdapter.items = mAppList;
            rlAppList.setLayoutManager(new LinearLayoutManager(this));
            rlAppList.setAdapter(mAppAdapter);
        } else {
            mAppAdapter.items = mAppList;
            mAppAdapter.notifyDataSetChanged();
        }
        mAppAdapter.listener = new FutureHolder(this, 11);
    }

    private List<AppItem> getAppItems() {
        List<AppItem> appList = new ArrayList<>();
        for (PackageInfo p : packageInfoList) {
            // For example a system package with hideSystemApp true gives false || false and is
            // skipped; the app's own package is excluded on the next line whatever the flags.
            boolean listed = (!isSystemApp(p)) || (!mServerBean.isHideSystemApp());
            if(isSelf(p)) listed = false;
            if (listed) {
                AppItem item = new AppItem();
                item.info = p;
                item.label = p.applicationInfo.loadLabel(getPackageManager()).toString();
                item.checked = mServerBean.getApps().contains(p.packageName);
                appList.add(item);
            }
        }
        return appList;
    }

    private boolean isSelf(PackageInfo info) {
        return info.packageName.equals(getPackageName());
    }

    private boolean isSystemApp(PackageInfo info) {
        int flags = info.applicationInfo.flags;
        // A preinstalled app that was updated carries FLAG_UPDATED_SYSTEM_APP, so it is also
        // treated as a system app.
        return ((flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) ||
                ((flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == ApplicationInfo.FLAG_UPDATED_SYSTEM_APP);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final void buildChecked() {
        // Clearing first makes the bean hold exactly the checked items, in label order, so
        // unchecked apps are removed.
        mServerBean.getApps().clear();
        for(AppItem appItem: mAppList) {
            if(appItem.checked) {
                mServerBean.getApps().add(appItem.info.packageName);
            }
        }
    }
}
