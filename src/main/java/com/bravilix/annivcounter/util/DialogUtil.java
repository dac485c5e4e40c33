/*
 * Wraps MaterialAlertDialogBuilder so callers can show dialogs with plain Runnable callbacks. The
 * convenience methods all funnel into showDialog3Buttons, except showInputDialog, which builds its
 * own dialog around an EditText. Both builders show nothing when the context is not an Activity or
 * that Activity is finishing, and then no callback ever runs. Dialogs from the fixed-purpose
 * helpers are not cancelable; only callers of showDialogPositiveNegative or showDialog3Buttons
 * choose that flag.
 */
package com.bravilix.annivcounter.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.bravilix.annivcounter.R;

public class DialogUtil {

    public static void errorPopup(Context context, String title, String message,
                                  boolean clickOKToClose) {
        errorPopupRunnable(context, title, message, clickOKToClose, null);
    }

    /**
     * On OK, the caller's runnable runs before the Activity is finished, so it still sees a live
     * Activity. With clickOKToClose false, only the runnable runs.
     */
    public static void errorPopupRunnable(Context context, String title, String message,
                                          boolean clickOKToClose, Runnable runOnOK) {
        Runnable onOk = new Runnable() {
            @Override
            public void run() {
                if (runOnOK != null) {
                    runOnOK.run();
                }
                // Finishing needs an Activity; with any other Context the flag has no effect.
                if (context instanceof Activity && clickOKToClose) {
                    ((Activity) context).finish();
                }
            }
        };
        showDialogPositiveNegative(context, title, message,
                context.getString(R.string.ok), "", false, onOk, null);
    }

    /**
     * Receives the trimmed EditText text when Submit is tapped in showInputDialog.
     */
    public interface InputDialogCallback {
        public void onSubmit(String text);
    }

    public static void showDialogOK(Context context, String title, String msg, Runnable runOnOK) {
        showDialogPositiveNegative(context, title, msg, context.getString(R.string.ok), "",
                false, runOnOK, null);
    }

    public static void showDialogConfirmCancel(Context context, String title, String msg,
                                               Runnable runOnConfirm) {
        showDialogPositiveNegative(context, title, msg, context.getString(R.string.confirm),
                context.getString(R.string.cancel), false, runOnConfirm, null);
    }

    public static void showDialogPositiveNegative(Context context, String title, String msg,
                                                  String positive, String negative,
                                                  boolean isCancelable,
                                                  Runnable runOnPositive, Runnable runOnNegative) {
        showDialog3Buttons(context, title, msg, positive, "", negative, isCancelable, runOnPositive,
                null, runOnNegative);
    }

    /**
     * The positive button is always added. Negative and neutral are added only when Util.isEmptyNS
     * rejects their label, and any callback may be null. Where buttons sit on screen follows their
     * positive, negative and neutral roles, not the argument order.
     */
    public static void showDialog3Buttons(Context context, String title, String msg,
                                          String positive, String neutral, String negative,
                                          boolean isCancelable,
                                          Runnable runOnPositive, Runnable runOnNeutral,
                                          Runnable runOnNegative) {
        // The whole dialog is skipped when there is no live Activity to attach it to.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context)
                    .setTitle(title)
                    .setMessage(msg)
                    .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A null callback still lets the tap close the dialog, as AlertDialog
                            // buttons dismiss after their listener.
                            if (runOnPositive != null) {
                                runOnPositive.run();
                            }
                        }
                    })
                    .setCancelable(isCancelable);
            if (!Util.isEmptyNS(negative)) {
                builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (runOnNegative != null) {
                            runOnNegative.run();
                        }
                    }
                });
            }
            if (!Util.isEmptyNS(neutral)) {
                builder.setNeutralButton(neutral, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (runOnNeutral != null) {
                            runOnNeutral.run();
                        }
                    }
                });
            }
            builder.show();
        }
    }

    public static void showInputDialog(Context context, String title, String msg, String hint,
                                       final InputDialogCallback inputDialogCallback) {
        // Same live-Activity guard as showDialog3Buttons.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            final EditText editText = new EditText(context);
            // The hint argument becomes prefilled editable text, not a placeholder, so Submit
            // without typing returns it trimmed.
            editText.setText(hint);

            new MaterialAlertDialogBuilder(context)
                    .setTitle(title)
                    .setMessage(msg)
                    .setView(editText)
                    .setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Surrounding whitespace is removed, so input of only spaces arrives
                            // as an empty string; inputDialogCallback must not be null or Submit
                            // throws.
                            String text = editText.getText().toString().trim();
                            inputDialogCallback.onSubmit(text);
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Do nothing
                        }
                    })
                    .setCancelable(false)
                    .show();
        }
    }
}
