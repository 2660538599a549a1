/*
 * Routes a click to one of three handlers, chosen by the kind given at construction: 0 calls
 * MainActivity, 1 calls MainFragment, and any other value opens nav_vip through the
 * ServerAdapter's fragment.
 */
package com.elneren.and.proxy

import android.view.View
import androidx.navigation.fragment.findNavController
import com.elneren.and.proxy.service.ServerAdapter

class DispatchingClickListener internal constructor(
    private val target: Any,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                (target as MainActivity).onBuyButtonClicked(view)
            }
            1 -> {
                (target as MainFragment).onToggleClicked(view)
            }
            else -> {
                val adapter = target as ServerAdapter
                // If the fragment is null or navigation fails, the exception is printed and
                // swallowed, and the adapter is then not refreshed.
                try {
                    adapter.fragment!!.findNavController().navigate(R.id.nav_vip)
                    adapter.notifyDataSetChanged()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
