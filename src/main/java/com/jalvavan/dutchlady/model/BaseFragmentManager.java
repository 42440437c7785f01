/*
 * Switches the visible fragment inside one container view when the navigation bar selection
 * changes. The constructor adds the first fragment in the list and checks tab 0. Each later
 * selection picks the fragment at the same index, adds it if needed and shows it. It also hides
 * every other fragment the fragment manager holds and removes any that are not in the list. The
 * outgoing and incoming fragments are told through fragemenHide and fragementChoosed before the
 * transaction commits.
 */
package com.jalvavan.dutchlady.model;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.jalvavan.dutchlady.base.BaseFragment;
import com.jalvavan.dutchlady.widget.NavigationBar;

import java.util.ArrayList;
import java.util.List;

public class BaseFragmentManager implements NavigationBar.OnCheckedChangeListener {

	public static final int HOME_PAGE_ID = 0;
	private FragmentActivity mFragmentActivity;
	private List<BaseFragment> mBaseFragments; 
	private int mFragmentContentId;   //仅是fragmentcontent 的 框架view  id
	private BaseFragment mCurrentFragment;    //当前正在呈现的fragement
	private int mCurrentTab = HOME_PAGE_ID;
	
	
	
	/**
	 * The list must be non-empty, and its order must match the navigation bar positions, because
	 * onCheckedChanged indexes it by the checked position.
	 */
	public BaseFragmentManager(FragmentActivity fragmentActivity,
			List<BaseFragment> baseFragments, int fragmentContentId,final NavigationBar navigationBar) {
		super();
		this.mFragmentActivity = fragmentActivity;
		this.mBaseFragments = baseFragments;
		this.mFragmentContentId = fragmentContentId;
		FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.add(mFragmentContentId, baseFragments.get(0));
		//用 commitAllowingStateLoss避免Can't not perform this action after onSaveInstanceState
		ft.commitAllowingStateLoss();
		mCurrentFragment = baseFragments.get(0);
		// This manager is not yet registered as the listener when tab 0 is checked here.
		navigationBar.setChecked(HOME_PAGE_ID);    //默认先显示第一个fragement
		navigationBar.setOnCheckedChangeListener(this);
		
	}

	@Override
	public void onCheckedChanged(NavigationBar navigationBar,
			int checkedPosition) {
		BaseFragment fragment = mBaseFragments.get(checkedPosition);
		this.showFragment(fragment, checkedPosition);
	}

	private void showFragment(BaseFragment destBaseFragment,int currentTab) {
		FragmentManager fragmentManager = mFragmentActivity.getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// Adding is skipped when the target is already current or already added, so a fragment is
		// never added twice.
		if(mCurrentFragment != destBaseFragment && !destBaseFragment.isAdded()) {
			ft.add(mFragmentContentId, destBaseFragment);   //先把它添加进来再 hide/show
		}
		
		// The fragment manager's list can hold null entries, which the loop skips.
		List<Fragment> fragments = mFragmentActivity.getSupportFragmentManager().getFragments();
		List<Fragment> removeFragmentList = new ArrayList<Fragment>();
		Fragment fragment = null;
		for(int i=0,count = fragments.size();i<count;i++) {
			fragment = fragments.get(i);
			if(fragment == destBaseFragment) {
				ft.show(destBaseFragment);
			}
			else if(fragment != null) {
				ft.hide(fragment);
				// Fragments that are not in mBaseFragments are removed in a second loop.
				if(!findFragment(fragment)) {  
					removeFragmentList.add(fragment);
				}
			}
		}
		
		//不在mBaseFragments里面的就remove掉
		for(int i=0,count = removeFragmentList.size();i<count;i++) {
			fragment = removeFragmentList.get(i);
			if(fragment != null) {
				ft.remove(fragment);
			}
		}
		removeFragmentList.clear();
		
		mCurrentTab = currentTab;
		
		//把即将走的Fragent隐藏并把现在的Fragement显示
				mCurrentFragment.fragemenHide();
				mCurrentFragment = destBaseFragment;
				mCurrentFragment.fragementChoosed();
		ft.commitAllowingStateLoss();
		
	}
	
	
	/**
	 * Compares by identity. A null fragment counts as found, so it is never scheduled for removal.
	 */
	private boolean findFragment(Fragment fragment){
		if(fragment != null ){
			for(int i=0,count=mBaseFragments.size();i<count;i++){
				if(fragment == mBaseFragments.get(i)){
					return true;
				}
			}
			return false;
		}
		return true;
	}
	
	
	public BaseFragment getCurrentFragment(){
		return mCurrentFragment;
	}
}
