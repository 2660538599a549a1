/*
 * Offers a reward ad, a cancel path and a purchase path in a centered dialog that back presses
 * cannot close. onCreateView subscribes to the reward_load_status channel for the view's lifetime
 * and sets the OK button from RewardAdManager's current trigger: if it is ready, OK is enabled at
 * once; otherwise a 15-second animator runs while OK stays disabled. dispatchRewardLoaded forwards
 * a later status value to rewardAdLoaded, which stops the animator and sets the button's final
 * state.
 */
package com.elneren.and.proxy.dialog;

import core.AppStateHolder;

import anim.ProgressUpdateListener;

import app.ads.DispatchObserver;
import app.ads.RewardAdManager;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.reward.AdTrigger;

import com.elneren.and.proxy.MainActivity;
import com.elneren.and.proxy.R;

import np.NPFog;

import purchase.PurchaseHelper;

public class AdDialog extends DialogFragment implements View.OnClickListener {
    private ValueAnimator mAnimator;
    private TextView tvSubTitle;
    public TextView btnOK;
    private TextView btnCancel;
    private TextView btnBuyPro;

    /**
     * The value must be a non-null Boolean, because onRewardStatus unboxes it with a cast and
     * anything else throws.
     */
    public static void dispatchRewardLoaded(AdDialog dialog, Object data) {
        dialog.onRewardStatus(data);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Bound to the view lifecycle owner, so updates stop when the view is destroyed, the same
        // point where onDestroyView cancels the animator.
        AppStateHolder.instance.channel("reward_load_status").observe(getViewLifecycleOwner(), new DispatchObserver(this, 1));
        Context context = getContext();
        View root = LayoutInflater.from(context).inflate(R.layout.admp_dialog_layout, container, true);
        btnCancel = root.findViewById(NPFog.d(2131673779));
        btnOK = root.findViewById(NPFog.d(2131673788));
        btnBuyPro = root.findViewById(NPFog.d(2131673776));
        tvSubTitle = root.findViewById(NPFog.d(2131673977));
        tvSubTitle.setText(getSubTitle());
        btnCancel.setOnClickListener(this);
        btnOK.setOnClickListener(this);
        btnBuyPro.setOnClickListener(this);
        // Counts from 0 to 99 and never reaches 100 on its own; only rewardAdLoaded settles the
        // button.
        mAnimator = ValueAnimator.ofInt(0, 99);
        // status 1 means a reward ad is ready to be shown
        AdTrigger adTrigger = RewardAdManager.instance.listener;
        if(adTrigger != null && adTrigger.getStatus() == 1) {
            btnOK.setEnabled(true);
            btnOK.setText(getString(NPFog.d(2132198132)));
        } else {
            btnOK.setEnabled(false);
            // Starts the text at 0% so it has a value before the first animation update.
            btnOK.setText(getString(NPFog.d(2132198133), "0%"));
            mAnimator.addUpdateListener(new ProgressUpdateListener(this, 3));
            mAnimator.setDuration(15000);
            mAnimator.setInterpolator(new DecelerateInterpolator());
            mAnimator.start();
        }
        return root;
    }

    private String getSubTitle() {
        return getResources().getString(NPFog.d(2132198135));
    }

    @Override
    public void onDestroyView() {
        if(mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Not cancelable, so back presses and outside touches do not dismiss it; only the
            // buttons close it.
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        // Ignores clicks once the fragment is detached, since the branches need its activity,
        // context or fragment manager.
        if (!isAdded()) return;

        int id = v.getId();
        if (id == R.id.btn_cancel) {
            // After dismissing, cancel calls showFullAd only when the host is MainActivity; other
            // hosts just close the dialog.
            dismiss();
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).showFullAd();
            }
        } else if (id == R.id.btn_ok) {
            RewardAdManager manager = RewardAdManager.instance;
            AdTrigger adTrigger = manager.listener;
            // Readiness is checked again at click time; if the trigger is gone or not ready, the
            // dialog just closes.
            if (adTrigger != null && adTrigger.getStatus() == 1) {
                manager.listener.show();
            }
            dismiss();
        } else if (id == R.id.btn_buy_pro) {
            PurchaseHelper.openPurchase(getContext());
            // Buying keeps the dialog open, so the user comes back to the same choice.
            return;
        }
    }

    private void onRewardStatus(Object obj) {
        rewardAdLoaded((boolean)obj);
    }

    public void rewardAdLoaded(boolean loaded) {
        // The animator is stopped first so no later progress update overwrites the final text;
        // false leaves OK disabled with a different message.
        if(mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        if (loaded) {
            btnOK.setText(getString(NPFog.d(2132198132)));
            btnOK.setEnabled(true);
        } else {
            btnOK.setText(getString(NPFog.d(2132198090)));
            btnOK.setEnabled(false);
        }
    }
}
