/*
 * Binds OrderActivity's mListView to the list_view view: bind requires that view to be present and
 * casts it into the field, and unbind sets the field back to null.
 */
package com.jalvavan.dutchlady.activity.setting;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.jalvavan.dutchlady.R;

public class OrderActivity$$ViewBinder<T extends OrderActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
    }

    @Override
    public void unbind(T target) {
        target.mListView = null;
    }
}
