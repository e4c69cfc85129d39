package h;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

/** The support dialog: an AlertDialog whose message and message view stay reachable through l. */
public class g_2 extends AlertDialog {
    public final e l = new e();

    public g_2(Context context) {
        super(context);
    }

    @Override
    public void setMessage(CharSequence message) {
        l.e = message;
        super.setMessage(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        l.v = findViewById(android.R.id.message);
    }
}
