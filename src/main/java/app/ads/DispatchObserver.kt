/*
 * Passes each observed value to a handler chosen by kind. Kind 0 casts the value to Boolean for a
 * RewardAdManager target, 1 and 2 go to AdDialog and AddFragment, and any other kind goes to
 * MainFragment.
 */
package app.ads

import androidx.lifecycle.Observer
import com.elneren.and.proxy.AddFragment
import com.elneren.and.proxy.MainFragment
import com.elneren.and.proxy.dialog.AdDialog
import kotlin.jvm.internal.Ref

/**
 * The target must match the kind, because a mismatch throws ClassCastException. Any kind outside
 * 0..2 expects a Ref.ObjectRef target.
 */
class DispatchObserver(val target: Any, val kind: Int) : Observer<Any?> { override fun onChanged(value: kotlin.Any?) { when (kind) { 0 -> { (target as RewardAdManager).javaClass; val loaded = value as Boolean }; 1 -> AdDialog.`dispatchRewardLoaded`(target as AdDialog, value); 2 -> AddFragment.`onAppSelected`(target as AddFragment, value); else -> MainFragment.`onServerListUpdated`(target as Ref.ObjectRef<com.elneren.and.proxy.service.ServerAdapter?>, value) } } }
