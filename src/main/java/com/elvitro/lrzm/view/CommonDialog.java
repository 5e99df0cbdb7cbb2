/*
 * Modal confirm/cancel dialog built from a fixed layout, configured by chained setters that return
 * the dialog and shown through showDialog. Both buttons dismiss first and then forward to an
 * optional OnClickListener, whose onCancel does nothing by default. Dismissal drops the background
 * dim to zero and showDialog raises it again to 0.6, so the dim level follows visibility.
 * Cancelling by the back key or an outside touch is off until setDialogCancelable enables it.
 */
package com.elvitro.lrzm.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elvitro.lrzm.R;

public class CommonDialog extends Dialog {

    TextView mTvTitle;
    private TextView btnOk;
    private TextView btnCancel;
    TextView tvContent;
    private OnClickListener onDialogClickListener;

    public CommonDialog(@NonNull Context context) {
        super(context, R.style.CommonDialogStyle);
        initDialog(null, null);
    }

    public CommonDialog(@NonNull Context context, String title, OnClickListener onDialogClickListener) {
        super(context, R.style.CommonDialogStyle);
        initDialog(title, onDialogClickListener);
    }

    /**
     * Shared by both constructors; the layout must be set before the findViewById calls, otherwise
     * the views come back null.
     */
    private void initDialog(String title, OnClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
        setContentView(R.layout.dialog_common);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        mTvTitle = findViewById(R.id.tv_title);
        btnOk = findViewById(R.id.btn_ok);
        btnCancel = findViewById(R.id.btn_cancel);
        tvContent = findViewById(R.id.tv_content);
        setBackgroundDimAmount(0.6f);
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
        // Dismisses before calling back; with no listener the button only closes the dialog.
        btnOk.setOnClickListener(v -> {
            dismiss();
            // Reads the field rather than the parameter, so a listener set later through
            // setOnDialogClickListener is the one called.
            if (this.onDialogClickListener != null) {
                this.onDialogClickListener.onClick();
            }
        });
        btnCancel.setOnClickListener(v -> {
            dismiss();
            if (this.onDialogClickListener != null) {
                this.onDialogClickListener.onCancel();
            }
        });

        // Pairs with showDialog, which sets the dim back to 0.6 before showing again.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // 移除背景变暗效果
                setBackgroundDimAmount(0.0f);
            }
        });
    }

    /**
     * 设置背景透明度（布局变暗）
     */
    private void setBackgroundDimAmount(float dimAmount) {
        // Any exception, such as a null window, is swallowed so callers never fail over the dim
        // level.
        try {
            Window window = getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.dimAmount = dimAmount; // 0.0f(明亮的)-1.0f(黑暗的)
            window.setAttributes(layoutParams);
        } catch (Exception ignored) {
        }
    }

    /**
     * 关闭对话框
     */
    public void dismissDialog() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * 设置隐藏/展示取消按钮
     */
    public CommonDialog hideCancelButton(boolean hide) {
        if (hide) {
            btnCancel.setVisibility(View.GONE);
        } else {
            btnCancel.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * 设置隐藏/展示确认按钮
     */
    public CommonDialog hideConfirmButton(boolean hide) {
        if (hide) {
            btnOk.setVisibility(View.GONE);
        } else {
            btnOk.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * 获得焦点时若窗口尺寸为0则重新布局
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Window window = getWindow();
        // Nothing to do when focus is lost or the dialog has no window.
        if (!hasFocus || window == null) {
            return;
        }

        View decorView = window.getDecorView();
        // A decor view measured at zero width or height after gaining focus is forced through
        // another layout pass.
        if (decorView.getHeight() != 0 && decorView.getWidth() != 0) {
            return;
        }
        decorView.requestLayout();
    }

    public void setConfirmText(String text) {
        // Unlike setDialogConfirmText, this writes the text as given, including null or empty, and
        // does not return the dialog for chaining.
        btnOk.setText(text);
    }

    /**
     * 设置取消按钮返回文字
     */
    public CommonDialog setDialogCancelText(String cancelText) {
        if (!TextUtils.isEmpty(cancelText)) {
            btnCancel.setText(cancelText);
        }
        return this;
    }

    /**
     * 设置是否可取消，以及点击外部区域是否关闭弹框
     */
    public CommonDialog setDialogCancelable(boolean cancelable) {
        // Back-key cancel and outside-touch cancel are switched together; initDialog starts both
        // off.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        return this;
    }


    /**
     * 设置确认按钮返回文字
     */
    public CommonDialog setDialogConfirmText(String confirmText) {
        if (!TextUtils.isEmpty(confirmText)) {
            btnOk.setText(confirmText);
        }
        return this;
    }

    /**
     * 设置确认按钮文字颜色（颜色资源）
     */
    public CommonDialog setDialogConfirmColor(int colorRes) {
        // colorRes must be a color resource id, not a packed color value.
        btnOk.setTextColor(getContext().getResources().getColor(colorRes));
        return this;
    }

    /**
     * 设置正文内容
     */
    public CommonDialog setDialogContentText(String content) {
        // Null or empty content leaves the layout's existing text in place.
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }
        return this;
    }

    /**
     * 设置标题内容
     */
    public CommonDialog setDialogTitleText(String title) {
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
        return this;
    }

    /**
     * 展示对话框
     */
    public void showDialog() {
        // Ignored while already showing; otherwise restores the dim that the dismiss listener
        // cleared.
        if (!isShowing()) {
            setBackgroundDimAmount(0.6f);
            show();
        }
    }

    /**
     * 弹框点击监听
     */
    public CommonDialog setOnDialogClickListener(OnClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
        return this;
    }

    /**
     * 弹框回调接口
     */
    public interface OnClickListener {
        /**
         * 点击确认
         */
        void onClick();

        /**
         * 点击取消
         */
        default void onCancel() {
        }
    }

}
