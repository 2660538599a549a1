package storage;

import com.elneren.and.proxy.service.ServerBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

/**
 * The server list store: the one in-memory list of servers, loaded once from "server_list_s".
 * Screens, the service and the handlers share its beans by identity.
 */
public class ServerStore {
    public static final ArrayList<ServerBean> servers = new ArrayList<>();
    private static boolean loaded;

    /** Loads the stored list into servers once; later calls do nothing. */
    public static synchronized void load() {
        if (loaded) return;
        loaded = true;
        String json = PrefsStore.usesSharedPreferences()
                ? PrefsStore.preferences.getString("server_list_s", null)
                : MMKV.defaultMMKV().decodeString("server_list_s");
        if (json == null || json.isEmpty()) return;
        List<ServerBean> list = new Gson().fromJson(json, new TypeToken<ArrayList<ServerBean>>() {}.getType());
        if (list != null) servers.addAll(list);
    }

    /** The stored server with this id, or null. */
    public static ServerBean find(long id) {
        load();
        for (ServerBean bean : servers) {
            if (bean != null && bean.getId() == id) return bean;
        }
        return null;
    }
}
