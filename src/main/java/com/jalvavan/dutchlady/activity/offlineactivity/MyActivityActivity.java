/*
 * Lists the user's offline activities on two pages, those launched and those attended, under a tab
 * strip and inside a pull-to-refresh layout. onCreate binds the views, then sets up the action
 * bar, the tabs and the pager. The pager setup asks the server for both lists, with types "1" and
 * "2", and builds one ListView per page. Each answer replaces the matching list, shows or hides
 * that list's empty-state header, notifies its adapter and sends message 0 to MyHandler to stop
 * the spinner. A pull waits one second on a worker thread, then posts message 1, which requests
 * both lists again.
 */
package com.jalvavan.dutchlady.activity.offlineactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.adapter.ViewPagerAdapter;
import com.jalvavan.dutchlady.base.BaseActivity;
import com.jalvavan.dutchlady.base.BaseResponse;
import com.jalvavan.dutchlady.model.NetworkCallback;
import com.jalvavan.dutchlady.model.SoapNetworkManager;
import com.jalvavan.dutchlady.model.entity.ActivityInfo;
import com.jalvavan.dutchlady.widget.ActionBar;
import com.jalvavan.dutchlady.widget.ActivityAttendItemView;
import com.jalvavan.dutchlady.widget.ActivityLaunchItemView;
import com.jalvavan.dutchlady.widget.NoMessageView;
import com.jalvavan.dutchlady.widget.TabView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyActivityActivity extends BaseActivity implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

    @Bind(R.id.tab_view)
    protected TabView mTabView;

    @Bind(R.id.view_pager)
    protected ViewPager mViewPager;

    /**
     * These are page 0 and page 1 of the pager, in that order, and both are built in
     * initViewPager.
     */
    private ListView mLaunchListView, mAttendListView;

    private ActionBar mActionBar;

    private LayoutInflater mInflater;

    /**
     * Each type "1" answer replaces this whole list. The launch adapter reads the field on every
     * call, so after notifyDataSetChanged it sees the new list.
     */
    private List<ActivityInfo> mLaunchList = new ArrayList<>();

    private List<ActivityInfo> mAttendList = new ArrayList<>();

    /**
     * Empty-state headers that sit above each list and are shown only when that list's answer has
     * no items.
     */
    private NoMessageView mLaunchHead, mAttendHead;

    private LaunchListAdapter mLaunchAdapter = new LaunchListAdapter();

    private AttendListAdapter mAttendAdapter = new AttendListAdapter();

    /**
     * Enabled only while the touched list is scrolled to its top and no horizontal drag is in
     * progress; see onScroll and the pager's touch listener.
     */
    private SwipeRefreshLayout refresh_layout;

    private MyHandler handler = new MyHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_activity);
        ButterKnife.bind(this);
        // init must run before initViewPager, because the list builders inflate through mInflater,
        // which init sets.
        init();
        initTabView();
        initViewPager();
    }

    private void init() {
        mActionBar = (ActionBar) findViewById(R.id.action_bar);
        mActionBar.setTitle("我的活动");
        mActionBar.setFunctionVisible(true);
        mActionBar.setBackVisible(true);
        mActionBar.setOnBackListener(this);//设置返回按钮事件
        mInflater = LayoutInflater.from(this);

    }

    private void initTabView() {
        mTabView = (TabView) findViewById(R.id.tab_view);
        mTabView.setMiddleTabInvisible();
        mTabView.setLeftTabTitle("我发起的");
        mTabView.setRightTabTitle("我参加的");
        mTabView.setOnTabClickListener(new TabView.OnTabClickListener() {
            @Override
            public void onTabClick(int index) {
                // The left tab maps to page 0, and any other index maps to page 1.
                if (index == TabView.LEFT_TAB) {
                    mViewPager.setCurrentItem(0);
                } else {
                    mViewPager.setCurrentItem(1);
                }
            }
        });
        mTabView.setTabStyle(TabView.LEFT_TAB);// 默认为第一个界面
    }

    private void initViewPager() {

        refresh_layout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refresh_layout.setOnRefreshListener(this);
        ArrayList<View> views = new ArrayList<>();

        // The success callbacks use mLaunchHead, mAttendHead and the adapters. The two headers are
        // created by initLaunchList and initAttendList just below.
        requestSoap("1");
        requestSoap("2");

        views.add(initLaunchList());
        views.add(initAttendList());

        mViewPager.setAdapter(new ViewPagerAdapter(views));
        mViewPager.setOnTouchListener(new View.OnTouchListener() {//解决手指滑动viewpage时候，和刷新的冲突问题
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // During a horizontal drag the refresh layout is disabled, so the swipe is not
                // read as a pull; lifting or cancelling enables it again. Returning false lets the
                // pager still handle the event.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        refresh_layout.setEnabled(false);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        refresh_layout.setEnabled(true);
                        break;
                }
                return false;//!!!!!!一定是false
            }
        });


        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight in step with the page after a swipe: page 0 selects the
                // left tab and any other page selects the right tab.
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
                    case MotionEvent.ACTION_MOVE:
                        refresh_layout.setEnabled(false);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        refresh_layout.setEnabled(true);
                        break;
                }
                return false;//!!!!!!一定是false
            }
        });
    }

    private View initLaunchList() {
        mLaunchListView = (ListView) mInflater.inflate(R.layout.view_list2, null);
        mLaunchHead = (NoMessageView) LayoutInflater.from(this).inflate(
                R.layout.view_image, null);
        // The header is added before setAdapter, since ListView on older platforms rejects
        // addHeaderView once an adapter is set. The header also moves adapter positions up by one
        // in the list's callbacks.
        mLaunchListView.addHeaderView(mLaunchHead);
        mLaunchListView.setAdapter(mLaunchAdapter);
        // Both lists share this activity as their scroll listener, so onScroll decides about
        // refresh from whichever list scrolled.
        mLaunchListView.setOnScrollListener(this);
        return mLaunchListView;
    }


    private View initAttendList() {
        mAttendListView = (ListView) mInflater.inflate(R.layout.view_list2, null);
        mAttendHead = (NoMessageView) LayoutInflater.from(this).inflate(
                R.layout.view_image, null);
        mAttendListView.addHeaderView(mAttendHead);
        mAttendListView.setAdapter(mAttendAdapter);
        mAttendListView.setOnScrollListener(this);
        return mAttendListView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("我的活动");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的活动");
    }

    /**
     * Reads mLaunchList at the time of each call and keeps no copy of its own, so the field can be
     * swapped for a new list as long as notifyDataSetChanged follows.
     */
    private class LaunchListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mLaunchList.size();
        }

        @Override
        public Object getItem(int position) {
            return mLaunchList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row keeps its inflated layout; only setActivityInfo is called again with
            // the item at this position.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_activity_launch, null);
            }

            ActivityInfo info = mLaunchList.get(position);
            ActivityLaunchItemView itemView = (ActivityLaunchItemView) convertView.findViewById(R.id.launch_activity_item_view);
            itemView.setActivityInfo(info);

            return convertView;
        }

    }

    /**
     * Works the same way as LaunchListAdapter, but over mAttendList and with the attend row
     * layout.
     */
    private class AttendListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mAttendList.size();
        }

        @Override
        public Object getItem(int position) {
            return mAttendList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_activity_attend, null);
            }
            ActivityInfo info = mAttendList.get(position);
            ActivityAttendItemView itemView = (ActivityAttendItemView) convertView.findViewById(R.id.attend_activity_item_view);
            itemView.setActivityInfo(info);

            return convertView;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent it = new Intent(this, MyAcitivityDetailActivity.class);
        startActivity(it);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // getChildAt takes an index among the visible children, so when firstVisibleItem is 0 this
        // is the topmost row, header included. Refresh is allowed only when that row sits at top 0
        // or no child exists yet. For example, item 0 with a top of -20 disables refresh.
        View firstView = view.getChildAt(firstVisibleItem);
        if (firstVisibleItem == 0 && (firstView == null || firstView.getTop() == 0)) {
            refresh_layout.setEnabled(true);
        } else {
            refresh_layout.setEnabled(false);
        }
    }


    private void requestSoap(final String type) {
        SoapNetworkManager.getInstance().queryCampaignHistory(this,type, new NetworkCallback() {
            @Override
            public void onSuccess(String resultCode, BaseResponse response) {
                Gson gson = new Gson();
                // type chooses which list the answer fills: "1" is launched and "2" is attended.
                // Any other value only stops the spinner.
                if (type != null && type.equals("1")) {
                    mLaunchList.clear();
                    // Gson parses response.msg as a JSON array of ActivityInfo. The TypeToken
                    // keeps the generic element type that a plain List.class would lose.
                    mLaunchList = gson.fromJson(response.msg, new TypeToken<List<ActivityInfo>>() {
                    }.getType());
                    // An empty result shows the header at full size. Otherwise a header that is
                    // visible is hidden and given a negative top padding equal to its height, so a
                    // 300-pixel header gets padding -300 and takes no space.
                    if (mLaunchList.size() == 0) {
                        mLaunchHead.setVisibility(View.VISIBLE);
                        mLaunchHead.setPadding(0,0,0,0);
                    } else if (mLaunchHead.getVisibility() == View.VISIBLE) {
                        mLaunchHead.setVisibility(View.GONE);
                        mLaunchHead.setPadding(0,-mLaunchHead.getHeight(),0,0);
                    }
                    mLaunchAdapter.notifyDataSetChanged();
                } else if (type != null && type.equals("2")) {
                    mAttendList.clear();
                    mAttendList = gson.fromJson(response.msg, new TypeToken<List<ActivityInfo>>() {
                    }.getType());
                    if (mAttendList.size() == 0) {
                        mAttendHead.setVisibility(View.VISIBLE);
                        mAttendHead.setPadding(0,0,0,0);
                    } else if (mAttendHead.getVisibility() == View.VISIBLE) {
                        mAttendHead.setVisibility(View.GONE);
                        mAttendHead.setPadding(0,-mAttendHead.getHeight(),0,0);
                    }
                    mAttendAdapter.notifyDataSetChanged();
                }
                // A pull-to-refresh spinner stops once an answer is in, not when the request goes.
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onFailed(String resultCode, BaseResponse response) {
                // The server's text in response.msg is shown as it is, and then the spinner stops
                // just as on success.
                Toast.makeText(MyActivityActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                handler.sendEmptyMessage(0);
            }
        });
    }


    @Override
    public void onRefresh() {//刷新事件响应，延时1秒后重新请求
        // The wait runs on a new thread so the main thread is not blocked, and message 1 brings
        // the reload back onto MyHandler's thread. An interrupt only cuts the wait short; message
        // 1 is still sent.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(1);
            }
        }).start();
    }


    /**
     * MyHandler is created as a field initializer during activity construction, so it is bound to
     * the main thread's Looper. Message 1, sent by onRefresh, requests both lists there. Message 0,
     * sent by each answer of requestSoap, ends the refresh spinner.
     */
    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Both answers of a reload send 0, so the spinner stops at whichever answer
                    // arrives first.
                    refresh_layout.setRefreshing(false);
                    break;
                case 1:
                    requestSoap("1");
                    requestSoap("2");
                    break;
            }
        }
    }
}
