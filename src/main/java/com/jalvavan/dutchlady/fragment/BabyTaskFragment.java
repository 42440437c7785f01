/*
 * Shows two pages of KnowledgeInfo rows in a ViewPager, each page a ListView with its own adapter,
 * and keeps a two-tab header in step with the selected page in both directions. Every resume, and
 * every pull-to-refresh after a one-second delay routed through MyHandler, requests list type "1"
 * into mTaskList and type "2" into mKnowledgeList through SoapNetworkManager. The success callback
 * replaces the list, flags its first row, shows or hides an empty-state header and notifies the
 * adapter. Pull-to-refresh is enabled only while the list is at its top and no drag is under way
 * on the pager, and each response callback stops the spinner.
 */
package com.jalvavan.dutchlady.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.adapter.ViewPagerAdapter;
import com.jalvavan.dutchlady.base.BaseFragment;
import com.jalvavan.dutchlady.base.BaseResponse;
import com.jalvavan.dutchlady.model.AsyncImageLoader;
import com.jalvavan.dutchlady.model.NetworkCallback;
import com.jalvavan.dutchlady.model.SoapNetworkManager;
import com.jalvavan.dutchlady.model.UserManager;
import com.jalvavan.dutchlady.model.entity.KnowledgeInfo;
import com.jalvavan.dutchlady.widget.ActionBar;
import com.jalvavan.dutchlady.widget.BabyTaskItemView;
import com.jalvavan.dutchlady.widget.KnowledgeItemView;
import com.jalvavan.dutchlady.widget.NoMessageView;
import com.jalvavan.dutchlady.widget.TabView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BabyTaskFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

    @Bind(R.id.tab_view)
    protected TabView mTabView;
    @Bind(R.id.view_pager)
    protected ViewPager mViewPager;
    private ActionBar mActionBar;
    /**
     * Rows of page 0. Each type "1" response replaces this field with a new list, so TaskAdapter
     * reads the field on every call rather than holding its own reference.
     */
    private List<KnowledgeInfo> mTaskList = new ArrayList<KnowledgeInfo>();
    /**
     * Rows of page 1. Each type "2" response replaces this field in the same way, and
     * KnowledgeAdapter reads it on every call.
     */
    private List<KnowledgeInfo> mKnowledgeList = new ArrayList<KnowledgeInfo>();
    private TaskAdapter taskAdapter = new TaskAdapter();
    private KnowledgeAdapter knowledgeAdapter = new KnowledgeAdapter();
    private LayoutInflater mInflater;
    /**
     * Created in onCreateView and handed to every knowledge row. It is cleared and set to null in
     * onDestroy.
     */
    private AsyncImageLoader mAsyncImageLoader;
    /**
     * Wraps both pages. onRefresh starts its spinner, and each request callback stops it.
     */
    private SwipeRefreshLayout refresh_layout;
    /**
     * Handler() binds to the looper of the thread that creates the fragment. The refresh thread
     * uses it to send the requests there.
     */
    private MyHandler handler = new MyHandler();
    /**
     * Empty-state header of the task list, visible only when the last type "1" response had no
     * rows.
     */
    private NoMessageView taskHead;
    /**
     * Empty-state header of the knowledge list, visible only when the last type "2" response had
     * no rows.
     */
    private NoMessageView knowledgeHead;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_baby_task, container, false);
        // The layout is inflated before binding because ButterKnife looks up mTabView and
        // mViewPager in this view, and initTabView and initViewPager use both of them.
        ButterKnife.bind(this, view);
        mInflater = LayoutInflater.from(getActivity());
        initTabView();
        initViewPager(view);
        // Both adapters start with empty lists, so no knowledge row asks for the loader before it
        // is created here.
        mAsyncImageLoader = new AsyncImageLoader();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAsyncImageLoader.clear();
        mAsyncImageLoader = null;
    }

    private void initTabView() {
        // Only the left and right tabs are used, one for each of the two pager pages.
        mTabView.setMiddleTabInvisible();
        mTabView.setLeftTabTitle("亲子任务");
        mTabView.setRightTabTitle("早教内容");
        mTabView.setOnTabClickListener(new TabView.OnTabClickListener() {
            @Override
            public void onTabClick(int index) {
                // Index 0 selects the task page, and any other index selects the knowledge page.
                if (index == 0) {
                    mViewPager.setCurrentItem(0);
                } else {
                    mViewPager.setCurrentItem(1);
                }
            }
        });
        // Starts on the left tab to match the pager's initial page 0.
        mTabView.setTabStyle(TabView.LEFT_TAB);
    }

    @Override
    public int getLayoutId() {
        // onCreateView inflates fragment_baby_task directly, so 0 is returned here.
        return 0;
    }

    @Override
    public int getTabId() {
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("亲子任务fragment");
        // Both lists are reloaded on each resume, so coming back to the screen refreshes them.
        requestSoap("1");
        requestSoap("2");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the analytics page opened in onResume under the same name.
        MobclickAgent.onPageEnd("亲子任务fragment");
    }

    private void initViewPager(View view) {
        refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        refresh_layout.setOnRefreshListener(this);
        //viewpager加view
        ArrayList<View> views = new ArrayList<View>();
        // The add order fixes the page indices: the task list is page 0 and the knowledge list is
        // page 1, as the tab and page listeners assume.
        views.add(initTaskList());
        views.add(initKnowledgeList());
        mViewPager.setAdapter(new ViewPagerAdapter(views));
        // Turns pull-to-refresh off while a finger moves across the pager and back on at lift or
        // cancel, so a drag doesn't start a refresh. Returning false leaves the event to the
        // pager.
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        refresh_layout.setEnabled(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        refresh_layout.setEnabled(false);
                        break;
                }
                return false;
            }
        });
        //viewpager监听器
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Moves the tab highlight when the user swipes between pages.
                if (position == 0) {
                    mTabView.setTabStyle(TabView.LEFT_TAB);
                } else {
                    mTabView.setTabStyle(TabView.RIGHT_TAB);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        refresh_layout.setEnabled(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        refresh_layout.setEnabled(false);
                        break;
                }
                return false;
            }
        });
    }

    private View initTaskList() {
        ListView mListView = (ListView) mInflater.inflate(R.layout.view_list2, null);
        taskHead = (NoMessageView) LayoutInflater.from(getActivity()).inflate(R.layout.view_image, null);
        // The header is added before setAdapter, since older platform ListViews reject
        // addHeaderView once an adapter is set.
        mListView.addHeaderView(taskHead);
        mListView.setAdapter(taskAdapter);
        // The fragment's onScroll decides, for this list, whether pull-to-refresh is allowed.
        mListView.setOnScrollListener(this);
        return mListView;
    }

    private View initKnowledgeList() {
        ListView mListView2 = (ListView) mInflater.inflate(R.layout.view_list2, null);
        knowledgeHead = (NoMessageView) LayoutInflater.from(getActivity()).inflate(R.layout.view_image, null);
        mListView2.addHeaderView(knowledgeHead);
        mListView2.setAdapter(knowledgeAdapter);
        mListView2.setOnScrollListener(this);
        return mListView2;
    }

    private String getBabyId() {
        // The preferences file is named per logged-in member, so getLoginUser must return a user
        // here. baby_id is null if it was never stored, and that null is passed on to the request.
        SharedPreferences shared = getActivity().getSharedPreferences("baby" + UserManager.getInstance().getLoginUser().getMember_id(), Context.MODE_PRIVATE);
        return shared.getString("baby_id", null);
    }

    private void requestSoap(final String type) {
        String baby_id = getBabyId();
        // The type string picks the list: "1" is the task page and "2" is the knowledge page, and
        // the callback branches on the same string.
        SoapNetworkManager.getInstance().queryFosterKnowledgeList(getActivity(), type, baby_id, new NetworkCallback() {
            @Override
            public void onSuccess(String resultCode, BaseResponse response) {
                Gson gson = new Gson();
                if (type != null && type.equals("1")) {
                    mTaskList.clear();
                    // The parsed list replaces the field, so the clear above only empties the old
                    // list object.
                    mTaskList = gson.fromJson(response.msg, new TypeToken<List<KnowledgeInfo>>() {
                    }.getType());
                    if (mTaskList.size() > 0) {
                        // Only the first row carries isFirst, for its item view to read.
                        mTaskList.get(0).isFirst = true;
                        if (taskHead.getVisibility() == View.VISIBLE) {
                            taskHead.setVisibility(View.GONE);
                            // Negative top padding equal to the header's height pulls it out of
                            // sight. For example, a header 200 px tall gets a top padding of -200.
                            taskHead.setPadding(0, -taskHead.getHeight(), 0, 0);
                        }
                    } else {
                        // When there are no rows, the header is shown again and its padding reset.
                        taskHead.setVisibility(View.VISIBLE);
                        taskHead.setPadding(0, 0, 0, 0);
                    }
                    // The adapter reads mTaskList on each call, so notifying is enough to show the
                    // new list.
                    taskAdapter.notifyDataSetChanged();
                } else if (type != null && type.equals("2")) {
                    mKnowledgeList.clear();
                    mKnowledgeList = gson.fromJson(response.msg, new TypeToken<List<KnowledgeInfo>>() {
                    }.getType());
                    if (mKnowledgeList.size() > 0) {
                        mKnowledgeList.get(0).isFirst = true;
                        if (knowledgeHead.getVisibility() == View.VISIBLE) {
                            knowledgeHead.setVisibility(View.GONE);
                            knowledgeHead.setPadding(0, -knowledgeHead.getHeight(), 0, 0);
                        }
                    } else {
                        knowledgeHead.setVisibility(View.VISIBLE);
                        knowledgeHead.setPadding(0, 0, 0, 0);
                    }
                    knowledgeAdapter.notifyDataSetChanged();
                }
                // Both requests end with this call, so the first answer to arrive stops the
                // spinner.
                refresh_layout.setRefreshing(false);
            }

            @Override
            public void onFailed(String resultCode, BaseResponse response) {
                // The server's own message is shown to the user while the fragment is still in
                // its activity.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), response.msg, Toast.LENGTH_SHORT).show();
                }
                refresh_layout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        //下拉刷新的监听事件
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An interrupted sleep only ends the wait early, and the message is still sent
                    // after it.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // When firstVisibleItem is 0, child 0 is the topmost row, so a top edge of 0 means the
        // list is fully scrolled up. A null child means nothing is laid out yet, such as when the
        // list is empty.
        View firstView = view.getChildAt(firstVisibleItem);
        if (firstVisibleItem == 0 && (firstView == null || firstView.getTop() == 0)) {//滑到了第一条数据
            refresh_layout.setEnabled(true);
        } else {
            // Anywhere below the top, a downward pull scrolls the list instead of refreshing.
            refresh_layout.setEnabled(false);
        }
    }

    /**
     * Receives the delayed message that onRefresh sends after its one-second wait.
     */
    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // what == 0 means "refresh due": both pages are requested on this thread, unless the
            // fragment has left its activity meanwhile, and their answers hide the spinner.
            switch (msg.what) {
                case 0:
                    if (getActivity() != null) {
                        requestSoap("1");
                        requestSoap("2");
                    }
                    break;
            }
        }
    }

    /**
     * Supplies page 0 rows. ListView offsets positions for the header, so position indexes mTaskList
     * directly.
     */
    private class TaskAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mTaskList.size();
        }

        @Override
        public Object getItem(int position) {
            return mTaskList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused. Otherwise view_item_baby_task is inflated, and its
            // BabyTaskItemView gets the current info every time.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_baby_task, null);
            }

            KnowledgeInfo info = mTaskList.get(position);
            BabyTaskItemView item = (BabyTaskItemView) convertView.findViewById(R.id.baby_task_item_view);
            item.setKnowledgeInfo(info);
            return convertView;
        }
    }

    /**
     * Supplies page 1 rows from mKnowledgeList, with positions used the same way as in
     * TaskAdapter.
     */
    private class KnowledgeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mKnowledgeList.size();
        }

        @Override
        public Object getItem(int position) {
            return mKnowledgeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_knowledge, null);
            }

            KnowledgeInfo info = mKnowledgeList.get(position);
            KnowledgeItemView item = (KnowledgeItemView) convertView.findViewById(R.id.knowledge_item_view);
            // Every row gets the fragment's single loader, and it is set again each time a row is
            // reused.
            item.setAsyncImageLoader(mAsyncImageLoader);
            item.setKnowledgeInfo(info);
            return convertView;
        }
    }
}
