/*
 * Shows a dialog anchored at the bottom that offers delete, cancel, and either add or remove for
 * one item, and reports the chosen action to its host activity. The host must implement
 * FragmentInteraction, which is checked on attach. setSelectedPosition must run before the view is
 * built, because onCreateView uses it to choose between the add and remove rows. onCreateDialog
 * anchors the window at the bottom, and onResume sizes it to the full screen width and 70% of the
 * screen height, with a transparent background and the BottomInAndOutStyle animation.
 */
package com.elvitro.lrzm.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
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
import androidx.recyclerview.widget.RecyclerView;

import com.elvitro.lrzm.R;
import com.elvitro.lrzm.util.DisplayUtils;

public class APPDialog extends DialogFragment implements View.OnClickListener {

    private TextView tvCancel;
    private TextView tvAdd;
    private TextView tvRemove;
    private TextView tvDelete;
    private RecyclerView recyclerview;
    private View vRemove;
    private View vAdd;
    /**
     * Read once in onCreateView: 0 shows Add and hides Remove, and any other value does the
     * reverse. It is not saved in instance state, so a recreated fragment sees 0.
     */
    private int selectedPosition;
    private FragmentInteraction listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        //获取宿主Activity的实例，判断该实例是否实现了该Fragment的交互接口。
        if (!(activity instanceof FragmentInteraction)) {
            throw new IllegalArgumentException("activity must implements FragmentInteraction");
        }
        listener = (FragmentInteraction) activity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.dialog_app, container);
        tvCancel = inflate.findViewById(R.id.tv_cancel);
        tvDelete = inflate.findViewById(R.id.tv_delete);
        tvRemove = inflate.findViewById(R.id.tv_remove);
        tvAdd = inflate.findViewById(R.id.tv_add);
        vAdd = inflate.findViewById(R.id.v_add);
        vRemove = inflate.findViewById(R.id.v_remove);
        tvCancel.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvRemove.setOnClickListener(this);
        tvAdd.setOnClickListener(this);
        // Each hidden text row is hidden together with its matching view, v_add or v_remove.
        if (selectedPosition == 0) {
            vRemove.setVisibility(View.GONE);
            tvRemove.setVisibility(View.GONE);
        } else {
            vAdd.setVisibility(View.GONE);
            tvAdd.setVisibility(View.GONE);
        }
        return inflate;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Context context = getActivity();

        Dialog dialog = new Dialog(context, R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Touching outside dismisses the dialog without calling the listener, just like Cancel.
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();

        final WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }
    @Override
    public void onResume() {
        super.onResume();

        Window window = getDialog().getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // params is the window's own attribute object, so the width and height that setLayout
        // writes are kept when it is passed back below, together with the animation.
        WindowManager.LayoutParams params = window.getAttributes();
        params.windowAnimations = R.style.BottomInAndOutStyle;

        //注意，该设置必写不可，否则dialog默认的width无法填满屏幕宽度
        window.setLayout(DisplayUtils.getScreenWidth(getContext()),
                (int) (DisplayUtils.getScreenHeight(getContext()) * 0.7));

        // For a screen measuring 1080 by 2340, this gives a 1080 by 1638 window, since 2340 × 0.7
        // = 1638 after the int cast truncates.
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Delete reports 1, Add reports 2 and Remove reports 3. Every action then dismisses
            // the dialog, and a null listener only skips the report.
            case R.id.tv_delete:
                if (listener != null) {
                    listener.selected(1);
                }
                dismiss();
                break;
            case R.id.tv_add:
                if (listener != null) {
                    listener.selected(2);
                }
                dismiss();
                break;
            case R.id.tv_remove:
                if (listener != null) {
                    listener.selected(3);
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
         * which is the action code: 1, 2 or 3.
         */
        void selected(int which);
    }
}
