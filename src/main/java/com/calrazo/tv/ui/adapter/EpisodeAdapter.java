/*
 * Binds EpisodeVideo entries to grid cells showing the episode number, an enabled or disabled
 * style, a selected icon and a new badge. The list comes from the constructor or from setEpisodes,
 * which also notifies the view. setSelectedEpisode only stores the number, so the list must be
 * redrawn for the icon to move. Cells are recycled through an EpisodeHolder held in the view's
 * tag, which is why every style is set in both branches.
 */
package com.calrazo.tv.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrazo.tv.ColorRes;
import com.calrazo.tv.DrawableRes;
import com.calrazo.tv.LayoutRes;
import com.calrazo.tv.ViewIds;
import com.calrazo.tv.DimenRes;
import com.calrazo.tv.model.EpisodeVideo;

import java.util.ArrayList;
import java.util.List;

public class EpisodeAdapter extends BaseAdapter {

    private Context context;

    private List<EpisodeVideo> episodes;

    /**
     * Holds an episode number, not a list position; getView compares it with each item's
     * getEpisode().
     */
    private int selectedEpisode;

    /**
     * Keeps the caller's list object itself, so a later setEpisodes clears and refills that same
     * list.
     */
    public EpisodeAdapter(Context ctx, List<EpisodeVideo> list) {
        context = ctx;
        episodes = list;
    }

    public void setEpisodes(List<EpisodeVideo> list) {
        if (episodes == null) {
            episodes = new ArrayList<EpisodeVideo>();
        }
        // Copied first, so the adapter's own list can be passed back in.
        List<EpisodeVideo> contents = new ArrayList<EpisodeVideo>(list);
        episodes.clear();
        episodes.addAll(contents);
        notifyDataSetChanged();
    }

    public void setSelectedEpisode(int selIndex) {
        selectedEpisode = selIndex;
    }

    public List<EpisodeVideo> getEpisodes() {
        return episodes;
    }

    @Override
    public int getCount() {
        return episodes != null ? episodes.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return episodes != null ? episodes.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        EpisodeHolder holder = null;

        if (convertView == null) {
            holder = new EpisodeHolder();
            convertView = LayoutInflater.from(context).inflate(LayoutRes.episodeItem, null);
            holder.layout = (RelativeLayout) convertView.findViewById(ViewIds.episodeLayout);
            holder.newBadge = (ImageView) convertView.findViewById(ViewIds.episodeNewBadge);
            holder.episodeView = (TextView) convertView.findViewById(ViewIds.episodeText);

            convertView.setTag(holder);
        } else {
            holder = (EpisodeHolder) convertView.getTag();
        }

        EpisodeVideo item = episodes.get(position);
        if (item != null) {
            holder.episodeView.setText(item.getEpisode() + " 集");
            // Numbers above 999 need four or more digits, so episode 1000 uses the textView3
            // dimension while 999 uses textView4; getDimension returns pixels, hence
            // COMPLEX_UNIT_PX.
            if(item.getEpisode()>999){
            	holder.episodeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(DimenRes.textView3));
            }else{
            	holder.episodeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(DimenRes.textView4));
            }
            // The holder keeps the enable flag of the item from the latest bind.
            holder.enabled = item.isEnable();
            holder.episodeView.setBackgroundResource(holder.enabled ? DrawableRes.episodeEnabledBg : DrawableRes.episodeDisabledBg);
            holder.episodeView.setTextColor(holder.enabled ?
                    context.getResources().getColor(ColorRes.enabledTextColor) : context.getResources()
                            .getColor(ColorRes.disabledTextColor));
            
            // Example: with selectedEpisode 5, only the cell whose item has episode 5 shows the
            // icon, whatever its position; the else branch clears an icon left on a recycled cell.
            if (item.getEpisode() == selectedEpisode) {
                holder.episodeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableRes.episodeSelectedIcon, 0);
            } else {
                holder.episodeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            if (item.isNew()) {
                holder.newBadge.setVisibility(View.VISIBLE);
            } else {
                holder.newBadge.setVisibility(View.GONE);
            }
        }
        return convertView;
    }
}
