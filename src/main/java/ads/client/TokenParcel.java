/*
 * Holds one token string and writes it as parcel field 15 inside an object header. AdRequestParcel
 * carries one as its correlationToken, field 10.
 */
package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.AbstractSafeParcelable;
import safeparcel.SafeParcelWriter;

public final class TokenParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<TokenParcel> CREATOR = new ParcelCreator(5);

    public final String token;

    public TokenParcel(String token) {
        this.token = token;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        int beginHeader = SafeParcelWriter.beginObjectHeader(parcel, 20293);
        // Field id 15 is the only field written, so any reader must look for that id.
        SafeParcelWriter.writeString(parcel, 15, this.token);
        SafeParcelWriter.finishObjectHeader(parcel, beginHeader);
    }
}
