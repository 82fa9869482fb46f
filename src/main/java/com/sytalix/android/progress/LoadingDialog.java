/*
 * A plain dialog that shows the progress layout under the custom progress theme, with no logic of
 * its own.
 */
package com.sytalix.android.progress;

import android.app.Dialog;
import android.content.Context;

import com.sytalix.android.ta00019.R;

public final class LoadingDialog extends Dialog
{
  public LoadingDialog(Context context)
  {
    super(context, R.style.Theme_ProgressDialogEx);
    setContentView(R.layout.progress_dialog);
  }
}
