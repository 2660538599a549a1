/*
 * Supplies a RecyclerView with one row per entry of servers, followed by a single footer row that
 * is always last, even when the list is null. getItemViewType gives the footer type -1 and every
 * other row 1. onCreateViewHolder inflates the matching layout and checks that its required child
 * views exist. onBindViewHolder fills server rows from each ServerBean and from the proxy state
 * shared through ProxyState.instance. Clicking a row goes to ServerToggleListener, the detail
 * button goes to ServerDetailClickListener, and the footer goes to DispatchingClickListener.
 * notifySelectChanged redraws the checked row.
 */
package com.elneren.and.proxy.service

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import core.ProxyState
import databinding.ServerItemBinding
import android.graphics.PorterDuff
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.elneren.and.proxy.DispatchingClickListener
import com.elneren.and.proxy.MainFragment
import com.elneren.and.proxy.R
import kotlin.jvm.internal.Ref
import np.NPFog
import util.ViewUtils

class ServerAdapter : RecyclerView.Adapter<ViewHolder>() {
    @JvmField
    var servers: ArrayList<ServerBean?>? = null
    @JvmField
    var selectMode: Boolean = false
    @JvmField
    var fragment: MainFragment? = null

    override fun getItemCount(): Int {
        // For example, three servers give a count of 4: positions 0 to 2 are servers and position
        // 3 is the footer.
        return if (servers == null) 1 else 1 + servers!!.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == itemCount - 1) -1 else 1
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        if (viewHolder is ServerViewHolder) {
            val holder: ServerViewHolder = viewHolder
            // A position maps straight to a list index because the footer sits after every server,
            // never before them.
            val serverBean = servers!![position]

            // The ID is wrapped in a Ref.LongRef that is handed to ServerToggleListener. It holds
            // -1 when ProxyState has no handler.
            val serverID = Ref.LongRef()
            serverID.element = (if (ProxyState.instance.handler != null) ProxyState.instance.handler!!.serverID else -1).toLong()

            val proxyService: ProxyService? = ProxyState.instance.service
            // Connected means a service exists and either its isRunProcess or its isRunning flag
            // is set. This decides the detail button state below.
            val connected = proxyService != null && (proxyService.isRunProcess || proxyService.isRunning)

            val binding: ServerItemBinding = holder.binding!!

            val title: String? = serverBean!!.name
            // Falls back to address:port when the name is null or empty; for example, an unnamed
            // server on port 1080 shows as host:1080.
            binding.nameText.text = (if (TextUtils.isEmpty(title)) serverBean.address + ":" + serverBean.port else  title)
            binding.addressText.text = serverBean.address + ":" + serverBean.port + "  " + serverBean.protocol
            binding.colorBar.setBackgroundColor(holder.layout.resources.getColor(if (serverBean.isCheck) 2131099852 else NPFog.d(2130821819)))
            binding.authTag.visibility = if (serverBean.isNeedCheckAuth) View.VISIBLE else View.GONE
            // The UDP notice shows only when UDP proxying is on and either the server gave no UDP
            // response, or it lacks UDP support and no custom UDP setting is used. For example,
            // isOpenUDPProxy true, isUseUDPCustom false and isNotSupportUDPProxy true gives
            // VISIBLE.
            binding.udpText.visibility = if (serverBean.isOpenUDPProxy && ((!serverBean.isUseUDPCustom && serverBean.isNotSupportUDPProxy) || serverBean.isNotResponseUDPProxy)) View.VISIBLE else View.GONE
            // Uses the no-response message only when UDP proxying is on and the server did not
            // respond, and the other message in every other case.
            binding.udpText.text = if (serverBean.isOpenUDPProxy && serverBean.isNotResponseUDPProxy) holder.layout.resources.getString(NPFog.d(2132198013)) else holder.layout.resources.getString(NPFog.d(2132198012))
            binding.trafficText.text = serverBean.trafficFlowStr

            // The traffic text stays hidden until either the up or the down counter is positive.
            if (serverBean.upTrafficFlow > 0 || serverBean.dowTrafficFlow > 0) {
                binding.trafficText.visibility = View.VISIBLE
            } else {
                binding.trafficText.visibility = View.GONE
            }
            // 直接点击启动服务
            binding.root.setOnClickListener(ServerToggleListener(holder.owner, serverBean, serverID))
            binding.detailButton.setOnClickListener(ServerDetailClickListener(serverBean, holder.owner))
            // The row for the active handler's server, while connected, gets a different tint and
            // an unclickable detail button. Both branches set image, tint and clickability, so a
            // recycled holder never keeps the previous row's state.
            if (serverBean.id == serverID.element && connected) {
                binding.detailButton.setImageResource(2131230860)
                binding.detailButton.setColorFilter(ContextCompat.getColor(binding.root.context, 2131099756), PorterDuff.Mode.SRC_ATOP)
                binding.detailButton.isClickable = false
            } else {
                binding.detailButton.setImageResource(2131230860)
                binding.detailButton.setColorFilter(ContextCompat.getColor(binding.root.context, 2131099872), PorterDuff.Mode.SRC_ATOP)
                binding.detailButton.isClickable = true
            }
        } else {
            // Any other holder is the footer, which only gets a click listener built from this
            // adapter and the value 2.
            viewHolder.itemView.setOnClickListener(DispatchingClickListener(this, 2))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Required children are checked in turn, and i always holds the ID being checked, so the
        // NullPointerException names the first missing view.
        return if (viewType == -1) {
            val rootView: View = LayoutInflater.from(parent.context).inflate(2131492919, parent, false)
            var i: Int = R.id.ic_logo
            val icLogo: ImageView? = ViewUtils.findChildViewById(rootView, i)
            if (icLogo != null) {
                i = R.id.ic_name
                val icName: TextView? = ViewUtils.findChildViewById(rootView, i)
                if (icName != null) {
                    i = R.id.view4
                    val root = ViewUtils.findChildViewById<View>(rootView, i)
                    if (root != null) {
                        EmptyViewHolder(rootView as ConstraintLayout)
                    } else {
                        throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(i))
                    }
                } else {
                    throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(i))
                }
            } else {
                throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(i))
            }
        } else {
            val rootView: View = LayoutInflater.from(parent.context).inflate(2131492957, parent, false)
            var i: Int = R.id.colorBar
            val colorBar: ImageView? = ViewUtils.findChildViewById(rootView, i)
            if (colorBar != null) {
                i = R.id.addressText
                val addressText: TextView? = ViewUtils.findChildViewById(rootView, i)
                if (addressText != null) {
                    i = R.id.authTag
                    val authTag: TextView? = ViewUtils.findChildViewById(rootView, i)
                    if (authTag != null) {
                        i = R.id.detailButton
                        val detailButton: ImageView? = ViewUtils.findChildViewById(rootView, i)
                        if (detailButton != null) {
                            i = R.id.nameText
                            val nameText: TextView? = ViewUtils.findChildViewById(rootView, i)
                            if (nameText != null) {
                                i = R.id.udpText
                                val udpText: TextView? = ViewUtils.findChildViewById(rootView, i)
                                if (udpText != null) {
                                    i = R.id.view4
                                    val view4 = ViewUtils.findChildViewById<View>(rootView, i)
                                    if (view4 != null) {
                                        // The binding is built only after all seven children are
                                        // found. Casting the root to ConstraintLayout fails if the
                                        // layout's root is another type.
                                        val binding = ServerItemBinding(
                                            rootView as ConstraintLayout,
                                            colorBar,
                                            addressText,
                                            authTag,
                                            detailButton,
                                            nameText,
                                            udpText,
                                            view4
                                        )
                                        ServerViewHolder(this, rootView, binding)
                                    } else {
                                        throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(i))
                                    }
                                } else {
                                    throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(i))
                                }
                            } else {
                                throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(i))
                            }
                        } else {
                            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(i))
                        }
                    } else {
                        throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(i))
                    }
                } else {
                    throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(i))
                }
            } else {
                throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(i))
            }
        }
    }

    /**
     * Refreshes only the first checked entry. Nothing happens when the list is null or no entry is
     * checked.
     */
    fun notifySelectChanged() {
        // position of the currently checked server, or -1
        val index = servers?.indexOfFirst { it?.isCheck == true } ?: -1
        if (index >= 0) {
            notifyItemChanged(index)
        }
    }
}
