package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.AbstractSafeParcelable;

/**
 * Carries one string for the correlation token. On the wire, the token is field 15 of the header
 * begun by z and closed by D.
 */
public final class TokenParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<TokenParcel> CREATOR = new ParcelCreator(5);

    public final String token;

    public TokenParcel(String token) {
        this.token = token;
    }

    /**
     * Field 15 is the wire contract; a reader expects the token under that id.
     */
    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        int beginHeader = kotlin.reflect.w_2.z(parcel, 20293);
        kotlin.reflect.w_2.u(parcel, 15, this.token);
        kotlin.reflect.w_2.D(parcel, beginHeader);
    }
}
