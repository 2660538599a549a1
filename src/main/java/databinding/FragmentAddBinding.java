package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import com.elneren.and.proxy.R;

/**
 * Views of the server form (layout fragment_add).
 */
public final class FragmentAddBinding {
    public final View root;
    public final EditText addressText;
    public final EditText portText;
    public final EditText userNameText;
    public final EditText passwordText;
    public final CheckBox authCheckBox;
    public final CheckBox proxyModeCheckBox;
    public final Spinner protocolSpinner;
    public final CompoundButton udpSwitchCheckBox;
    public final CheckBox udpDefaultCheckBox;
    public final CheckBox udpCustomCheckBox;
    public final Button saveButton;
    public final Button deleteButton;

    private FragmentAddBinding(View root) {
        this.root = root;
        addressText = Bindings.require(root, R.id.addressText);
        portText = Bindings.require(root, R.id.portText);
        userNameText = Bindings.require(root, R.id.userNameText);
        passwordText = Bindings.require(root, R.id.passwordText);
        authCheckBox = Bindings.require(root, R.id.authCheckBox);
        proxyModeCheckBox = Bindings.require(root, R.id.proxyModeCheckBox);
        protocolSpinner = Bindings.require(root, R.id.protocolSpinner);
        udpSwitchCheckBox = Bindings.require(root, R.id.udpSwitchCheckBox);
        udpDefaultCheckBox = Bindings.require(root, R.id.udpDefaultCheckBox);
        udpCustomCheckBox = Bindings.require(root, R.id.udpCustomCheckBox);
        saveButton = Bindings.require(root, R.id.saveButton);
        deleteButton = Bindings.require(root, R.id.deleteButton);
    }

    public static FragmentAddBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FragmentAddBinding(Bindings.inflate(inflater, R.layout.fragment_add, parent, attachToParent));
    }
}
