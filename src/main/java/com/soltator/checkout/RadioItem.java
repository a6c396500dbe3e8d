/*
 * One selectable row: a title string resource, an optional details resource and a selected flag.
 */
package com.soltator.checkout;

final class RadioItem {

  public boolean selected;
  int titleRes;
  Integer detailsRes;

  public RadioItem(int titleRes, boolean selected) {
    // The public constructor leaves details null, so that row shows a title only.
    this(titleRes, null, selected);
  }

  RadioItem(int titleRes, Integer detailsRes, boolean selected) {
    this.titleRes = titleRes;
    this.detailsRes = detailsRes;
    this.selected = selected;
  }
}
