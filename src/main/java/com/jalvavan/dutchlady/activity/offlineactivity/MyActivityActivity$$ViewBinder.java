/*
 * Binds MyActivityActivity's tab strip and view pager fields from the layout by id, and nulls them
 * in unbind. Both views are required, so the layout must define tab_view and view_pager before the
 * activity's setup code uses them.
 */
package com.jalvavan.dutchlady.activity.offlineactivity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.widget.TabView;

public class MyActivityActivity$$ViewBinder<T extends MyActivityActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab_view, "field 'mTabView'");
    target.mTabView = finder.castView(view, R.id.tab_view, "field 'mTabView'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    target.mTabView = null;
    target.mViewPager = null;
  }
}
