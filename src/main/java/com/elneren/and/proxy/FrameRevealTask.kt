/*
 * When run, shows the activity's ad frame, but only while the activity is neither finishing nor
 * destroyed and BillingManager reports the feature unsupported.
 */
package com.elneren.and.proxy

import android.view.View
import android.widget.FrameLayout
import billing.BillingManager
import task.RevealTask

class FrameRevealTask(private val activity: MainActivity) : RevealTask() {
    override fun run() {
        if (!activity.isFinishing && !activity.isDestroyed) {
            if (!BillingManager.isFeatureSupported()) {
                (activity.binding.adLayout.content as FrameLayout).visibility = View.VISIBLE
            }
        }
    }
}
