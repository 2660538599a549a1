package com.elneren.and.proxy.service

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import databinding.ServerItemBinding

/**
 * A server row of ServerAdapter.
 */
class ServerViewHolder(
    @JvmField val owner: ServerAdapter,
    @JvmField val layout: View,
    @JvmField val binding: ServerItemBinding?
) : RecyclerView.ViewHolder(layout)
