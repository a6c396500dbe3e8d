/*
 * Shows a list of FAQs in a RecyclerView as single TextView rows, one row per list entry, in list
 * order. Each row gets the FAQ title as its text and the FAQ id as its tag, and every row shares
 * the one click listener passed in.
 */
package com.helpshift.support.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.helpshift.R;
import com.helpshift.support.Faq;

import java.util.List;

public final class FaqAdapter extends RecyclerView.Adapter {
    private List<Faq> faqs;
    private View.OnClickListener clickListener;

    public FaqAdapter(List<Faq> faqs, View.OnClickListener clickListener) {
        this.faqs = faqs;
        this.clickListener = clickListener;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        final TextView v =
                (TextView) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.hs_simple_recycler_view_item, parent, false);
        // The listener is attached once when the view is created, so recycled rows keep it without
        // being rebound.
        v.setOnClickListener(clickListener);
        FaqAdapter.FaqViewHolder mvh = new FaqAdapter.FaqViewHolder(v);
        return mvh;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FaqViewHolder faqViewHolder = (FaqAdapter.FaqViewHolder) holder;
        final Faq faq = faqs.get(position);
        faqViewHolder.textView.setText(faq.title);
        // The tag is reset on every bind so that a recycled row never carries the id of the FAQ it
        // showed before.
        faqViewHolder.textView.setTag(faq.id);
    }

    protected static final class FaqViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public FaqViewHolder(TextView v) {
            super(v);
            this.textView = v;
        }
    }

    @Override
    public final int getItemCount() {
        return faqs.size();
    }
}
