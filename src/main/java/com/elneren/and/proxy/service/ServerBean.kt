/*
 * Holds one saved proxy server: its address, protocol, login details, per-app routing, UDP options
 * and traffic counters, in a form that can be serialized.
 */
package com.elneren.and.proxy.service

import format.TrafficFormatter
import java.io.Serializable

class ServerBean(var name: String, var address: String, var port: Int, var protocol: String) : Serializable {

    var id: Long = 0

    var method: String = ""

    var userName: String = ""

    var password: String = ""

    var isAuthCheck: Boolean = false

    var isCheck: Boolean = false

    /**
     * In onBuildEstablish, 0 routes every app, 1 allow-lists the apps list, and any other value
     * excludes those apps.
     */
    var proxyMode = 0

    var isHideSystemApp: Boolean = true

    /**
     * Package names used by proxyMode; onBuildEstablish skips empty entries.
     */
    var apps: ArrayList<String> = ArrayList()

    var isNeedCheckAuth: Boolean = false

    var isNotSupportUDPProxy: Boolean = false

    var isNotResponseUDPProxy: Boolean = false

    var isOpenUDPProxy: Boolean = false

    var isUseUDPCustom: Boolean = false

    var udpProxyIP: String = ""

    var udpProxyPort: Int = 0

    var upTrafficFlow: Long = 0 //上传字节数

    var dowTrafficFlow: Long = 0 //下载字节数

    val trafficFlowStr: String
        get() {
            return TrafficFormatter.formatBytes(upTrafficFlow) + "↑ " + TrafficFormatter.formatBytes(dowTrafficFlow) + "↓"
        }

    val protocolType: Int
        get() = if (protocol == "HTTP/HTTPS") 1 else 2

}
