/*
 * A DialogFragment whose window is built in onCreateDialog (no title, bottom gravity, closes on an
 * outside touch). onResume then sizes that window to the full screen width, makes its background
 * transparent and sets the BottomInAndOutStyle animation, once the window exists with its content.
 * onAttach captures the host as the listener. Each of the three rows dismisses the dialog, and two
 * of them report to the host first.
 */
package com.elvitro.lrzm.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.elvitro.lrzm.R;
import com.elvitro.lrzm.util.DisplayUtils;

/**
 * Bottom dialog of a contact: edit or delete. It reports the choice to the host Activity (1 edit,
 * 2 delete) and then dismisses.
 */
public class CallDialog extends DialogFragment implements View.OnClickListener {

    private TextView tvCancel;
    private TextView tvEdit;
    private TextView tvDelete;
    private FragmentInteraction listener;

    /**
     * The host must implement FragmentInteraction, or attaching throws.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Failing here means a wrong host is found as soon as the dialog is shown, not when a row
        // is tapped.
        if (!(activity instanceof FragmentInteraction)) {
            throw new IllegalArgumentException("activity must implements FragmentInteraction");
        }
        listener = (FragmentInteraction) activity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // All three ids must exist in dialog_call. A missing one leaves its field null, and the
        // setOnClickListener call below throws.
        View inflate = inflater.inflate(R.layout.dialog_call, container);
        tvCancel = inflate.findViewById(R.id.tv_cancel);
        tvEdit = inflate.findViewById(R.id.tv_edit);
        tvDelete = inflate.findViewById(R.id.tv_delete);
        tvCancel.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        return inflate;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Context context = getActivity();

        Dialog dialog = new Dialog(context, R.style.BottomDialog);
        // Must come before any content is set on the dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        final WindowManager.LayoutParams attributes = window.getAttributes();
        // Gravity is changed on the window's attributes and applied by setAttributes, so the
        // dialog sits at the bottom of the screen.
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();

        Window window = getDialog().getWindow();
        // A transparent window background lets the layout's own background show, without the
        // default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams params = window.getAttributes();
        // This only takes effect when setAttributes below hands the params back.
        params.windowAnimations = R.style.BottomInAndOutStyle;

        // Full screen width, as tall as the entries.
        window.setLayout(DisplayUtils.getScreenWidth(getContext()), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // 1 edits, 2 deletes; cancel reports nothing.
        switch (v.getId()) {
            case R.id.tv_edit:
                if (listener != null) {
                    listener.selected(1);
                }
                // Dismissing after reporting lets the host act on the choice while the dialog is
                // still attached.
                dismiss();
                break;
            case R.id.tv_delete:
                if (listener != null) {
                    listener.selected(2);
                }
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    /**
     * 定义Fragment与Activity之间交互的接口。
     */
    public interface FragmentInteraction {

        /**
         * which is 1 for edit and 2 for delete.
         */
        void selected(int which);
    }
}
