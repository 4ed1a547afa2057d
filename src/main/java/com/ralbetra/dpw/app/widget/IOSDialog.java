/*
 * Builds a dialog with no title: a centred vertical layout with an indeterminate spinner above a
 * line of text. The Builder collects the text, its colour and whether the dialog can be cancelled,
 * and build() assembles the views in code.
 */
package com.ralbetra.dpw.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small loading dialog without a title: a spinner above a message.
 */
public class IOSDialog extends Dialog {

    private IOSDialog(Context context) {
        super(context);
        // This has to run before setContentView in build(), because Android rejects window
        // features requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private final Context context;
        /**
         * 0 means unset, which leaves the message in the theme's default text colour.
         */
        private int titleColorRes;
        private String messageContent;
        /**
         * Dialogs can be dismissed with the back key unless the caller turns this off.
         */
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The colour of the message text.
         */
        public Builder setTitleColorRes(int titleColorRes) {
            this.titleColorRes = titleColorRes;
            return this;
        }

        public Builder setMessageContent(String messageContent) {
            this.messageContent = messageContent;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public IOSDialog build() {
            // Each build() makes a new dialog, so one Builder can produce several.
            IOSDialog dialog = new IOSDialog(context);
            // 24 dp converted to pixels, for example 48 px at density 2.0, used on all four sides.
            int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            layout.setPadding(padding, padding, padding, padding);
            layout.addView(new ProgressBar(context));
            TextView message = new TextView(context);
            message.setText(messageContent);
            if (titleColorRes != 0) {
                message.setTextColor(context.getResources().getColor(titleColorRes));
            }
            layout.addView(message);
            dialog.setContentView(layout);
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
