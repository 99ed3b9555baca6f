/*
 * Offers two helpers: one shows a simple alert with a single confirm button, the other turns a
 * separated list of key=value pairs into a JSONObject.
 */
package com.solmelia.ol.queen.common;

import android.app.Activity;
import android.app.AlertDialog;

import com.solmelia.queen.R;

import org.json.JSONObject;

public class DialogUtils
{
    public static void showAlert(final Activity activity, final String title, final String message, final int icon) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setIcon(icon);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.Ensure, null);
        builder.show();
    }
    
    /**
     * String.split treats separator as a regular expression. The value is everything after the
     * first '=', so "a=1;b=x=y" gives a = "1" and b = "x=y". A pair with no '=' throws inside the
     * loop, and the exception is caught so that the pairs parsed so far are returned.
     */
    public static JSONObject parseQuery(final String text, final String separator) {
        final JSONObject jsonObject = new JSONObject();
        try {
            final String[] pairs = text.split(separator);
            for (int i = 0; i < pairs.length; ++i) {
                final String[] keyValue = pairs[i].split("=");
                jsonObject.put(keyValue[0], pairs[i].substring(1 + keyValue[0].length()));
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return jsonObject;
    }
}
