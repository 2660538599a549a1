package kotlin.reflect;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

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
 * The build merged the ads parcels' SafeParcel writer into this class too (z, G, D, q, u, t, w, s).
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

    // SafeParcel writer: a field header is its id | size << 16; an object field gets id | 0xFFFF0000
    // and a size that D fills in once the body is written. Null objects are left out.

    /** Opens an object field (or the whole parcelable, id 20293); returns where its body starts. */
    public static int z(Parcel parcel, int id) {
        parcel.writeInt(id | 0xFFFF0000);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    /** Header of a fixed-size field (the callers give 4 or 8 bytes). */
    public static void G(Parcel parcel, int id, int size) {
        parcel.writeInt(id | size << 16);
    }

    /** Closes the field opened by z at start: writes its size in front of the body. */
    public static void D(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    public static void q(Parcel parcel, int id, Bundle value) {
        if (value == null) return;
        int start = z(parcel, id);
        parcel.writeBundle(value);
        D(parcel, start);
    }

    public static void u(Parcel parcel, int id, String value) {
        if (value == null) return;
        int start = z(parcel, id);
        parcel.writeString(value);
        D(parcel, start);
    }

    public static void t(Parcel parcel, int id, Parcelable value, int flags) {
        if (value == null) return;
        int start = z(parcel, id);
        value.writeToParcel(parcel, flags);
        D(parcel, start);
    }

    public static void w(Parcel parcel, int id, List<String> value) {
        if (value == null) return;
        int start = z(parcel, id);
        parcel.writeStringList(value);
        D(parcel, start);
    }

    public static void s(Parcel parcel, int id, IBinder value) {
        if (value == null) return;
        int start = z(parcel, id);
        parcel.writeStrongBinder(value);
        D(parcel, start);
    }
}
