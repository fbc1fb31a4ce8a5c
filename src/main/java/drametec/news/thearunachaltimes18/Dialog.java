/*
 * Shows a two-button AlertDialog whose title, message and button labels come from the fragment
 * arguments "header", "body", "positive" and "negative", and hands each button press to the
 * hosting context. onAttach must run before any click, because it stores the host cast to
 * NoticeDialogListener. Each callback receives this fragment itself, so a host that shows several
 * dialogs can tell which one answered.
 */
package drametec.news.thearunachaltimes18;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A question with two answers. Its arguments give the header, body, positive and negative texts;
 * the answer goes to the hosting activity, which implements NoticeDialogListener.
 */
public class Dialog extends DialogFragment {

    public interface NoticeDialogListener {
        void onDialogPositiveClick(DialogFragment dialog);

        void onDialogNegativeClick(DialogFragment dialog);
    }

    NoticeDialogListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement NoticeDialogListener fails here with ClassCastException
        // as soon as the dialog attaches.
        listener = (NoticeDialogListener) context;
    }

    @Override
    public android.app.Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments must be set before the dialog is shown, since the builder reads all four
        // strings from them.
        Bundle args = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(args.getString("header"))
                .setMessage(args.getString("body"))
                .setPositiveButton(args.getString("positive"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        listener.onDialogPositiveClick(Dialog.this);
                    }
                })
                .setNegativeButton(args.getString("negative"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        listener.onDialogNegativeClick(Dialog.this);
                    }
                });
        return builder.create();
    }
}
