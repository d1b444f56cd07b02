// Stand-in helper for the ad network stand-ins: shows an ad as a plain dialog with a Close button.
package standin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class AdScreen {
    private AdScreen() {
    }

    /** Shows the text; a tap on it runs onClick (if any), closing the dialog runs onClose. */
    public static Dialog show(Context context, String text, final Runnable onClick, final Runnable onClose) {
        final Dialog dialog = new Dialog(context);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        TextView label = new TextView(context);
        label.setText(text);
        if (onClick != null) {
            label.setOnClickListener(v -> onClick.run());
        }
        box.addView(label);
        Button close = new Button(context);
        close.setText("Close");
        close.setOnClickListener(v -> dialog.dismiss());
        box.addView(close);
        dialog.setContentView(box);
        dialog.setOnDismissListener((DialogInterface d) -> onClose.run());
        dialog.show();
        return dialog;
    }
}
