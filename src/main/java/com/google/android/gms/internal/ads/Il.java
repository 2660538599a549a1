/*
 * Il is a shared callback object: field c selects a behaviour and d holds the payload that each
 * method casts to the type that behaviour expects. The constructors fix that pairing. Methods g,
 * i, x and zza(Object) switch on c. N, Q, a, d, e, k, l, zza_6 and zza() ignore c and assume one
 * payload type, so a caller must build the instance with the kind and payload that match the
 * callbacks it will receive.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;

import common.MainThread;
import common.UrlRequest;

import connection.ConnectionCallbacks;
import connection.ServiceClient;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import runtime.RuntimeServices;

import support.Callback;

public final class Il implements c2_2, ConnectionCallbacks, ts, sd, Zb, Callback, nb, qg, w4 {
    // selects which behaviour the shared callback methods carry out
    public final int c;
    /**
     * Its runtime type depends on the constructor and kind, and every method casts it without
     * checking.
     */
    public final Object d;

    public Il(int kind) {
        c = kind;
        // Kind 13 gets a WeakHashMap, and any other kind gets an empty ArrayDeque, which l uses as
        // its stack of pieces.
        switch (kind) {
            case 13:
                d = new WeakHashMap<>();
                return;
            default:
                d = new ArrayDeque<>();
                return;
        }
    }

    /**
     * Kind 4: k posts finished responses through the handler held by this M1_2.
     */
    public Il(Handler handler) {
        c = 4;
        d = new M1_2(handler, 0);
    }

    public Il(Object payload, int kind) {
        c = kind;
        d = payload;
    }

    private final void b(Throwable error) {
    }

    private final void c(Throwable error) {
    }

    private final void f(Throwable error) {
    }

    private final void h(Throwable error) {
    }

    private final void j(Throwable error) {
    }

    @Override
    public void N(int cause) {
        // Runs on connection suspension: it clears the cached service and wakes threads waiting on
        // lock f. notifyAll must be called while holding f or it throws
        // IllegalMonitorStateException.
        synchronized (((mu) this.d).f) {
            mu cache = (mu) this.d;
            cache.t = null;
            cache.f.notifyAll();
            return;
        }
    }

    @Override
    public void Q() {
        // Runs on connection: it fetches the service from client g when one is set. On
        // DeadObjectException it logs the error and calls mu.p. The notifyAll runs after both
        // paths, so waiters always wake.
        synchronized (((mu) this.d).f) {
            try {
                mu cache = (mu) this.d;
                ServiceClient client = (o4) cache.g;
                if (client != null) {
                    cache.t = (q4) client.getService();
                }
            } catch (DeadObjectException e) {
                p9.y("Unable to obtain a cache service instance.", e);
                mu.p((mu) this.d);
            }
            ((mu) this.d).f.notifyAll();
            return;
        }
    }

    /**
     * Returns two renderers, audio first and video second. The audio one gets a sink built from
     * the iA.b capabilities and an empty processor array.
     */
    public TA[] a(Handler handler, pz videoListener, pz audioListener) {
        Vc factory = (Vc) this.d;
        iA capabilities = iA.b;
        Sg[] processors = new Sg[0];
        dq builder = new dq();
        builder.c = iA.b;
        if (capabilities == null && capabilities == null) {
            throw new NullPointerException("Both parameters are null");
        }
        builder.c = capabilities;
        builder.d = new go(processors);
        vA sink = new vA(builder);
        Context context = factory.c;
        return new TA[]{new xA(context, handler, audioListener, sink), new uC(context, handler, videoListener)};
    }

    @Override
    public void d(Q4 request) {
        // The inner builder is filled with the string from Xn and built, then stored into the
        // outer builder. The outer builder is built and stored into the request, so the nesting is
        // assembled from the innermost level outward.
        hx outerBuilder = (y4) ((R4) request.d).y().i();
        hx innerBuilder = (K4) ((R4) request.d).y().z().i();
        String value = ((Un) ((Xn) d).b.f).b;
        innerBuilder.g();
        L4.z((L4) innerBuilder.d, value);
        outerBuilder.g();
        z4.B((z4) outerBuilder.d, (L4) innerBuilder.e());
        request.g();
        R4.G((R4) request.d, (z4) outerBuilder.e());
    }

    @Override
    public void e(vd event) {
        // Wraps the stored Bundle in an e0_2 task and hands it to the measurement service via f.
        Bundle bundle = (Bundle) this.d;
        com.google.android.gms.internal.measurement.c0_2 service =
                (com.google.android.gms.internal.measurement.c0_2) ((z8) event).c.d;
        service.f(new com.google.android.gms.internal.measurement.e0_2(service, bundle, 1));
    }

    @Override
    public void g(zm source) {
        // Kind 10 forwards source.c() to a d9, kind 11 to an f9, and any other kind to a b9. A
        // RemoteException is logged and not rethrown.
        switch (c) {
            case 10:
                try {
                    ((d9) d).o(source.c());
                } catch (RemoteException e) {
                    p9.y("", e);
                }
                return;
            case 11:
                try {
                    ((f9) d).o(source.c());
                } catch (RemoteException e) {
                    p9.y("", e);
                }
                return;
            default:
                try {
                    ((b9) d).o(source.c());
                } catch (RemoteException e) {
                    p9.y("", e);
                }
                return;
        }
    }

    @Override
    public void i(Object result) {
        switch (c) {
            case 7:
                {
                    String url = (String) result;
                    cd view = (cd) this.d;
                    new UrlRequest(view.getContext(), view.j().c, url).send();
                    return;
                }
            // Kind 15 records success as 1, while x records failure as -1, so the shared counter
            // shows the outcome.
            case 15:
                ((AtomicInteger) ((ac) this.d).b).set(1);
                return;
            case 18:
                {
                    String value = (String) result;
                    me owner = (me) this.d;
                    co tracker = owner.v;
                    Sn config = owner.t;
                    List urls = config.c;
                    ArrayList list = owner.u.b(owner.p, config, false, "", value, urls);
                    boolean enabled = RuntimeServices.INSTANCE.environment.isEnabled(owner.c);
                    // Mode is 2 when the runtime environment reports owner.c enabled and 1
                    // otherwise. Each URL built from the config is passed to the tracker with that
                    // mode.
                    int mode = 1;
                    if (enabled) {
                        mode = 2;
                    }
                    for (String entry : (ArrayList<String>) list) {
                        tracker.b(mode, entry);
                    }
                    return;
                }
            case 25:
                {
                    cd view = (cd) result;
                    nh owner = (nh) this.d;
                    owner.j.o(view);
                    owner.B("Google", true);
                    owner.F_2.h(Boolean.TRUE);
                    return;
                }
            case 26:
                ((cd) result).f((Map) this.d, "sendMessageToNativeJs");
                return;
            case 28:
                {
                    String value = (String) result;
                    // Locking on this keeps this success path and the failure path in x from
                    // interleaving their updates to the loader. The elapsed time is now minus the
                    // start stored in qj.d, cast to int; for example, a start of 1000 ms and a
                    // current time of 1250 ms reports 250.
                    synchronized (this) {
                        qj loader = (qj) this.d;
                        loader.c = true;
                        loader.d("com.google.android.gms.ads.MobileAds",
                                (int) (SystemClock.elapsedRealtime() - ((qj) this.d).d), "", true);
                        ((qj) this.d).i.execute(new us(this, 1, value));
                        return;
                    }
                }
            default:
                {
                    // Any kind not listed above treats the result as an Xn and forwards it to c.G.
                    Xn xn = (Xn) result;
                    ((Tj) this.d).c.G(xn);
                    return;
                }
        }
    }

    public void k(T1_2 request, V1_2 response, us callback) {
        // The w flag is set under the request's own lock p before the response task is posted, so
        // code reading it under p sees it set.
        synchronized (request.p) {
            request.w = true;
        }
        request.d("post-response");
        M1_2 delivery = (M1_2) this.d;
        N1_2 task = new N1_2(request, 0, response, callback);
        delivery.d.post(task);
    }

    public void l(zzgpe piece) {
        // A piece for which zzh() holds is pushed onto the stack, possibly after merging. Any
        // other piece must be a zzgso, which is split and its two halves fed back in order, left
        // then right, so the byte order is preserved.
        if (piece.zzh()) {
            int size = piece.zzd();
            int index = Arrays.binarySearch(zzgso.zza, size);
            // binarySearch returns -(insertion point) - 1 on a miss. Incrementing gives
            // -(insertion point), and negating and subtracting one gives insertion point - 1. For
            // example, -4 becomes 2, the last table slot below size; an exact hit keeps its own
            // index.
            if (index < 0) {
                index++;
                index = -index - 1;
            }
            int limit = zzgso.zzc(index + 1);
            ArrayDeque stack = (ArrayDeque) this.d;
            // When the top of the stack is smaller than the limit for the piece's bucket, the
            // smaller pieces are merged first. Each popped piece is older, so it goes on the left
            // of the rope being built.
            if (!stack.isEmpty() && ((zzgpe) stack.peek()).zzd() < limit) {
                int lowerLimit = zzgso.zzc(index);
                zzgpe left = (zzgpe) stack.pop();
                while (!stack.isEmpty() && ((zzgpe) stack.peek()).zzd() < lowerLimit) {
                    zzgpe next = (zzgpe) stack.pop();
                    left = new zzgso(next, left, null);
                }
                zzgso rope = new zzgso(left, piece, null);
                // The combined rope keeps absorbing stacked pieces whose size is below the limit
                // for the bucket after its own. It stops at the first piece at or above that
                // limit, then the rope is pushed.
                while (!stack.isEmpty()) {
                    int ropeSize = rope.zzd();
                    int ropeIndex = Arrays.binarySearch(zzgso.zza, ropeSize);
                    if (ropeIndex < 0) {
                        ropeIndex++;
                        ropeIndex = -ropeIndex - 1;
                    }
                    ropeIndex++;
                    int ropeLimit = zzgso.zzc(ropeIndex);
                    if (((zzgpe) stack.peek()).zzd() >= ropeLimit) {
                        break;
                    }
                    zzgpe next = (zzgpe) stack.pop();
                    rope = new zzgso(next, rope, null);
                }
                stack.push(rope);
                return;
            }
            stack.push(piece);
            return;
        }
        // Only zzgso can be split here, and any other unbalanced type is rejected with
        // IllegalArgumentException.
        if (!(piece instanceof zzgso)) {
            throw new IllegalArgumentException("Has a new type of ByteString been created? Found "
                    .concat(String.valueOf(piece.getClass())));
        }
        zzgso rope = (zzgso) piece;
        l(zzgso.zzg(rope));
        l(zzgso.zzF(rope));
    }

    @Override
    public void x(Throwable error) {
        // Kind 15 records failure as -1. Kind 28 marks the loader done, reports the elapsed time
        // with "Internal Error." and false, and passes a new Exception to e.d. Every other kind
        // ignores the error.
        switch (c) {
            case 7:
                break;
            case 15:
                ((AtomicInteger) ((ac) this.d).b).set(-1);
                break;
            case 18:
            case 25:
            case 26:
                return;
            case 28:
                synchronized (this) {
                    qj loader = (qj) this.d;
                    loader.c = true;
                    loader.d("com.google.android.gms.ads.MobileAds",
                            (int) (SystemClock.elapsedRealtime() - ((qj) this.d).d), "Internal Error.", false);
                    ((qj) this.d).e.d(new Exception());
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public File zza_6() {
        // Valid only when the payload is a File; otherwise the cast throws ClassCastException.
        return (File) d;
    }

    @Override
    public void zza() {
        go state = (go) this.d;
        Handler handler = MainThread.handler;
        i8 callback = (i8) state.f;
        a8 item = (a8) state.g;
        j8 owner = (j8) state.d;
        // Posts the c8 task on the main-thread handler to run after 10000 ms, that is 10 seconds.
        handler.postDelayed(new c8(owner, callback, item, 0), 10000L);
    }

    @Override
    public void zza(Object target) {
        switch (c) {
            case 9:
                {
                    a8 item = (a8) target;
                    j8 owner = (j8) this.d;
                    // Kind 9 sets owner.g to 1 only when item.c.c.T() is true and leaves it
                    // unchanged otherwise.
                    if (item.c.c.T()) {
                        owner.g = 1;
                    }
                    return;
                }
            case 19:
                ((Hf) target).I(pb.N(12, ((zzded) this.d).getMessage(), null));
                return;
            case 20:
                {
                    We value = (We) this.d;
                    ((Rf) target).s0(value);
                    return;
                }
            case 21:
                {
                    sa value = (sa) this.d;
                    ((cg) target).o0(value);
                    return;
                }
            case 23:
                {
                    H4 value = (H4) this.d;
                    ((pg) target).q(value);
                    return;
                }
            default:
                {
                    L3 value = (L3) this.d;
                    ((M3) target).h0(value);
                    return;
                }
        }
    }
}
