/*
 * Binds RadioItem rows into the radio_item layout, hiding the details line when an item has none
 * and showing the checkmark only on selected items.
 */
package com.soltator.checkout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

final class RadioItemAdapter extends ArrayAdapter<RadioItem> {

  private LayoutInflater inflater;

  RadioItemAdapter(Context context, List<RadioItem> objects) {
    super(context, R.layout.radio_item, objects);
    // The inflater is fetched once here and reused for every new row.
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  /**
   * Holds a row's child views in the row's tag, so recycled rows skip the findViewById lookups.
   */
  static final class ViewHolder {
    public ImageView checkmark;
    public TextView title;
    public TextView details;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.radio_item, parent, false);
      holder = new ViewHolder();
      holder.checkmark = (ImageView) convertView.findViewById(R.id.checkmark);
      holder.title = (TextView) convertView.findViewById(R.id.title);
      holder.details = (TextView) convertView.findViewById(R.id.details);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    RadioItem item = getItem(position);
    if (item != null) {
      holder.title.setText(item.titleRes);
      // Visibility is set on both branches because a recycled row keeps the state of whichever
      // item it showed last.
      if (item.detailsRes == null) {
        holder.details.setVisibility(View.GONE);
      } else {
        holder.details.setVisibility(View.VISIBLE);
        holder.details.setText(item.detailsRes);
      }
      // The checkmark is also reset for every bind, so a recycled row never shows a stale
      // selection.
      holder.checkmark.setVisibility(item.selected ? View.VISIBLE : View.GONE);
    }
    return convertView;
  }
}
