package sorting;

import com.android.billingclient.api.SkuDetails;

import java.util.Comparator;

/**
 * Orders loaded items; kind 1: SKU details by product id.
 */
public final class ItemComparator implements Comparator<Object> {
    public final int kind;

    public ItemComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        return ((SkuDetails) a).b.optString("productId").compareTo(((SkuDetails) b).b.optString("productId"));
    }
}
