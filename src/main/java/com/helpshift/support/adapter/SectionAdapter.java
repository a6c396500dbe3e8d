/*
 * Shows a list of sections as single TextView rows, one per list entry in order, with the section
 * title as text and the section id as tag. All rows share the click listener given at
 * construction.
 */
package com.helpshift.support.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.helpshift.R;
import com.helpshift.support.Section;

import java.util.List;

public final class SectionAdapter extends RecyclerView.Adapter {
    private List<Section> sections;
    private View.OnClickListener clickListener;

    public SectionAdapter(List<Section> sections, View.OnClickListener clickListener) {
        this.sections = sections;
        this.clickListener = clickListener;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        final TextView v =
                (TextView) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.hs_simple_recycler_view_item, parent, false);
        // The listener is attached once at creation, and recycled rows keep it because binding
        // only changes text and tag.
        v.setOnClickListener(clickListener);
        SectionViewHolder mvh = new SectionViewHolder(v);
        return mvh;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
        final Section section = sections.get(position);
        sectionViewHolder.textView.setText(section.title);
        // The tag is reset on each bind, so a reused row carries the id of the section it now
        // shows.
        sectionViewHolder.textView.setTag(section.id);
    }

    protected static final class SectionViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public SectionViewHolder(TextView v) {
            super(v);
            this.textView = v;
        }
    }

    @Override
    public final int getItemCount() {
        // The count follows the list's current size, so the list's length decides how many rows
        // are laid out.
        return sections.size();
    }
}
