/*
 * Dialog with a content line and cancel and confirm buttons; confirm closes it, puts a fixed
 * service email address on the clipboard as plain text and shows a long toast, while cancel only
 * closes it.
 */
package com.elvitro.userlibrary;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

/**
 * 客服弹窗，确认后复制客服邮箱
 */
public class CustomerServiceDialog extends Dialog {

    private TextView tvContent;
    private TextView tvCancel;
    private TextView tvConfirm;
    private ClipboardManager myClipboard;
    private ClipData myClip;

    public CustomerServiceDialog(@NonNull Context context) {
        super(context);
        // Set before initDialog so the click listener built there can use it; the listener reads
        // it only when tapped.
        this.context = context;
        initDialog();
    }

    private Context context;

    private void initDialog() {
        Window window = getWindow();
        // A transparent window background lets the layout's own background show without the
        // default dialog frame.
        window.setBackgroundDrawableResource(android.R.color.transparent); //设置窗口背景
        window.setContentView(R.layout.dialog_customer_service);//设置布局

        // Outside taps do not close it, but the back key still can, since cancelable stays at its
        // default.
        setCanceledOnTouchOutside(false);

        tvContent = window.findViewById(R.id.tv_content);
        tvCancel = window.findViewById(R.id.tv_cancel);
        tvConfirm = window.findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                myClip = ClipData.newPlainText("text", "service@mail.example");
                myClipboard.setPrimaryClip(myClip);
                Toast.makeText(context, "复制成功", Toast.LENGTH_LONG).show();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
