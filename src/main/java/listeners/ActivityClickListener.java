package listeners;

import android.content.DialogInterface;
import android.view.View;

import com.galvara.app.ui.MainActivity;

import h.g_2;

/**
 * Click listener of MainActivity's buttons. Kind 4 (the action button) opens the support dialog
 * with the diagnostics report, which MainActivityObserver keeps up to date while it is open.
 */
public final class ActivityClickListener implements View.OnClickListener {
    public final int kind;
    public final MainActivity activity;

    public ActivityClickListener(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (kind != 4) {
            return;
        }
        g_2 previous = activity.dialog;
        if (previous != null) {
            previous.dismiss();
        }
        g_2 dialog = new g_2(activity);
        dialog.setTitle("Soporte");
        dialog.setMessage(MainActivity.buildDiagnosticsReport(activity.playerState));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Cerrar", (d, which) -> d.dismiss());
        activity.dialog = dialog;
        dialog.show();
    }
}
