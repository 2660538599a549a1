// Stands in for the Play Billing library's SkuDetails; b is its original JSON, a() its type.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public final class SkuDetails {
    public final JSONObject b;

    public SkuDetails(String json) throws JSONException {
        // Skips the library's check that the product id is not empty.
        this.b = new JSONObject(json);
    }

    public String a() {
        return b.optString("type");
    }
}
