package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.elneren.and.proxy.R;

/**
 * Views of one server row (layout server_item), bound by ServerAdapter.
 */
public final class ServerItemBinding {
    public final ConstraintLayout root;
    public final ImageView colorBar;
    public final TextView addressText;
    public final TextView authTag;
    public final ImageView detailButton;
    public final TextView nameText;
    public final TextView udpText;
    public final View view4;
    public final TextView trafficText;

    public ServerItemBinding(ConstraintLayout root, ImageView colorBar, TextView addressText, TextView authTag,
                             ImageView detailButton, TextView nameText, TextView udpText, View view4) {
        this.root = root;
        this.colorBar = colorBar;
        this.addressText = addressText;
        this.authTag = authTag;
        this.detailButton = detailButton;
        this.nameText = nameText;
        this.udpText = udpText;
        this.view4 = view4;
        this.trafficText = Bindings.require(root, R.id.trafficText);
    }
}
