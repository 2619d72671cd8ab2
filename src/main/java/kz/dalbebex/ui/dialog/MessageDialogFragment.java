/*
 * The message is stored in the fragment's arguments, so the system can rebuild the same dialog
 * from that Bundle when it recreates the fragment. Create the fragment through newInstance, which
 * puts the message there. The OK handler looks up the host activity when the button is clicked, so
 * the dialog keeps no reference to it.
 */
package kz.dalbebex.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A message with an OK button. The OK button closes the dialog and, when the host activity is an
 * {@link ActionClickListener}, tells it.
 */
public class MessageDialogFragment extends DialogFragment {

    private static final String ARG_MESSAGE = "message";

    public static MessageDialogFragment newInstance(String message) {
        MessageDialogFragment fragment = new MessageDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without arguments, the dialog shows no message text.
        String message = getArguments() != null ? getArguments().getString(ARG_MESSAGE) : null;
        return new AlertDialog.Builder(requireContext())
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // A host that does not implement the interface gets no callback, and the
                    // dialog closes all the same.
                    if (getActivity() instanceof ActionClickListener) {
                        ((ActionClickListener) getActivity()).onOkButtonClick();
                    }
                })
                .create();
    }

    public interface ActionClickListener {

        void onOkButtonClick();
    }
}
