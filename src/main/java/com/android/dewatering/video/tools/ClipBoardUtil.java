/*
 * Reads the clipboard's first item as text through a Context kept in a static field by init.
 */
package com.android.dewatering.video.tools;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipBoardUtil {
    private static Context sContext;

    /** Called once where the app starts, so that paste() needs no Context. */
    public static void init(Context context) {
        // Keeps the application Context rather than the caller's, so the static field never holds
        // on to an Activity.
        sContext = context.getApplicationContext();
    }

    /** The clipboard's current text, "" when there is none. */
    public static String paste() {
        // sContext is null until init has run, and this call would then throw a
        // NullPointerException.
        ClipboardManager clipboard = (ClipboardManager) sContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        // coerceToText turns URI and intent items into text as well, so clips that are not plain
        // text still give a string.
        CharSequence text = clip.getItemAt(0).coerceToText(sContext);
        return text != null ? text.toString() : "";
    }
}
