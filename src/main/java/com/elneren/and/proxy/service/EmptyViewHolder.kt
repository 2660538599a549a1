package com.elneren.and.proxy.service

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * The footer row of ServerAdapter (add a server).
 */
class EmptyViewHolder(root: ConstraintLayout) : RecyclerView.ViewHolder(root)
