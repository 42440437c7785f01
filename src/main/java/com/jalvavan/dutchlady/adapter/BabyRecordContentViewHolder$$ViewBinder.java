/*
 * Generated binding that looks up the four views of a record row by id, stores them in the
 * holder's fields, and clears them again on unbind.
 */
package com.jalvavan.dutchlady.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.widget.RecordContentLayout;

public class BabyRecordContentViewHolder$$ViewBinder<T extends BabyRecordContentViewHolder>
    implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is missing from the
    // row layout; castView converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.dateLayout, "field 'mDateLayout'");
    target.mDateLayout = view;
    view = finder.findRequiredView(source, R.id.date, "field 'mDateTextView'");
    target.mDateTextView = finder.castView(view, R.id.date, "field 'mDateTextView'");
    view = finder.findRequiredView(source, R.id.week_or_range, "field 'mWeekOrRangeTextView'");
    target.mWeekOrRangeTextView =
        finder.castView(view, R.id.week_or_range, "field 'mWeekOrRangeTextView'");
    view = finder.findRequiredView(source, R.id.view_baby_info_content, "field 'mRecordContentLayout'");
    target.mRecordContentLayout =
        finder.castView(view, R.id.view_baby_info_content, "field 'mRecordContentLayout'");
  }

  @Override public void unbind(T target) {
    // Dropping the references lets the row's views be released.
    target.mDateLayout = null;
    target.mDateTextView = null;
    target.mWeekOrRangeTextView = null;
    target.mRecordContentLayout = null;
  }
}
