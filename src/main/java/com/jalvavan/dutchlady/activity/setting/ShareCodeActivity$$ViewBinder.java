/*
 * Binds the activity's tab strip and pager fields to the views with ids tab_view and view_pager,
 * and fails with an error naming the field if either view is absent.
 */
package com.jalvavan.dutchlady.activity.setting;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.widget.TabView;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class ShareCodeActivity$$ViewBinder<T extends com.jalvavan.dutchlady.activity.setting.ShareCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab_view, "field 'mTabView'");
    target.mTabView = finder.castView(view, R.id.tab_view, "field 'mTabView'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
  }

  /**
   * Setting both fields to null drops the activity's references to the views once it is unbound.
   */
  @Override public void unbind(T target) {
    target.mTabView = null;
    target.mViewPager = null;
  }
}
