/*
 * An immutable ad request that writes itself to a Parcel as one header-delimited object with
 * numbered fields 1 to 24. The constructor swaps null extras, mediationExtras and testDevices for
 * empty containers, so those three are never null after construction. Every other reference keeps
 * whatever was passed. equals compares every field except videoOptions, using pb.t for the three
 * Bundles, and hashCode covers the same set. AdRequestFactory builds instances from an
 * AdRequestConfig.
 */
package ads.client;

import android.location.Location;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.pb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import safeparcel.AbstractSafeParcelable;
import safeparcel.SafeParcelWriter;
import util.ObjectUtils;

public final class AdRequestParcel extends AbstractSafeParcelable {
    /**
     * The Parcelable.Creator for this type. Anything reading these parcels must use the same field
     * ids as writeToParcel.
     */
    public static final Parcelable.Creator<AdRequestParcel> CREATOR = new ParcelCreator(7);

    public final int versionCode;
    /**
     * AdRequestFactory stores the birthday here in epoch milliseconds, or -1 when none was set.
     */
    public final long timestamp;
    public final Bundle extras;
    public final int childProtection;
    /**
     * Can be null, because AdRequestFactory passes null rather than an empty list when there are
     * no keywords.
     */
    public final List<String> keywords;
    /**
     * AdRequestFactory sets this when the device id appears in either test device list.
     */
    public final boolean testMode;
    public final int orientation;
    public final boolean secureConnection;
    public final String contentUrl;
    public final TokenParcel correlationToken;
    public final Location location;
    public final String requestId;
    public final Bundle mediationExtras;
    /**
     * Not defaulted by the constructor, so it can be null; hashCode checks for null before taking
     * its key set.
     */
    public final Bundle adapterExtras;
    public final List<String> neighboringContentUrls;
    public final String adUnitId;
    /**
     * AdRequestFactory puts the class name of a loadAd caller from outside the app's package
     * prefix here, or null.
     */
    public final String customTarget;
    public final boolean immersiveMode;
    /**
     * Left out of both equals and hashCode, but still written to the parcel as field 19.
     */
    public final VideoOptionsParcel videoOptions;
    public final int mediationVersion;
    /**
     * AdRequestFactory fills this with the value picked through KeywordOrderComparator, which can
     * be null.
     */
    public final String sdkVersionString;
    public final List<String> testDevices;
    public final int requestSource;
    public final String clientRequestId;

    /**
     * Parameters follow parcel field order, from versionCode as field 1 to clientRequestId as
     * field 24. Callers such as AdRequestFactory must pass them positionally in that order.
     */
    public AdRequestParcel(int versionCode,
                           long timestamp,
                           Bundle extras,
                           int childProtection,
                           List<String> keywords,
                           boolean testMode,
                           int orientation,
                           boolean secureConnection,
                           String contentUrl,
                           TokenParcel correlationToken,
                           Location location,
                           String requestId,
                           Bundle mediationExtras,
                           Bundle adapterExtras,
                           List<String> neighboringContentUrls,
                           String adUnitId,
                           String customTarget,
                           boolean immersiveMode,
                           VideoOptionsParcel videoOptions,
                           int mediationVersion,
                           String sdkVersionString,
                           List<String> testDevices,
                           int requestSource,
                           String clientRequestId) {
        this.versionCode = versionCode;
        this.timestamp = timestamp;
        this.extras = extras == null ? new Bundle() : extras;
        this.childProtection = childProtection;
        this.keywords = keywords;
        this.testMode = testMode;
        this.orientation = orientation;
        this.secureConnection = secureConnection;
        this.contentUrl = contentUrl;
        this.correlationToken = correlationToken;
        this.location = location;
        this.requestId = requestId;
        if (mediationExtras == null) {
            mediationExtras = new Bundle();
        }
        this.mediationExtras = mediationExtras;
        this.adapterExtras = adapterExtras;
        this.neighboringContentUrls = neighboringContentUrls;
        this.adUnitId = adUnitId;
        this.customTarget = customTarget;
        this.immersiveMode = immersiveMode;
        this.videoOptions = videoOptions;
        this.mediationVersion = mediationVersion;
        this.sdkVersionString = sdkVersionString;
        this.testDevices = testDevices == null ? new ArrayList() : testDevices;
        this.requestSource = requestSource;
        this.clientRequestId = clientRequestId;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        // A null argument fails the instanceof test and yields false. The chain below stops at the
        // first field that differs.
        if (!(obj instanceof AdRequestParcel)) {
            return false;
        }
        AdRequestParcel adRequestParcel = (AdRequestParcel) obj;
        return this.versionCode == adRequestParcel.versionCode
                && this.timestamp == adRequestParcel.timestamp
                && pb.t(this.extras, adRequestParcel.extras)
                && this.childProtection == adRequestParcel.childProtection
                && ObjectUtils.equal(this.keywords, adRequestParcel.keywords)
                && this.testMode == adRequestParcel.testMode
                && this.orientation == adRequestParcel.orientation
                && this.secureConnection == adRequestParcel.secureConnection
                && ObjectUtils.equal(this.contentUrl, adRequestParcel.contentUrl)
                && ObjectUtils.equal(this.correlationToken, adRequestParcel.correlationToken)
                && ObjectUtils.equal(this.location, adRequestParcel.location)
                && ObjectUtils.equal(this.requestId, adRequestParcel.requestId)
                && pb.t(this.mediationExtras, adRequestParcel.mediationExtras)
                && pb.t(this.adapterExtras, adRequestParcel.adapterExtras)
                && ObjectUtils.equal(this.neighboringContentUrls, adRequestParcel.neighboringContentUrls)
                && ObjectUtils.equal(this.adUnitId, adRequestParcel.adUnitId)
                && ObjectUtils.equal(this.customTarget, adRequestParcel.customTarget)
                && this.immersiveMode == adRequestParcel.immersiveMode
                && this.mediationVersion == adRequestParcel.mediationVersion
                && ObjectUtils.equal(this.sdkVersionString, adRequestParcel.sdkVersionString)
                && ObjectUtils.equal(this.testDevices, adRequestParcel.testDevices)
                && this.requestSource == adRequestParcel.requestSource
                && ObjectUtils.equal(this.clientRequestId, adRequestParcel.clientRequestId);
    }

    /**
     * Must hash exactly the fields equals compares, in any order, or equal requests could hash
     * apart. Bundles are hashed by their keys, as pb.t compares them by content.
     */
    @Override
    public final int hashCode() {
        // Arrays.hashCode combines the values in array order, and Bundles add only their key sets.
        // Two requests whose Bundles differ only in values therefore hash alike, which is allowed
        // for unequal objects.
        return Arrays.hashCode(
                new Object[]{Integer.valueOf(this.versionCode), Long.valueOf(this.timestamp), this.extras == null ? null : this.extras.keySet(), Integer.valueOf(this.childProtection), this.keywords, Boolean.valueOf(this.testMode), Integer.valueOf(this.orientation), Boolean.valueOf(this.secureConnection), this.contentUrl, this.correlationToken, this.location, this.requestId, this.mediationExtras == null ? null : this.mediationExtras.keySet(), this.adapterExtras == null ? null : this.adapterExtras.keySet(), this.neighboringContentUrls, this.adUnitId, this.customTarget, Boolean.valueOf(this.immersiveMode), Integer.valueOf(this.mediationVersion), this.sdkVersionString, this.testDevices, Integer.valueOf(this.requestSource), this.clientRequestId});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int beginHeader = SafeParcelWriter.beginObjectHeader(parcel, 20293);
        // Each primitive is preceded by writeHeader with its field id and width: 4 for ints and
        // booleans, 8 for the long timestamp.
        SafeParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.versionCode);
        SafeParcelWriter.writeHeader(parcel, 2, 8);
        parcel.writeLong(this.timestamp);
        SafeParcelWriter.writeBundle(parcel, 3, this.extras);
        SafeParcelWriter.writeHeader(parcel, 4, 4);
        parcel.writeInt(this.childProtection);
        SafeParcelWriter.writeStringList(parcel, 5, this.keywords);
        SafeParcelWriter.writeHeader(parcel, 6, 4);
        // Booleans are written as ints, 1 for true and 0 for false.
        parcel.writeInt(this.testMode ? 1 : 0);
        SafeParcelWriter.writeHeader(parcel, 7, 4);
        parcel.writeInt(this.orientation);
        SafeParcelWriter.writeHeader(parcel, 8, 4);
        parcel.writeInt(this.secureConnection ? 1 : 0);
        SafeParcelWriter.writeString(parcel, 9, this.contentUrl);
        // Nested Parcelables receive the same flags value i that this call was given.
        SafeParcelWriter.writeParcelable(parcel, 10, this.correlationToken, i);
        SafeParcelWriter.writeParcelable(parcel, 11, this.location, i);
        SafeParcelWriter.writeString(parcel, 12, this.requestId);
        SafeParcelWriter.writeBundle(parcel, 13, this.mediationExtras);
        SafeParcelWriter.writeBundle(parcel, 14, this.adapterExtras);
        SafeParcelWriter.writeStringList(parcel, 15, this.neighboringContentUrls);
        SafeParcelWriter.writeString(parcel, 16, this.adUnitId);
        SafeParcelWriter.writeString(parcel, 17, this.customTarget);
        SafeParcelWriter.writeHeader(parcel, 18, 4);
        parcel.writeInt(this.immersiveMode ? 1 : 0);
        SafeParcelWriter.writeParcelable(parcel, 19, this.videoOptions, i);
        SafeParcelWriter.writeHeader(parcel, 20, 4);
        parcel.writeInt(this.mediationVersion);
        SafeParcelWriter.writeString(parcel, 21, this.sdkVersionString);
        SafeParcelWriter.writeStringList(parcel, 22, this.testDevices);
        SafeParcelWriter.writeHeader(parcel, 23, 4);
        parcel.writeInt(this.requestSource);
        // Field ids follow declaration order. Renumbering or reusing one would make this writer
        // and its readers disagree on which value is which.
        SafeParcelWriter.writeString(parcel, 24, this.clientRequestId);
        // Closes the object opened by beginObjectHeader, so it must come after every field write.
        SafeParcelWriter.finishObjectHeader(parcel, beginHeader);
    }
}
