package com.beltedor.rancher;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Non-cancelable alert dialog with a title, icon and message and one OK button that just closes
 * it. newInstance stores the three values in the fragment's arguments bundle, and onCreateDialog
 * reads them back, so they survive the fragment being recreated.
 */
public class TipsDialog extends DialogFragment {

  public static TipsDialog newInstance(CharSequence title, int iconId, CharSequence message) {
    TipsDialog retVal = new TipsDialog();

    Bundle args = new Bundle();
    args.putCharSequence("title", title);
    args.putInt("iconId", iconId);
    args.putCharSequence("message", message);
    retVal.setArguments(args);
    // Back presses and outside touches do not dismiss it, so OK is the only way to close it.
    retVal.setCancelable(false);

    return retVal;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle(getArguments().getCharSequence("title"));
    builder.setIcon(getArguments().getInt("iconId"));
    builder.setMessage(getArguments().getCharSequence("message"));
    // A null listener makes OK simply dismiss the dialog.
    builder.setPositiveButton("OK", null);

    return builder.create();
  }
}
