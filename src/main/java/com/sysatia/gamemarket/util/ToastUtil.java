/*
 * Shows a text message in a custom toast layout. One shared Toast is kept, so each new message
 * first cancels the one still on screen. The three show methods differ only in the duration value
 * and the vertical margin.
 */
package com.sysatia.gamemarket.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sysatia.gamemarket.R;

public class ToastUtil {
    /**
     * The only Toast kept between calls: cancelToast acts on it, and each show method replaces it.
     */
    private static Toast toast;
    /**
     * Reassigned on every show call and not read between calls.
     */
    private static LayoutInflater inflater;
    private static View toastView;

    public static void cancelToast() {
        if (toast != null)
            toast.cancel();
    }

    public static void showToast(Context context, String text) {
        cancelToast();
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        toastView = inflater.inflate(R.layout.toast_exit, null);
        TextView textView = (TextView) toastView
                .findViewById(R.id.toast_exit_text);
        textView.setText(text);
        toast = new Toast(context);
        // The duration value is passed straight to setDuration: 2000 here, 50 for short and 1000
        // for medium toasts.
        toast.setDuration(2000);
        // The vertical margin is a fraction of the screen height: 0.77 here, 0.15 for short and
        // 0.02 for medium toasts.
        toast.setMargin(0, 0.77f);
        toast.setView(toastView);
        toast.show();
    }

    public static void showShortToast(Context context, String text) {
        cancelToast();
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        toastView = inflater.inflate(R.layout.toast_exit, null);
        TextView textView = (TextView) toastView
                .findViewById(R.id.toast_exit_text);
        textView.setText(text);
        toast = new Toast(context);
        toast.setDuration(50);
        toast.setMargin(0, 0.15f);
        toast.setView(toastView);
        toast.show();
    }
    public static void showMediumToast(Context context, String text) {
        cancelToast();
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        toastView = inflater.inflate(R.layout.toast_exit, null);
        TextView textView = (TextView) toastView
                .findViewById(R.id.toast_exit_text);
        textView.setText(text);
        toast = new Toast(context);
        toast.setDuration(1000);
        toast.setMargin(0, 0.02f);
        toast.setView(toastView);
        toast.show();
    }

}
