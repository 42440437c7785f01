/*
 * Shows the logged-in user's buy and action point totals and a pull-to-refresh list of point
 * records fetched over SOAP. onFinishInflate runs initRes, initCustomerBasicInfoView and
 * initViewPager in that order, because the inflater and the text views must exist before the pager
 * builds its list page and before setCustomerInfo writes to them. requestSoap replaces mPointList
 * with the server's records and sorts them by type into mBuyPointList, shown through
 * mBuyPointAdapter, and mActionPointList. A refresh gesture goes through a worker thread and
 * MyHandler back to requestSoap. The touch and scroll listeners turn the SwipeRefreshLayout on
 * only when no drag is under way and the list is at its top.
 */
package com.jalvavan.dutchlady.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.adapter.ListView3Adapter;
import com.jalvavan.dutchlady.adapter.ViewPagerAdapter;
import com.jalvavan.dutchlady.base.BaseResponse;
import com.jalvavan.dutchlady.model.NetworkCallback;
import com.jalvavan.dutchlady.model.SoapNetworkManager;
import com.jalvavan.dutchlady.model.UserManager;
import com.jalvavan.dutchlady.model.entity.BuyPoint;
import com.jalvavan.dutchlady.model.entity.CustomerInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CustomerInfoView extends LinearLayout implements SwipeRefreshLayout.OnRefreshListener,
        AbsListView.OnScrollListener {
    /**
     * Only the two-argument constructor sets this, and its cast requires the context to be an
     * Activity. It is the context for the request and for the failure toast.
     */
    public Activity activity;
    private ViewPager mViewPager;
    private TextView mActionPoints;
    private TextView mBuyPoints;
    private TextView mValidBuyPointsText;
    private ListView3Adapter mBuyPointAdapter;
    private LayoutInflater mInflater;

    private String mDeadLineNumTextFormat;

    private String mDeadLineTextFormat;

    private String mLeftBuyPointTextFormat;

    private String mTotalBuyPointTextFormat;

    private String mMobile;

    private SwipeRefreshLayout refresh_layout;

    /**
     * mPointList holds the last parsed response. The other two lists are rebuilt from it by type
     * on each successful request.
     */
    private List<BuyPoint> mPointList = new ArrayList<BuyPoint>();
    private List<BuyPoint> mBuyPointList = new ArrayList<BuyPoint>();
    private List<BuyPoint> mActionPointList = new ArrayList<BuyPoint>();
    private boolean mIsBuyPointListRequest;
    private boolean mIsBuyActionPointsListRequest;
    private int mBuyPointsListPage = 1;
    private int mBuyActionPointsListPage = 1;
    private long mOneDayMills = 86400000;
    private SimpleDateFormat mSimpleDateFormat;

    public CustomerInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomerInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initRes();
        initCustomerBasicInfoView();
        initViewPager();
    }

    /**
     * Must run after inflation, because mValidBuyPointsText is found in onFinishInflate. The
     * parsed birthday is not kept; a parse failure is printed and the method carries on. The valid
     * points text then shows customerInfo.points, and the paging state is reset.
     */
    public void setCustomerInfo(CustomerInfo customerInfo) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(getContext()
                    .getString(R.string.date_simple_fromat));
            simpleDateFormat.parse(customerInfo.birthday);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mValidBuyPointsText.setText(customerInfo.points);
        resetViewData();
    }

    private void resetViewData() {
        mBuyPointsListPage = 1;
        mBuyActionPointsListPage = 1;
        mIsBuyPointListRequest = false;
        mIsBuyActionPointsListRequest = false;
    }

    /**
     * Runs first because initBuyPointsDetailList inflates its ListView with mInflater.
     */
    private void initRes() {
        mInflater = LayoutInflater.from(getContext());
        mDeadLineNumTextFormat = getContext().getString(R.string.deadline_num_text_format);
        mDeadLineTextFormat = getContext().getString(R.string.deadline_text_format);
        mLeftBuyPointTextFormat = getContext().getString(R.string.left_point_text_format);
        mTotalBuyPointTextFormat = getContext().getString(R.string.total_point_text_format);
        mSimpleDateFormat = new SimpleDateFormat(getContext().getString(R.string.date_simple_fromat));
    }

    private void initCustomerBasicInfoView() {
        mValidBuyPointsText = (TextView) findViewById(R.id.valid_buy_points);

        mBuyPoints = (TextView) findViewById(R.id.valid_buy_points_value);
        // Shows the text before the first '.', so a value printing as 120.5 shows 120. A string
        // with no '.' makes indexOf return -1 and substring throw. A logged-in user must be
        // present in UserManager.
        String buy = "" + UserManager.getInstance().getLoginUser().getCurrent_points();
        mBuyPoints.setText(buy.substring(0, buy.indexOf(".")));
        mActionPoints = (TextView) findViewById(R.id.valid_action_points_value);
        String action = "" + UserManager.getInstance().getLoginUser().getAction_points();
        mActionPoints.setText(action.substring(0, action.indexOf(".")));




    }

    private void initViewPager() {

        // refresh_layout must be found before the listeners below, onScroll or MyHandler use it.
        refresh_layout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);

        refresh_layout.setOnRefreshListener(this);

        mViewPager = (ViewPager) findViewById(R.id.view_pager);

        ArrayList<View> views = new ArrayList<View>();

        // The success callback calls notifyDataSetChanged on mBuyPointAdapter, which is only
        // created by initBuyPointsDetailList just below.
        requestSoap();

        views.add(initBuyPointsDetailList());

        // The pager holds a single page, the buy point list.
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(views);
        mViewPager.setAdapter(viewPagerAdapter);

        // Returning false leaves the event to the ViewPager. Refresh is switched off while a
        // finger moves, so a horizontal swipe is not taken as a pull to refresh, and switched back
        // on when the finger lifts or the gesture is cancelled.
        mViewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        //  设置SwipeRefreshLayout可以刷新
                        refresh_layout.setEnabled(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //  设置SwipeRefreshLayout不可以刷新
                        refresh_layout.setEnabled(false);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // A View keeps one OnTouchListener, so this one replaces the listener set above; both
        // behave the same.
        mViewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        //  设置SwipeRefreshLayout可以刷新
                        refresh_layout.setEnabled(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //  设置SwipeRefreshLayout不可以刷新
                        refresh_layout.setEnabled(false);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Results arrive through the callback. The lists change only on success, and a failure only
     * shows response.msg in a toast.
     */
    private void requestSoap() {

        SoapNetworkManager.getInstance().getMemberPointList(activity, new NetworkCallback() {
            @Override
            public void onSuccess(String action, BaseResponse response) {
                Gson gson = new Gson();
                // All three lists are emptied first, so records from an earlier response never mix
                // with the new ones.
                mPointList.clear();
                mBuyPointList.clear();
                mActionPointList.clear();
                // mPointList is replaced by the parsed list rather than filled, and every entry
                // needs a non-null type. Type "1" goes to the buy list that mBuyPointAdapter shows
                // and type "2" to the action list. Any other type is dropped.
                mPointList = gson.fromJson(response.msg,new TypeToken<List<BuyPoint>>(){}.getType());

                for (int i = 0; i < mPointList.size(); i++) {

                    if (mPointList.get(i).type.equals("1")) {
                        mBuyPointList.add(mPointList.get(i));
                    }else if (mPointList.get(i).type.equals("2")){
                        mActionPointList.add(mPointList.get(i));
                    }
                }

                mBuyPointAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(String action, BaseResponse response) {
                Toast.makeText(activity, response.msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private View initBuyPointsDetailList() {
        // Passing null as parent inflates the list without layout params from a container; the
        // ViewPagerAdapter then places it.
        ListView listView = (ListView)mInflater.inflate(R.layout.view_list, null);

        // The adapter is built on mBuyPointList, the list that requestSoap refills. This view is
        // registered as the scroll listener so that onScroll can gate pull to refresh.
        mBuyPointAdapter = new ListView3Adapter(mBuyPointList,getContext());

        listView.setAdapter(mBuyPointAdapter);
        listView.setOnScrollListener(this);
        return listView;
    }


    /**
     * Sleeps one second on a worker thread, then posts message 0, which starts the request on
     * the main thread and stops the spinner without waiting for the response.
     */
    public void onRefresh() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // An interrupt only prints the trace, and the message is still sent.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // 返回刷新完毕信息
                handler.sendEmptyMessage(0);
            }
        }).start();
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // 列表位于顶部时才允许下拉刷新
        View firstView = view.getChildAt(firstVisibleItem);
        // Example: firstVisibleItem 0 with the top row at 0 enables refresh. The same row scrolled
        // up by a few pixels, or any later first row, disables it. An empty list has no child and
        // counts as being at the top.
        if (firstVisibleItem == 0 && (firstView == null || firstView.getTop() == 0)) {
            refresh_layout.setEnabled(true);
        } else {
            refresh_layout.setEnabled(false);
        }
    }

    /**
     * The no-argument Handler uses the looper of the thread that builds this view, so
     * the request and setRefreshing run on that thread, not on the refresh worker.
     */
    private MyHandler handler = new MyHandler();

    /**
     * Only what 0 is handled; any other message is ignored.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    requestSoap();
                    refresh_layout.setRefreshing(false);
                    break;
            }
        }
    }

}
