/*
 * Applies a source picked from the dialog: it closes the dialog, records the position in sourcePo
 * and switches to the source at that index of sourceList.
 */
package com.calrazo.tv.ui;

import android.view.View;
import android.widget.AdapterView;

import com.calrazo.tv.model.DetailVideoSource;

class SourceItemClickListener
  implements AdapterView.OnItemClickListener
{
  final DetailActivity activity;

  SourceItemClickListener(DetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    this.activity.dialog.dismiss();
    // The position is used as an index into sourceList, so the dialog's list must be in the same
    // order.
    this.activity.sourcePo = position;
    this.activity.switchSource((DetailVideoSource)
      this.activity.sourceList.get(position));
  }
}
