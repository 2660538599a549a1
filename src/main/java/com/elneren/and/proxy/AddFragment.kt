/*
 * Shows a form for editing one proxy server entry. initData picks the ServerBean to edit: it is
 * looked up by the "id" argument, or a blank HTTP/HTTPS bean is made. initView then copies the
 * bean into the views and wires their listeners. The fragment shares the bean, the chosen protocol
 * and the pending UDP relay IP and port as state. saveServer checks the form, writes it back into
 * the bean and stores all of ServerStore.servers as JSON under "server_list_s", in
 * SharedPreferences or MMKV as PrefsStore decides. deleteServer and finishSelectApp store that
 * list the same way after changing it.
 */
package com.elneren.and.proxy

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.core.content.edit
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.google.gson.Gson
import com.elneren.and.proxy.app.AppListActivity
import com.elneren.and.proxy.dialog.UDPConfigDialog
import com.elneren.and.proxy.service.ServerBean
import com.tencent.mmkv.MMKV

import np.NPFog

import util.hideKeyboard
import storage.PrefsStore
import databinding.FragmentAddBinding
import core.AppStateHolder
import validation.AddressValidator
import storage.ServerStore

class AddFragment : Fragment() {
    companion object {
        /**
         * Casts the value to Intent? and passes it to finishSelectApp. A null value passes
         * through, and any value that is not an Intent makes the cast throw.
         */
        @JvmStatic
        fun onAppSelected(fragment: AddFragment, value: Any?) = fragment.finishSelectApp(value as Intent?)
    }

    /**
     * Set in onCreateView and cleared in onDestroyView. The binding getter throws if it is read
     * outside that window.
     */
    private var _binding: FragmentAddBinding? = null

    private val binding get() = _binding!!
    /**
     * Set only by the spinner's selection callback. saveServer reads it with !!, so a selection
     * must have been reported before saving.
     */
    var protocol: String? = null
    private var serverBean: ServerBean? = null
    private var udpPort = 0
    /**
     * The order is relied on: initSpinner selects index 0 for "HTTP/HTTPS" and index 1 for
     * anything else.
     */
    var protocols = arrayListOf("HTTP/HTTPS", "SOCKS5")
    /**
     * udpIP and udpPort hold the custom UDP relay until saving. They are seeded from the bean,
     * replaced by the dialog result and copied back into the bean by saveServer.
     */
    private var udpIP: String? = ""
    /**
     * Maps proxyMode to the checkbox. 0 leaves it unchecked, while 1 and any other value, such as
     * 2, check it. Each branch adds its own string in parentheses after R.string.black_app_select.
     */
    var initProxyModeCheckBox: (ServerBean) -> Unit = {
        when (it.proxyMode) {
            0 -> {
                binding.proxyModeCheckBox.isChecked = false
                binding.proxyModeCheckBox.text =
                    getString(R.string.black_app_select) + "(" + getString(
                        NPFog.d(2132198141)
                    ) + ")"
            }

            1 -> {
                binding.proxyModeCheckBox.isChecked = true
                binding.proxyModeCheckBox.text =
                    getString(R.string.black_app_select) + "(" + getString(
                        NPFog.d(2132198140)
                    ) + ")"
            }

            else -> {
                binding.proxyModeCheckBox.isChecked = true
                binding.proxyModeCheckBox.text =
                    getString(R.string.black_app_select) + "(" + getString(
                        NPFog.d(2132198143)
                    ) + ")"
            }
        }
    }

    private fun initData() {
        // A missing argument gives 0, which means a new server. A value that is not a Long makes
        // the cast throw.
        val id = (arguments?.get("id") as Long?) ?: 0L
        if (id > 0) {
            serverBean = ServerStore.find(id)
            // The protocol of an existing server cannot be changed; only new servers get an
            // enabled spinner.
            binding.protocolSpinner.isEnabled = false
        } else {
            binding.deleteButton.visibility = View.GONE
            binding.protocolSpinner.isEnabled = true
        }
        // Covers both a new server and an id that ServerStore.find did not resolve. Port 0 is shown as
        // an empty field.
        if (null == serverBean) {
            serverBean = ServerBean("", "", 0, "HTTP/HTTPS")
        }
        // Both calls read serverBean, which is non-null from this point on.
        initUDPSetting()
        initSpinner()
    }

    private fun initSpinner() {
        // With no context, no adapter or listener is set, so protocol stays null.
        val arrayAdapter = context?.let {
            ArrayAdapter<String>(
                it,
                android.R.layout.simple_list_item_1,
                protocols
            )
        }
        arrayAdapter?.apply {
            binding.protocolSpinner.adapter = this

            // The listener is attached before setSelection so that the initial selection also
            // reaches protocol.
            binding.protocolSpinner.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        protocol = protocols[position]
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {
                    }
                }
            binding.protocolSpinner.setSelection(if (serverBean?.protocol == "HTTP/HTTPS") 0 else 1)
        }
    }

    private fun initUDPSetting() {
        // Default and custom are opposite states of isUseUDPCustom. Both checkboxes are enabled
        // only while the UDP proxy is on.
        binding.udpSwitchCheckBox.isChecked = serverBean!!.isOpenUDPProxy
        binding.udpDefaultCheckBox.isChecked = !serverBean!!.isUseUDPCustom
        binding.udpCustomCheckBox.isChecked = serverBean!!.isUseUDPCustom
        binding.udpDefaultCheckBox.isEnabled = serverBean!!.isOpenUDPProxy
        binding.udpCustomCheckBox.isEnabled = serverBean!!.isOpenUDPProxy
        binding.udpCustomCheckBox.text = if (TextUtils.isEmpty(serverBean!!.udpProxyIP)
            || serverBean!!.udpProxyPort <= 0
        ) {
            getString(NPFog.d(2132198114))
        } else {
            "${serverBean!!.udpProxyIP}:${serverBean!!.udpProxyPort}"
        }
        // Copies the stored relay into the pending fields, so saving without opening the dialog
        // keeps it unchanged.
        udpIP = serverBean!!.udpProxyIP
        udpPort = serverBean!!.udpProxyPort
    }

    private fun initView() {
        binding.addressText.setText(serverBean?.address)
        // Port 0, the value of a blank bean, is shown as an empty field rather than "0".
        binding.portText.setText(if (serverBean?.port == 0) "" else serverBean?.port.toString())
        binding.userNameText.setText(serverBean?.userName)
        binding.passwordText.setText(serverBean?.password)
        serverBean?.apply {
            binding.authCheckBox.isChecked = isAuthCheck
            // The credential fields are editable only while auth is checked; the listener below
            // keeps this in step.
            binding.userNameText.isEnabled = binding.authCheckBox.isChecked
            binding.passwordText.isEnabled = binding.authCheckBox.isChecked
            initProxyModeCheckBox(this)
        }
        binding.saveButton.setOnClickListener {
            saveServer()
        }
        binding.authCheckBox.setOnCheckedChangeListener { _, isChecked ->
            binding.userNameText.isEnabled = isChecked
            binding.passwordText.isEnabled = isChecked
        }
        binding.deleteButton.setOnClickListener {
            deleteServer()
        }
        binding.proxyModeCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked != !(serverBean?.proxyMode == 0)) {
                binding.proxyModeCheckBox.isChecked = !(serverBean?.proxyMode == 0)
            }
        }
        binding.proxyModeCheckBox.setOnClickListener {
            // Opens the app list with the current bean and request code 2103; the result comes
            // back through finishSelectApp.
            AppListActivity.start(activity, serverBean, 2103)
        }
        binding.udpSwitchCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            if (binding.udpSwitchCheckBox.isChecked) {
                binding.udpDefaultCheckBox.isEnabled = true
                binding.udpCustomCheckBox.isEnabled = true
            } else {
                binding.udpDefaultCheckBox.isEnabled = false
                binding.udpCustomCheckBox.isEnabled = false
            }
        }
        binding.udpDefaultCheckBox.setOnClickListener {
            binding.udpDefaultCheckBox.isChecked = true
            binding.udpCustomCheckBox.isChecked = false
        }
        binding.udpCustomCheckBox.setOnClickListener {
            // With no tag text, the click opens the dialog and keeps default mode checked until
            // the dialog listener picks custom. Otherwise custom is selected at once.
            if (binding.udpCustomCheckBox.tag == null || TextUtils.isEmpty(binding.udpCustomCheckBox.tag as String?)) {
                showUdpProxyDialog()
                binding.udpDefaultCheckBox.isChecked = true
                binding.udpCustomCheckBox.isChecked = false
            } else {
                binding.udpDefaultCheckBox.isChecked = false
                binding.udpCustomCheckBox.isChecked = true
            }
        }
        // App-selection results also arrive on the "select_app" channel. They are observed only
        // while the view exists, and each value is cast to Intent.
        AppStateHolder.instance.channel("select_app")
            .observe(viewLifecycleOwner) {
                finishSelectApp(it as Intent)
            }
    }

    private fun showUdpProxyDialog() {
        // The dialog starts from the pending relay values, not from the bean.
        val relayConfigDialog = UDPConfigDialog.newInst(udpIP, udpPort)
        relayConfigDialog.show(parentFragmentManager, "RelayConfigDialog")
        relayConfigDialog.setListener { ip, port ->
            if (TextUtils.isEmpty(ip) || port <= 0) {
                binding.udpCustomCheckBox.text = getString(NPFog.d(2132198114))
                binding.udpDefaultCheckBox.isChecked = true
                binding.udpCustomCheckBox.isChecked = false
                udpIP = ""
                udpPort = 0
            } else {
                binding.udpCustomCheckBox.text = "$ip:$port"
                binding.udpDefaultCheckBox.isChecked = false
                binding.udpCustomCheckBox.isChecked = true
                udpIP = ip
                udpPort = port
            }
        }
    }

    private fun finishSelectApp(result: Intent?) {
        // Only a ServerBean extra is accepted. Just its hide-system-apps flag, proxy mode and app
        // list are copied, and the address and other fields are left alone.
        val bean = result?.getSerializableExtra("bean")
        if (bean != null && bean is ServerBean) {
            serverBean?.isHideSystemApp = bean.isHideSystemApp
            serverBean?.proxyMode = bean.proxyMode
            serverBean?.apps = bean.apps
            // Writes the current ServerStore.servers list at once, without waiting for the save
            // button.
            Gson().toJson(ServerStore.servers).let {
                if (PrefsStore.usesSharedPreferences()) {
                    PrefsStore.preferences.edit(commit = true) {
                        putString("server_list_s", it)
                    }
                } else {
                    MMKV.defaultMMKV().encode("server_list_s", it)
                }
            }
            // proxyMode is updated before this line, so the checkbox's change listener accepts the
            // new state instead of reverting it.
            binding.proxyModeCheckBox.isChecked = (bean.proxyMode != 0)
            initProxyModeCheckBox(bean)
        }
    }

    private fun saveServer() {
        val address = binding.addressText.text?.toString()
        // The address must match the IPv4 or the IPv6 pattern; otherwise the error_address toast
        // is shown.
        if (AddressValidator.ipv4.matcher(address).matches()
            || AddressValidator.ipv6.matcher(address).matches()
        ) {
            // A blank or non-numeric port becomes -1. Only 1 to 65535 passes: "8080" is accepted
            // and "70000" is rejected.
            val portNumber = binding.portText.text?.toString()?.toIntOrNull() ?: -1
            if (portNumber > 0 && portNumber <= 65535) {
                // && binds tighter than ||. The check passes when auth is off, or when both the
                // name and the password are non-empty.
                if (!binding.authCheckBox.isChecked
                    || !TextUtils.isEmpty(binding.userNameText.text)
                    && !TextUtils.isEmpty(binding.passwordText.text)
                ) {
                    // A bean with id <= 0 is new. It gets the current time in milliseconds as its
                    // id and is added to the reloaded list. The field writes that follow still
                    // reach the list, because it holds the same object reference.
                    if (null != serverBean && serverBean!!.id <= 0) {
                        serverBean?.id = System.currentTimeMillis()
                        ServerStore.load()
                        ServerStore.servers.add(serverBean!!)
                    }
                    serverBean?.address = binding.addressText.text.toString()
                    // The same text was parsed and range-checked above, so toInt cannot throw
                    // here.
                    serverBean?.port = binding.portText.text.toString().toInt()
                    serverBean?.isAuthCheck = binding.authCheckBox.isChecked
                    serverBean?.userName = binding.userNameText.text.toString()
                    serverBean?.password = binding.passwordText.text.toString()
                    serverBean?.protocol = protocol!!

                    // udp
                    serverBean?.isOpenUDPProxy = binding.udpSwitchCheckBox.isChecked
                    // Custom mode is stored as whatever the default checkbox is not.
                    serverBean?.isUseUDPCustom = !binding.udpDefaultCheckBox.isChecked
                    serverBean?.udpProxyIP = udpIP ?: ""
                    serverBean?.udpProxyPort = udpPort

                    // The whole list is stored under one key. commit = true writes
                    // SharedPreferences synchronously before the toast and navigation.
                    val json = Gson().toJson(ServerStore.servers)
                    if (PrefsStore.usesSharedPreferences()) {
                        PrefsStore.preferences.edit(commit = true) {
                            putString("server_list_s", json)
                        }
                    } else {
                        MMKV.defaultMMKV().encode("server_list_s", json)
                    }
                    Toast.makeText(context, R.string.save_success, Toast.LENGTH_LONG).show()
                    findNavController().navigateUp()
                    activity.hideKeyboard()
                } else {
                    Toast.makeText(context, R.string.error_username_password, Toast.LENGTH_LONG)
                        .show()
                }
            } else {
                Toast.makeText(context, R.string.error_port, Toast.LENGTH_LONG).show()
            }
        } else {
            Toast.makeText(context, R.string.error_address, Toast.LENGTH_LONG).show()
        }
    }


    /**
     * Nothing is removed until the user confirms in the dialog.
     */
    private fun deleteServer() {
        context?.apply {
            val builder = AlertDialog.Builder(this)
            builder.apply {
                setTitle(R.string.warning)
                setMessage(R.string.delete_server)
                setPositiveButton(
                    R.string.ok
                ) { _, _ ->
                    serverBean?.let {
                        val id = it.id
                        // The list is reloaded first, and the entry is then matched by id, not by
                        // object identity.
                        ServerStore.load()
                        for (server in ServerStore.servers) {
                            if (server.id == id) {
                                ServerStore.servers.remove(server)
                                // Stopping at the first match avoids iterating on after remove,
                                // which would throw ConcurrentModificationException.
                                break
                            }
                        }
                        Gson().toJson(ServerStore.servers).let {
                            if (PrefsStore.usesSharedPreferences()) {
                                PrefsStore.preferences.edit(commit = true) {
                                    putString("server_list_s", it)
                                }
                            } else {
                                MMKV.defaultMMKV().encode("server_list_s", it)
                            }
                        }
                        // This context is the fragment's. It is checked because the fragment may
                        // have been detached while the dialog was open.
                        if (null != context) {
                            Toast.makeText(context, R.string.delete_success, Toast.LENGTH_LONG)
                                .show()
                        }
                        findNavController().navigateUp()
                        activity.hideKeyboard()
                    }
                }
                setNegativeButton(R.string.cancel, null)
            }
            val dialog = builder.create()
            dialog.show()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAddBinding.inflate(inflater, container, false)

        // initData must run first, because initView reads the serverBean it sets.
        initData()
        initView()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        activity.hideKeyboard()
        // Drops the view references after the view is destroyed; the fragment itself may live on.
        _binding = null
    }
}
