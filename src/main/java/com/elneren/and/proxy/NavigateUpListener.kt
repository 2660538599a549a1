/*
 * Adapts a Boolean lambda to AppBarConfiguration's navigate-up callback and returns whatever the
 * lambda returns.
 */
package com.elneren.and.proxy

import androidx.navigation.ui.AppBarConfiguration

class NavigateUpListener internal constructor(private val block: () -> Boolean) : AppBarConfiguration.OnNavigateUpListener {
    override fun onNavigateUp(): Boolean {
        return block.invoke()
    }
}
