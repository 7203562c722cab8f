/*
 * A dialog built from dialog_loading in the CommonDialog style. Builder collects the options and
 * create() applies them in one pass. Error mode wins over the message settings: it hides the
 * progress view, shows the error image and the fixed error text, and ignores message and
 * isShowMessage. Otherwise the text view shows message and is hidden when isShowMessage is false.
 * Both cancel flags default to false, so a dialog from a default Builder can't be closed with the
 * back key or by touching outside it.
 */
package com.ixtero.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixtero.base.R;

/**
 * 加载框：转圈加可选的文字；错误模式下显示错误图标和“加载失败”
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private final Context context;
        private String message;
        private boolean isShowMessage = true;
        private boolean isShowErrMessage = false;
        private boolean isCancelable = false;
        private boolean isCancelOutside = false;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setShowMessage(boolean isShowMessage) {
            this.isShowMessage = isShowMessage;
            return this;
        }

        public Builder setShowErrMessage(boolean isShowErrMessage) {
            this.isShowErrMessage = isShowErrMessage;
            return this;
        }

        public Builder setCancelable(boolean isCancelable) {
            this.isCancelable = isCancelable;
            return this;
        }

        public Builder setCancelOutside(boolean isCancelOutside) {
            this.isCancelOutside = isCancelOutside;
            return this;
        }

        public LoadingDialog create() {
            LoadingDialog dialog = new LoadingDialog(context, R.style.CommonDialog);
            // findViewById only finds views once setContentView has run, so the layout is set
            // first.
            dialog.setContentView(R.layout.dialog_loading);
            TextView text = dialog.findViewById(R.id.loading_text);
            if (isShowErrMessage) {
                dialog.findViewById(R.id.loading_progress).setVisibility(View.GONE);
                dialog.findViewById(R.id.loading_err_img).setVisibility(View.VISIBLE);
                text.setText(R.string.loading_error);
            } else {
                // A null message sets empty text, but the view stays visible unless isShowMessage
                // is false.
                text.setText(message);
                text.setVisibility(isShowMessage ? View.VISIBLE : View.GONE);
            }
            // Order matters here: setCanceledOnTouchOutside(true) also turns cancelable on, so
            // isCancelOutside true overrides isCancelable false.
            dialog.setCancelable(isCancelable);
            dialog.setCanceledOnTouchOutside(isCancelOutside);
            return dialog;
        }
    }
}
