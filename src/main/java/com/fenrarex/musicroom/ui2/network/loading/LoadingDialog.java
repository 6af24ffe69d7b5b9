/*
 * Builds a dialog whose content is made in code as a vertical, centred layout: a progress spinner,
 * plus one text line only when a message is given. Callers set the theme and message on Builder,
 * and build() passes both to the private constructor.
 */
package com.fenrarex.musicroom.ui2.network.loading;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载框：一个转圈的进度条，下方可带一行提示文字。由 Builder 创建。
 */
public class LoadingDialog extends Dialog {

    private LoadingDialog(Context context, int theme, String message) {
        super(context, theme);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 16 dp converted to pixels, e.g. 48 px at density 3, used on all four sides.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        // 没有提示文字时只显示进度条
        if (!TextUtils.isEmpty(message)) {
            TextView messageText = new TextView(context);
            messageText.setText(message);
            layout.addView(messageText);
        }
        setContentView(layout);
        // The back key and outside taps cannot close it, so the code that shows it has to dismiss
        // it.
        setCancelable(false);
    }

    public static class Builder {
        private final Context context;
        private int theme;
        private String message;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public LoadingDialog build() {
            return new LoadingDialog(context, theme, message);
        }
    }
}
