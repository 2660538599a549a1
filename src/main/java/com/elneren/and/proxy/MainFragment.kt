/*
 * Shows the server list and a connect button, and keeps both in step with three AppStateHolder
 * channels that are observed for the lifetime of the view. onViewCreated loads ServerStore, builds
 * a ServerAdapter over its list and wires the observers: "vpn_state" redraws the button and list,
 * "flow" fills in the traffic figures, and "update_server" redraws the list. A button click goes
 * through DispatchingClickListener to onToggleClicked, which finds the checked server and asks
 * MainActivity to toggle the tunnel. refreshFab sets the button and the stats panel from the
 * tunnel's current flags.
 */
package com.elneren.and.proxy

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import core.AppStateHolder
import core.ProxyState
import format.TrafficFormatter
import com.elneren.and.proxy.service.ServerAdapter
import com.elneren.and.proxy.service.ServerBean
import kotlin.jvm.internal.Ref
import storage.ServerStore
import np.NPFog
import databinding.FragmentMainBinding

class MainFragment : Fragment() {
    companion object {
        @JvmStatic
        fun onServerListUpdated(serverAdapter: Ref.ObjectRef<ServerAdapter?>, obj: Any?) {
            if (serverAdapter.element != null) {
                serverAdapter.element!!.notifyDataSetChanged()
            }
        }
    }

    /**
     * Holds a value only between onCreateView and onDestroyView. The binding getter throws outside
     * that window, so callbacks that touch views must be scoped to viewLifecycleOwner.
     */
    private var _binding: FragmentMainBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentMainBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        ServerStore.load()
        val serverList = ServerStore.servers
        
        (binding.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
            
        // The adapter is kept in a Ref holder so that the observer lambdas below and
        // onServerListUpdated all share one reference.
        val _serverAdapter = Ref.ObjectRef<ServerAdapter?>()
        _serverAdapter.element = ServerAdapter()
        _serverAdapter.element!!.fragment = this
        _serverAdapter.element!!.servers = serverList
        
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = _serverAdapter.element
        
        binding.fab.setColorFilter(resources.getColor(NPFog.d(2130821686)))
        
        AppStateHolder.instance.channel("vpn_state").observe(
            viewLifecycleOwner,
            Observer<Any> {
                refreshFab()
                _serverAdapter.element!!.notifyDataSetChanged()
            })
            
        binding.fab.setOnClickListener(DispatchingClickListener(this, 1))
        refreshFab()
        
        AppStateHolder.instance.channel("flow").observe(
            viewLifecycleOwner, Observer<Any> { value ->
                val data = value as Array<Long>
                binding.uploadSpeed.text = TrafficFormatter.formatBytes(data[1]) + "/S"
                binding.downloadSpeed.text = TrafficFormatter.formatBytes(data[0]) + "/S"
                binding.uploadTotal.text = "▲ " + TrafficFormatter.formatBytes(data[3])
                binding.downloadTotal.text = "▼ " + TrafficFormatter.formatBytes(data[2])
                _serverAdapter.element?.notifySelectChanged()
            })
            
        AppStateHolder.instance.channel("update_server").observe(
                viewLifecycleOwner, Observer<Any> { onServerListUpdated(_serverAdapter, it) }
            )

    }

    fun onToggleClicked(view: View) {
        // Reloads the store so the check flags are current. The first non-null server with isCheck
        // set is chosen.
        ServerStore.load()
        val servers = ServerStore.servers
        var curServer: ServerBean? = null
        for (server in servers) {
            if (server != null && server.isCheck) {
                curServer = server
                break
            }
        }
        // If no server is checked, a toast is shown and the tunnel is left untouched.
        if (curServer == null) {
            Toast.makeText(context, R.string.current_server, Toast.LENGTH_LONG).show()
            return
        }
        
        // Stays disabled until a later refreshFab call finds the tunnel running or idle, which
        // blocks repeated taps while the tunnel toggles.
        binding.fab.isEnabled = false
        val tunnel = ProxyState.instance.service
        // Permission is requested only when no tunnel is running, but toggleVPN is called in both
        // cases.
        if (!(tunnel != null && tunnel.isRunning)) {
            (activity as MainActivity).requestPermission()
        }
        (activity as MainActivity).toggleVPN(curServer.id, true)
    }

    @SuppressLint("ResourceType")
    fun refreshFab() {
        // The flags are checked in the order isRunning, isRunProcess, isStopProcess, and the first
        // match wins. For example, a tunnel with isRunning false and isRunProcess true gets a
        // disabled button with a grey power icon.
        val tunnel = ProxyState.instance.service
        if (tunnel != null && tunnel.isRunning) {
            binding.fab.isEnabled = true
            binding.fab.setImageResource(R.drawable.ic_launcher)
            binding.fab.setColorFilter(resources.getColor(R.color.color_white))
        } else if (tunnel != null && tunnel.isRunProcess) {
            binding.fab.isEnabled = false
            binding.fab.setImageResource(android.R.drawable.ic_lock_power_off)
            binding.fab.setColorFilter(resources.getColor(R.color.btn_gray_normal_disable_color))
        } else if (tunnel != null && tunnel.isStopProcess) {
            binding.fab.isEnabled = false
            binding.fab.setImageResource(android.R.drawable.ic_lock_power_off)
            binding.fab.setColorFilter(resources.getColor(R.color.btn_gray_normal_disable_color))
        } else {
            binding.fab.isEnabled = true
            binding.fab.setImageResource(android.R.drawable.ic_lock_power_off)
            binding.fab.setColorFilter(resources.getColor(R.color.color_white))
        }
        
        // Stats are visible only while the tunnel is running. Their text is cleared here so that
        // the next "flow" value fills it in.
        if (tunnel?.isRunning == true) {
            binding.statsLayout.visibility = android.view.View.VISIBLE
            binding.uploadSpeed.text = ""
            binding.downloadSpeed.text = ""
            binding.uploadTotal.text = ""
            binding.downloadTotal.text = ""
        } else {
            binding.statsLayout.visibility = android.view.View.INVISIBLE
        }
    }
}
