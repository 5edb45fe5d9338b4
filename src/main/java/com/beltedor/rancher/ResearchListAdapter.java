/*
 * Renders each ResearchInfo in a list as one row, showing its rating as stars and its title in
 * bold in a CheckedTextView, which shows the row's checked state in single-choice lists. getView
 * reuses the recycled row it is handed and inflates list_research only when there is none.
 */
package com.beltedor.rancher;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.RatingBar;

import java.util.List;

public class ResearchListAdapter extends ArrayAdapter<ResearchInfo> {

  public ResearchListAdapter(Context context, int resource, List<ResearchInfo> objects) {
    super(context, resource, objects);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view = convertView;

    // A null convertView means nothing can be recycled, so a row is inflated. Otherwise the old
    // row's views are refilled for the new position.
    if (view == null) {
      LayoutInflater inflater = (LayoutInflater) getContext()
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      view = inflater.inflate(R.layout.list_research, null);
    }

    ResearchInfo research = getItem(position);
    assert (research != null) : "表示データを取得できませんでした。";

    RatingBar ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
    // The int rating is widened to float, e.g. 4 is shown as 4.0 stars.
    ratingBar.setRating(research.getRating());

    CheckedTextView titleView = (CheckedTextView) view.findViewById(android.R.id.text1);
    titleView.setTypeface(Typeface.DEFAULT_BOLD);
    titleView.setText(research.getTitle());

    return view;
  }
}
