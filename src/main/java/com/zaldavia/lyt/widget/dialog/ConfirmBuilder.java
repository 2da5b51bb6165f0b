/*
 * Subclasses pass a layout holding the title, confirm and cancel views, then implement onConfirm
 * and onCancel. The generic B lets the setters chain with the subclass type.
 */
package com.zaldavia.lyt.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.zaldavia.base.BaseDialog;
import com.zaldavia.lyt.R;

/**
 * What DialogBuilder and PromptDialog share: a title, confirm and cancel buttons. Confirm closes
 * the dialog, then calls onConfirm; cancel and a back press cancel it, which calls onCancel.
 */
@SuppressWarnings("unchecked")
abstract class ConfirmBuilder<B extends ConfirmBuilder<B>> extends BaseDialog.Builder<B> {

    ConfirmBuilder(Context context, int layoutId) {
        super(context);
        setContentView(layoutId);
        findViewById(R.id.tv_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing comes first, so the confirm callback sees the dialog already closed.
                dismiss();
                onConfirm(getDialog());
            }
        });
        findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dialog.cancel() fires the cancel listener set in create(), so this button and a
                // back press both end in onCancel.
                getDialog().cancel();
            }
        });
    }

    abstract void onConfirm(BaseDialog dialog);

    abstract void onCancel(BaseDialog dialog);

    public B setTitle(CharSequence title) {
        setText(R.id.tv_dialog_title, title);
        // The unchecked cast to B lets a chained call keep the subclass type.
        return (B) this;
    }

    public B setConfirm(CharSequence text) {
        setText(R.id.tv_dialog_confirm, text);
        return (B) this;
    }

    public B setCancel(CharSequence text) {
        setText(R.id.tv_dialog_cancel, text);
        return (B) this;
    }

    @Override
    public BaseDialog create() {
        final BaseDialog dialog = super.create();
        // Attached to each dialog that create() returns, so the cancel routing exists only from
        // creation on.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                ConfirmBuilder.this.onCancel(dialog);
            }
        });
        return dialog;
    }
}
