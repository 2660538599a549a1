/*
 * Four atomic counters: each add goes to both the current and the total counter of its direction.
 * The getCur methods read and zero in one atomic step, so each added byte falls into exactly one
 * interval; the totals are only read, never reset.
 */
package com.elneren.and.proxy.handler.bean;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Bytes relayed for one running handler. Counted on the relay threads, read once a second: the
 * current values start again from 0 when read, the totals keep growing.
 */
public class TrafficRecord {
    private final AtomicLong curSent = new AtomicLong();
    private final AtomicLong curReceive = new AtomicLong();
    private final AtomicLong totalSent = new AtomicLong();
    private final AtomicLong totalReceive = new AtomicLong();

    /** Adds n bytes sent from the apps. */
    public void setSent(int n) {
        curSent.addAndGet(n);
        totalSent.addAndGet(n);
    }

    /** Adds n bytes received for the apps. */
    public void setReceive(int n) {
        curReceive.addAndGet(n);
        totalReceive.addAndGet(n);
    }

    public long getCurSent() {
        return curSent.getAndSet(0);
    }

    public long getCurReceive() {
        return curReceive.getAndSet(0);
    }

    public long getTotalSent() {
        return totalSent.get();
    }

    public long getTotalReceive() {
        return totalReceive.get();
    }
}
