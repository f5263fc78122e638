/*
 * Shows SimpleAdapter rows with HTML rendered: each text SimpleAdapter would set plainly is parsed
 * by Html.fromHtml and set as spannable. The constructor is private, so only this class creates
 * instances.
 */
package com.hz.card.config;

import android.content.Context;
import android.text.Html;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

public final class HtmlListAdapter extends SimpleAdapter {
  private HtmlListAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
    super(context, data, resource, from, to);
  }

  public final void setViewText(TextView v, String text) {
    v.setText(Html.fromHtml(text), TextView.BufferType.SPANNABLE);
  }
}
