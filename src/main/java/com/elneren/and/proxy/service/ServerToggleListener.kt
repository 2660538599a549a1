/*
 * Makes the tapped server the only checked one, saves the list and refreshes the adapter. If the
 * VPN is running on a different server, it switches it over.
 */
package com.elneren.and.proxy.service

import android.os.Handler
import android.os.Looper
import android.view.View
import com.google.gson.Gson
import com.elneren.and.proxy.MainActivity
import com.tencent.mmkv.MMKV
import kotlin.jvm.internal.Ref
import storage.ServerStore
import core.ProxyState
import storage.PrefsStore
import app.color.TaskRunnable

class ServerToggleListener(
    @JvmField val owner: ServerAdapter,
    @JvmField val bean: ServerBean,
    @JvmField val selectedId: Ref.LongRef
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Taps do nothing while selectMode is set, and the switch below sets it, so a second tap
        // during the switch is ignored.
        if (!owner.selectMode) {
            with(bean) {
                isCheck = true
                val serverList = owner.servers
                if (serverList != null) {
                    for (server in serverList) {
                        // ServerBean does not override equals, so this compares by reference and
                        // unchecks every other entry, including duplicates with the same id.
                        if (this != server) server?.isCheck = false
                    }
                }

                // Saves ServerStore.servers, not the adapter's list, under the key that
                // ProxyService also writes.
                val json = Gson().toJson(ServerStore.servers)
                if (PrefsStore.usesSharedPreferences()) {
                    val editor = PrefsStore.preferences.edit()
                    editor.putString("server_list_s", json)
                    editor.commit()
                } else {
                    MMKV.defaultMMKV().encode("server_list_s", json)
                }
                owner.notifyDataSetChanged()

                val service = ProxyState.instance.service
                // Counts as running if the service exists and either its process or its tunnel is
                // active.
                val isVPNRunning = service != null && (service.isRunProcess() || service.isRunning())

                // Switching to another server while the VPN runs restarts it
                if (this.isCheck && id != selectedId.element && isVPNRunning) {
                    owner.selectMode = true
                    (owner.fragment!!.activity as MainActivity).toggleVPN(selectedId.element, false)
                    Handler(Looper.myLooper()!!).postDelayed(
                        TaskRunnable(owner, 5, this), 300L
                    )
                }
            }
        }
    }
}
