package kotlin.reflect;

import com.elneren.and.proxy.service.ServerBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import storage.PrefsStore;

/**
 * The server list store: the one in-memory list of servers, loaded once from "server_list_s".
 * Screens, the service and the handlers share its beans by identity.
 */
public class w_2 {
    public static final ArrayList<ServerBean> a_3 = new ArrayList<>();
    private static boolean loaded;

    /** Loads the stored list into a_3 once; later calls do nothing. */
    public static synchronized void g() {
        if (loaded) return;
        loaded = true;
        String json = PrefsStore.usesSharedPreferences()
                ? PrefsStore.preferences.getString("server_list_s", null)
                : MMKV.defaultMMKV().decodeString("server_list_s");
        if (json == null || json.isEmpty()) return;
        List<ServerBean> list = new Gson().fromJson(json, new TypeToken<ArrayList<ServerBean>>() {}.getType());
        if (list != null) a_3.addAll(list);
    }

    /** The stored server with this id, or null. */
    public static ServerBean k(long id) {
        g();
        for (ServerBean bean : a_3) {
            if (bean != null && bean.getId() == id) return bean;
        }
        return null;
    }
}
