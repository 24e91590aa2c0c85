/*
 * Builds either a transparent progress-spinner dialog or a confirmation alert from the fragment's
 * argument bundle, and reports button presses back to the host. Callers must set the arguments,
 * under the ARG_* keys, before the dialog is created; the message type is stored as an enum
 * ordinal and defaults to confirmation. The host becomes the listener at attach time if it
 * implements Interaction, and the listener is cleared at detach. A button press is reported only
 * while a listener is set, but it always dismisses the dialog. Neither dialog closes on a touch
 * outside it.
 */
package com.selrator;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.selrator.maincontroller.R;

public class GenericDialogFragment extends DialogFragment {
    /**
     * Stored in the arguments by ordinal, so reordering these constants changes how existing
     * bundles are read.
     */
    public enum MessageType {
        CONFIRMATION,
        PROGRESS
    }

    /**
     * Each key is prefixed with the class name so it cannot collide with other entries in a shared
     * bundle.
     */
    public static final String ARG_TITLE = GenericDialogFragment.class.getName() + ".arg_title";
    public static final String ARG_MESSAGE = GenericDialogFragment.class.getName() + ".arg_msg";
    public static final String ARG_ACTION_POSITIVE = GenericDialogFragment.class.getName() + ".arg_action_pos";
    public static final String ARG_ACTION_NEGATIVE = GenericDialogFragment.class.getName() + ".arg_action_neg";
    /**
     * Returned unchanged with every button event so a host showing several dialogs can tell them
     * apart; reads as 0 when absent.
     */
    public static final String ARG_ACTION_REQ_CODE = GenericDialogFragment.class.getName() + ".arg_action_req_code";
    public static final String ARG_MESSAGE_TYPE = GenericDialogFragment.class.getName() + ".arg_msg_type";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host that does not implement Interaction leaves the listener null, and button presses
        // then only dismiss.
        if (context instanceof Interaction) {
            listener = (Interaction) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Cleared so the fragment holds no reference to a detached host; click handlers check for
        // null before calling it.
        listener = null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Same assignment as the Context variant; running both leaves the same listener.
        if (activity instanceof Interaction) {
            listener = (Interaction) activity;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog result;
        Bundle args = getArguments();
        if (args == null) {
            throw new IllegalArgumentException("No arguments to construct dialog! Use newInstance(...) to construct dialog.");
        }

        Activity activity = getActivity();
        if (activity == null) {
            result = null;
        } else {
            // A missing type key falls back to ordinal 0, which is CONFIRMATION.
            MessageType type = MessageType.values()[args.getInt(ARG_MESSAGE_TYPE, MessageType.CONFIRMATION.ordinal())];
            if (type == MessageType.PROGRESS) {
                // Shown with no title or message, then its content is swapped for a custom layout
                // on a transparent window so only the progress bar is visible.
                ProgressDialog progress = ProgressDialog.show(activity, null, null);
                progress.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                progress.setContentView(R.layout.progress_bar);
                progress.setCanceledOnTouchOutside(false); // this is for non-cancelable dialog
                result = progress;

            } else if (type == MessageType.CONFIRMATION) {
                String title = args.getString(ARG_TITLE);
                String message = args.getString(ARG_MESSAGE);
                // Declared final so the anonymous click handlers below can capture them.
                final String positive = args.getString(ARG_ACTION_POSITIVE);
                final String negative = args.getString(ARG_ACTION_NEGATIVE);
                final int reqCode = args.getInt(ARG_ACTION_REQ_CODE);

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // Empty or null title and message are left out rather than shown blank.
                if (!TextUtils.isEmpty(title)) {
                    builder.setTitle(title);
                }
                if (!TextUtils.isEmpty(message)) {
                    builder.setMessage(message);
                }
                if (!TextUtils.isEmpty(positive)) {
                    builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The field is read at click time, so the handler uses whichever
                            // listener is attached when the button is pressed.
                            Interaction listener = GenericDialogFragment.this.listener;
                            if (listener != null) {
                                listener.onDialogFragmentConfirmationEvent(positive, reqCode);
                            }
                            GenericDialogFragment.this.dismiss();
                        }
                    });
                }
                // A negative button is added when negative text is given, or when both texts are
                // empty so the dialog still has a way to close. For example, positive "OK" with no
                // negative text gives a single OK button, while two empty texts give one "Close"
                // button that reports the action "Close".
                if (!TextUtils.isEmpty(negative) || TextUtils.isEmpty(positive) && TextUtils.isEmpty(negative)) {
                    String string = negative;
                    if (TextUtils.isEmpty(positive) && TextUtils.isEmpty(negative)) {
                        string = "Close";
                    }
                    final String negativeAction = string;
                    builder.setNegativeButton(negativeAction, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Interaction listener = GenericDialogFragment.this.listener;
                            if (listener != null) {
                                listener.onDialogFragmentConfirmationEvent(negativeAction, reqCode);
                            }
                            GenericDialogFragment.this.dismiss();
                        }
                    });
                }

                AlertDialog alertDlg = builder.create();
                alertDlg.setCanceledOnTouchOutside(false); // this is for non-cancelable dialog
                result = alertDlg;

            } else {
                result = null;
            }
        }

        return result;
    }

    public Interaction listener;

    public interface Interaction {
        /**
         * The action is the button label that was pressed, not an identifier.
         */
        void onDialogFragmentConfirmationEvent(String action, int reqCode);
    }

}
