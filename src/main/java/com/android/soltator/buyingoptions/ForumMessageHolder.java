/*
 * Holds the views of one forum message row for a RecyclerView: an image, a user type icon, the
 * message and created texts, and a separator. The constructor looks each one up once, so binding
 * code can reuse them.
 */
package com.android.soltator.buyingoptions;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import soltator.web.app.R;

public final class ForumMessageHolder extends RecyclerView.ViewHolder {
    public final ImageView image;
    public final TextView message;
    public final TextView created;
    public final View separator;
    public final ImageView userType;

    /**
     * All lookups search the view passed in.
     */
    public ForumMessageHolder(View view) {
        // super must run first; it stores the view as itemView.
        super(view);
        this.image = (ImageView) view.findViewById(R.id.image);
        this.userType = (ImageView) view.findViewById(soltator.web.app.R.id.user_type);
        this.message = (TextView) view.findViewById(R.id.message);
        this.created = (TextView) view.findViewById(soltator.web.app.R.id.created);
        this.separator = view.findViewById(R.id.separator);
    }
}
