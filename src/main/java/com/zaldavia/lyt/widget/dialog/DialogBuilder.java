/*
 * Builds a message dialog on ConfirmBuilder, adding a message and passing each button outcome to
 * an optional listener.
 */
package com.zaldavia.lyt.widget.dialog;

import android.content.Context;

import com.zaldavia.base.BaseDialog;
import com.zaldavia.lyt.R;

/**
 * Message dialog with a title, a message and confirm / cancel buttons.
 */
public final class DialogBuilder {

    private DialogBuilder() {
    }

    /** Button outcome; a back press counts as cancel. */
    public interface OnListener {

        void onConfirm(BaseDialog dialog);

        void onCancel(BaseDialog dialog);
    }

    /**
     * Adds nothing to OnListener, and either type can be passed to setListener.
     */
    public interface DialogButtonListener extends OnListener {
    }

    public static final class Builder extends ConfirmBuilder<Builder> {

        private OnListener mListener;

        public Builder(Context context) {
            // This layout must hold the message view as well as the title, confirm and cancel
            // views that ConfirmBuilder wires.
            super(context, R.layout.dialog_builder);
        }

        public Builder setMessage(CharSequence message) {
            setText(R.id.tv_dialog_message, message);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        void onConfirm(BaseDialog dialog) {
            // With no listener set, the buttons only close the dialog.
            if (mListener != null) {
                mListener.onConfirm(dialog);
            }
        }

        @Override
        void onCancel(BaseDialog dialog) {
            if (mListener != null) {
                mListener.onCancel(dialog);
            }
        }
    }
}
