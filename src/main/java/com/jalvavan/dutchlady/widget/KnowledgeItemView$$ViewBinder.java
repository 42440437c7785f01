/*
 * Fills the view fields of a KnowledgeItemView from a view hierarchy, and clears them again. bind
 * looks up each id with the finder, casts it where the field is a typed view, and assigns it
 * straight into the target's protected fields, which is why the class sits in the same package.
 * unbind sets the same five fields back to null.
 */
package com.jalvavan.dutchlady.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvavan.dutchlady.R;

public class KnowledgeItemView$$ViewBinder<T extends KnowledgeItemView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given field description if the id is missing, so the
        // layout must hold all five ids.
        view = finder.findRequiredView(source, R.id.review_date, "field 'mDate'");
        target.mDate = finder.castView(view, R.id.review_date, "field 'mDate'");
        view = finder.findRequiredView(source, R.id.activity_name, "field 'mName'");
        target.mName = finder.castView(view, R.id.activity_name, "field 'mName'");
        view = finder.findRequiredView(source, R.id.activity_content, "field 'mContent'");
        target.mContent = finder.castView(view, R.id.activity_content, "field 'mContent'");
        view = finder.findRequiredView(source, R.id.activity_img, "field 'mImage'");
        target.mImage = finder.castView(view, R.id.activity_img, "field 'mImage'");
        view = finder.findRequiredView(source, R.id.head_line, "field 'mHeadLine'");
        target.mHeadLine = view;
    }

    @Override
    public void unbind(T target) {
        target.mDate = null;
        target.mName = null;
        target.mContent = null;
        target.mImage = null;
        target.mHeadLine = null;
    }
}
