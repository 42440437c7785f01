/*
 * Binds a PhotoTextView's single photo, photo grid and description views by id into its public
 * fields. It fails with the field name if any id is missing from the layout, and unbind clears all
 * three fields back to null.
 */
package com.jalvavan.dutchlady.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.jalvavan.dutchlady.R;

public class PhotoTextView$$ViewBinder<T extends com.jalvavan.dutchlady.widget.PhotoTextView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.single_photo, "field 'mSinglePhotoView'");
    target.mSinglePhotoView = finder.castView(view, R.id.single_photo, "field 'mSinglePhotoView'");
    view = finder.findRequiredView(source, R.id.photo_grid, "field 'mPhotoGridLayout'");
    target.mPhotoGridLayout = finder.castView(view, R.id.photo_grid, "field 'mPhotoGridLayout'");
    view = finder.findRequiredView(source, R.id.description, "field 'mDescriptionView'");
    target.mDescriptionView = finder.castView(view, R.id.description, "field 'mDescriptionView'");
  }

  /**
   * Clears the three references that bind set.
   */
  @Override public void unbind(T target) {
    target.mSinglePhotoView = null;
    target.mPhotoGridLayout = null;
    target.mDescriptionView = null;
  }
}
