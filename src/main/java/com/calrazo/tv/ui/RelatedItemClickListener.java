/*
 * Opens a new detail screen for the clicked related item and passes its id, its category and this
 * screen's fromPage.
 */
package com.calrazo.tv.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calrazo.tv.model.VideoDetailExtData;
import com.calrazo.tv.utils.NetworkUtils;

class RelatedItemClickListener
  implements AdapterView.OnItemClickListener
{
  final DetailActivity activity;

  RelatedItemClickListener(DetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // The click does nothing without network, without an adapter or item list, or when the item at
    // that position is null.
    if (!NetworkUtils.isNetworkAvailable(this.activity, null)) {
      return;
    }
    if ((this.activity.extAdapter == null) || (this.activity.extAdapter.getItems() == null))
    {
      return;
    }
    VideoDetailExtData item = 
      (VideoDetailExtData)this.activity.extAdapter.getItems().get(position);
    if (item == null) {
      return;
    }
    Intent intent = new Intent();
    intent.setClass(this.activity, DetailActivity.class);
    // These keys must match the ones the started DetailActivity reads its input from.
    intent.putExtra("id", item.getId());
    intent.putExtra("cat", item.getCat());
    intent.putExtra("fp", this.activity.fromPage);
    this.activity.startActivity(intent);
  }
}
