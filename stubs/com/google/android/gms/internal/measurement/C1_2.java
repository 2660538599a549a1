// Stands in for a merged listener class of the build: kind 14 the rewarded ad's reward listener
// (owner the Activity, payload the Runnable run on a reward), kind 16 the purchases listener of
// the SKU query (owner the query's MultiAdapter, payload the SKUs). r() takes the purchases found:
// with none, MainActivity's buy trigger is armed with the SKUs.
package com.google.android.gms.internal.measurement;

import app.bridge.MultiAdapter;
import app.reward.AdTrigger;

import billing.PurchaseQuerier;

import com.elneren.and.proxy.MainActivity;

import java.util.List;

public final class C1_2 {
    public final Object owner;
    public final int kind;
    public final Object payload;
    public final boolean flag;

    public C1_2(Object owner, int kind, Object payload) {
        this(owner, kind, payload, false);
    }

    public C1_2(Object owner, int kind, Object payload, boolean flag) {
        this.owner = owner;
        this.kind = kind;
        this.payload = payload;
        this.flag = flag;
    }

    public void r(Object purchases) {
        if (kind != 16 || !((List) purchases).isEmpty()) return;
        PurchaseQuerier querier = (PurchaseQuerier) ((MultiAdapter) owner).adapter;
        Object activity = querier.billing.activity;
        AdTrigger trigger = activity == null ? null : ((MainActivity) activity).mBuyTrigger;
        if (trigger != null) {
            trigger.setAd(payload);
        }
    }
}
