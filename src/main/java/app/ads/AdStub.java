/*
 * A ContentCallback subclass that adds no behaviour of its own.
 */
package app.ads;

import app.adsdk.ContentCallback;

public final class AdStub extends ContentCallback {
}
