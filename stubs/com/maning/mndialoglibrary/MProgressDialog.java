// Stand-in for MNProgressHUD's MProgressDialog (not served by any registry): one static progress dialog with a message, centred or at the bottom.
package com.maning.mndialoglibrary;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MProgressDialog {

    private static Dialog dialog;

    public static void showProgress(Context context, String msg) {
        show(context, msg, Gravity.CENTER);
    }

    public static void showProgressBottom(Context context, String msg) {
        show(context, msg, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public static void dismissProgress() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    private static void show(Context context, String msg, int gravity) {
        dismissProgress();
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        box.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(msg);
        box.addView(text);
        // A plain Dialog holding a ProgressBar and a TextView, unlike the library, which shows its
        // own styled progress layout.
        dialog = new Dialog(context);
        dialog.setCancelable(false);
        dialog.setContentView(box);
        dialog.getWindow().setGravity(gravity);
        dialog.show();
    }
}
