package digi.coders.gharkidukan.service;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

public class Utilss {

    /**
     * Shows a toast on a background of the given colour resource (green for success, red for
     * failure).
     */
    public static void showToast(Context context, String message, int color) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        TextView view = new TextView(context);
        view.setText(message);
        view.setTextColor(Color.WHITE);
        // The padding is in raw pixels, not dp.
        view.setPadding(32, 16, 32, 16);
        // color is a colour resource id, not an ARGB value; ContextCompat resolves it.
        view.setBackgroundColor(ContextCompat.getColor(context, color));
        // The plain TextView replaces the standard toast look.
        toast.setView(view);
        toast.show();
    }
}
