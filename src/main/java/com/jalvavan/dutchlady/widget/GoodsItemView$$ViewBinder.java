/*
 * Fills GoodsItemView's four view fields by id through ButterKnife's Finder and routes taps on
 * know_more to the target's onClick. The string given with each lookup names the field or method
 * in the error ButterKnife raises when the view is absent or of the wrong type.
 */
package com.jalvavan.dutchlady.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvavan.dutchlady.R;

public class GoodsItemView$$ViewBinder<T extends GoodsItemView> implements ButterKnife.ViewBinder<T>{
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.product_img, "field 'mImg'");
        target.mImg = finder.castView(view, R.id.product_img, "field 'mImg'");
        view = (View) finder.findRequiredView(source, R.id.product_name, "field 'mName'");
        target.mName = finder.castView(view, R.id.product_name, "field 'mName'");
        view = (View) finder.findRequiredView(source, R.id.applicable_month, "field 'mMonth'");
        target.mMonth = finder.castView(view, R.id.applicable_month, "field 'mMonth'");
        view = (View) finder.findRequiredView(source, R.id.description, "field 'mDescription'");
        target.mDescription = finder.castView(view, R.id.description, "field 'mDescription'");
        view = (View) finder.findRequiredView(source, R.id.know_more, "method 'onClick'");
        // The debouncing listener keeps rapid repeat taps from each reaching onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onClick(v);
                    }
                });
    }

    /**
     * Clears the four fields but leaves the click listener on know_more in place.
     */
    @Override public void unbind(T target) {
        target.mImg = null;
        target.mName = null;
        target.mMonth = null;
        target.mDescription = null;
    }
}
