package com.elneren.and.proxy.service

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import com.elneren.and.proxy.R

/**
 * Opens the server detail screen for a row, passing the bean's id under "id"; the adapter's
 * fragment must not be null when the row is tapped.
 */
class ServerDetailClickListener(
    @JvmField val bean: ServerBean,
    @JvmField val owner: ServerAdapter
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val bundle = Bundle()
        bundle.putLong("id", bean.id)
        owner.fragment!!.findNavController()
            .navigate(R.id.server_detail, bundle)
    }
}
