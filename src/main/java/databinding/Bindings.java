package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import util.ViewUtils;

/**
 * What the hand-written bindings share: inflating a layout and finding a required view.
 */
final class Bindings {
    static View inflate(LayoutInflater inflater, int layout, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(layout, parent, false);
        if (attachToParent) parent.addView(root);
        return root;
    }

    static <T extends View> T require(View root, int id) {
        T view = ViewUtils.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
