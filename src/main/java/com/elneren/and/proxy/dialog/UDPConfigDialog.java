/*
 * Edits a UDP target as a host and a port. newInst puts the starting values into the fragment
 * arguments, onCreateView fills the fields from them, and OK validates the input and reports it
 * through the ResultListener given to setListener. Leaving both fields blank and pressing OK
 * reports an empty configuration of "" and 0 instead of an error.
 */
package com.elneren.and.proxy.dialog;

import result.ResultListener;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import validation.AddressValidator;

import com.elneren.and.proxy.R;

import np.NPFog;

public class UDPConfigDialog extends DialogFragment implements View.OnClickListener {
    private EditText inputHost;
    private EditText inputPort;
    private TextView btnCancel;
    private TextView btnClear;
    private Button btnOK;

    /**
     * Optional and not kept in the arguments, so the caller must set it on each instance; both
     * reporting paths skip it when null.
     */
    private ResultListener mListener;
    private String ipHost;
    private int port;

    /**
     * A port of 0 or below, or an empty ip, leaves the matching field blank when the dialog opens.
     */
    public static UDPConfigDialog newInst(String ip, int port) {
        Bundle bundle = new Bundle();
        bundle.putString("ip", ip);
        bundle.putInt("port", port);
        UDPConfigDialog dialog = new UDPConfigDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are read without a null check, so the dialog must be created through newInst.
        ipHost = getArguments().getString("ip");
        port = getArguments().getInt("port");
        // Inflated without a parent, so the width is set in onStart instead.
        View root = inflater.inflate(NPFog.d(2131477238), null);
        inputHost = root.findViewById(NPFog.d(2131673614));
        inputPort = root.findViewById(NPFog.d(2131673609));
        btnCancel = root.findViewById(NPFog.d(2131673779));
        btnClear = root.findViewById(NPFog.d(2131673778));
        btnOK = root.findViewById(NPFog.d(2131673788));
        if(!TextUtils.isEmpty(ipHost)) {
            inputHost.setText(ipHost);
        }
        if(port > 0) {
            inputPort.setText(String.valueOf(port));
        }
        btnCancel.setOnClickListener(this);
        btnClear.setOnClickListener(this);
        btnOK.setOnClickListener(this);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            dismiss();
        } else if (id == R.id.btn_clear) {
            // Clearing only empties the fields; nothing is reported until OK.
            inputHost.setText("");
            inputPort.setText("");
        } else if (id == R.id.btn_ok) {
            saveIPPort();
        }
    }

    private void saveIPPort() {
        // both fields empty: report an empty configuration
        if((inputHost.getText() == null || TextUtils.isEmpty(inputHost.getText().toString().trim()))
                && (inputPort.getText() == null || TextUtils.isEmpty(inputPort.getText().toString().trim()))) {
            if(mListener != null) {
                mListener.done("", 0);
            }
            dismiss();
            return;
        }
        // Blank, non-numeric or out-of-int text all become 0, e.g. "abc" or "99999999999", which
        // the checks below reject as an invalid UDP port.
        try {
            port = Integer.parseInt(inputPort.getText().toString().trim());
        } catch (Exception e) {
            port = 0;
        }
        ipHost = inputHost.getText().toString().trim();
        if(ipHost == null) {
            ipHost = "";
        }
        // The host must match one of AddressValidator's ipv4 or ipv6 patterns, and it is checked
        // before the port.
        boolean isIP = AddressValidator.ipv4.matcher(ipHost).matches() ||
                AddressValidator.ipv6.matcher(ipHost).matches();
        if(!isIP) {
            Toast.makeText(getContext(),R.string.error_udp_ip_invalid,Toast.LENGTH_LONG).show();
            return;
        } else if(port == 0) {
            Toast.makeText(getContext(),R.string.error_udp_port_invalid,Toast.LENGTH_LONG).show();
            return;
        } else if((port < 1) ||(port > 65535)) {
            Toast.makeText(getContext(),R.string.error_port_invalid,Toast.LENGTH_LONG).show();
            return;
        }
        // Here dismissal comes before the callback, the reverse of the empty case; ipHost and port
        // now hold the accepted values.
        dismiss();
        if(mListener != null) {
            mListener.done(ipHost, port);
        }
    }

    public void setListener(ResultListener listener) {
        mListener = listener;
    }
}
