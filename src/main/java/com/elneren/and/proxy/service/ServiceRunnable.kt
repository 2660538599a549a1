/*
 * Dispatches on kind: 0 calls ProxyService.finishInit and any other value calls initServerAddress,
 * so kinds besides 0 and 1 act like 1.
 */
package com.elneren.and.proxy.service

/**
 * Kind 1 resolves the server address (on its own thread); kind 0 then wakes the VPN thread (on the
 * main thread).
 */
class ServiceRunnable(@JvmField val service: ProxyService, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> ProxyService.finishInit(service)
            else -> ProxyService.initServerAddress(service)
        }
    }
}
