/*
 * Renders each RequestInfo in a list as one row, showing its rating as stars on a RatingBar and
 * its title in bold in a CheckedTextView. getView reuses the recycled row it is handed and
 * inflates list_request only when there is none.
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

public class RequestListAdapter extends ArrayAdapter<RequestInfo> {

  public RequestListAdapter(Context context, int resource, List<RequestInfo> objects) {
    super(context, resource, objects);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view = convertView;

    // A null convertView means the list has no recycled row to offer, so a new one is inflated.
    // Otherwise the old row is refilled, which keeps scrolling from creating a view per item.
    if (view == null) {
      LayoutInflater inflater = (LayoutInflater) getContext()
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      view = inflater.inflate(R.layout.list_request, null);
    }

    RequestInfo request = getItem(position);
    assert (request != null) : "表示データを取得できませんでした。";

    RatingBar ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
    // setRating takes a float, so an int rating of 3 is shown as 3.0 stars.
    ratingBar.setRating(request.getRating());

    CheckedTextView titleView = (CheckedTextView) view.findViewById(android.R.id.text1);
    titleView.setTypeface(Typeface.DEFAULT_BOLD);
    titleView.setText(request.getTitle());

    return view;
  }
}
