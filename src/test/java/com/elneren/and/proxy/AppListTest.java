package com.elneren.and.proxy;

import static com.elneren.and.proxy.Screen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elneren.and.proxy.app.AppListActivity;
import com.elneren.and.proxy.service.ServerBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The app picker's rules: which apps it lists, search, the mode boxes, and the bean OK returns. */
@RunWith(RobolectricTestRunner.class)
public class AppListTest {
    private AppListActivity picker;

    @Before
    public void setUp() throws Exception {
        Fresh.state();
        install("org.example.beta", "Beta", 0);
        install("org.example.alpha", "Alpha", 0);
        install("org.example.sys", "Sysapp", ApplicationInfo.FLAG_SYSTEM);
        ServerBean server = bean(1, "192.0.2.1", 1080, "SOCKS5");
        server.getApps().add("org.example.beta");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppListActivity.class).putExtra("bean", server);
        picker = Robolectric.buildActivity(AppListActivity.class, intent).setup().visible().get();
        idle();
    }

    @Test
    public void listsUserAppsButItselfSortedAndFiltersBySearchAndSystemBox() {
        assertEquals(List.of("Alpha", "Beta"), labels());
        assertTrue(box(1).isChecked());
        assertFalse(box(0).isChecked());

        search("ALP");
        assertEquals(List.of("Alpha"), labels());
        search("example.b");
        assertEquals(List.of("Beta"), labels());
        search("");
        click(picker.findViewById(R.id.check_hide_system));
        assertEquals(List.of("Alpha", "Beta", "Sysapp"), labels());
        assertTrue(box(1).isChecked());
    }

    @Test
    public void modeBoxesActAsOneChoiceAndOkReturnsTheEditedBean() {
        CheckBox off = picker.findViewById(R.id.check_off), intercept = picker.findViewById(R.id.check_intercept),
                avoid = picker.findViewById(R.id.check_avoid);
        assertTrue(off.isChecked());
        click(avoid);
        assertEquals(List.of(false, false, true), List.of(off.isChecked(), intercept.isChecked(), avoid.isChecked()));
        click(avoid);
        assertTrue(avoid.isChecked());
        click(off);
        assertEquals(List.of(true, false, false), List.of(off.isChecked(), intercept.isChecked(), avoid.isChecked()));
        // ticking an app while Off switches to Intercept
        click(row(0));
        assertEquals(List.of(false, true, false), List.of(off.isChecked(), intercept.isChecked(), avoid.isChecked()));
        click(picker.findViewById(R.id.check_hide_system));

        click(picker.findViewById(R.id.button_ok));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        ServerBean result = (ServerBean) shadowOf(picker).getResultIntent().getSerializableExtra("bean");
        assertEquals(1, result.getProxyMode());
        assertFalse(result.isHideSystemApp());
        assertEquals(List.of("org.example.alpha", "org.example.beta"), result.getApps());
        assertTrue(picker.isFinishing());
    }

    private View row(int i) {
        RecyclerView list = picker.findViewById(R.id.rl_app_list);
        return list.getLayoutManager().findViewByPosition(i);
    }

    private CheckBox box(int i) {
        return row(i).findViewById(R.id.app_check);
    }

    private List<String> labels() {
        RecyclerView list = picker.findViewById(R.id.rl_app_list);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) labels.add(text(row(i), R.id.app_label));
        return labels;
    }

    private void search(String text) {
        ((TextView) picker.findViewById(R.id.edit_search)).setText(text);
        idle();
    }
}
