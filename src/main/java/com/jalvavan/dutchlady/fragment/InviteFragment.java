/*
 * Shows a paged list of invitation and review notices loaded with queryNotice, using the notice
 * type held in INVITE_MESSAGE. Each non-empty reply appends its rows and advances mPage. onResume
 * calls reRequestSoap, which clears the list and starts again from page 1. A scroll that stops at
 * the bottom asks for the next page while mUpdate is true. A footer spinner shows while more pages
 * may follow, and a header view serves as the empty state on page 1; when a row reports an invite
 * action, the list reloads and the OnCountChangedListener is told.
 */
package com.jalvavan.dutchlady.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.base.BaseFragment;
import com.jalvavan.dutchlady.base.BaseResponse;
import com.jalvavan.dutchlady.model.NetworkCallback;
import com.jalvavan.dutchlady.model.SoapNetworkManager;
import com.jalvavan.dutchlady.model.entity.InviteInfo;
import com.jalvavan.dutchlady.widget.InviteItemView;
import com.jalvavan.dutchlady.widget.NoMessageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class InviteFragment extends BaseFragment implements
        AbsListView.OnScrollListener {
    private View mProgress;
    private ListView mListView;
    private List<InviteInfo> mInviteList = new ArrayList<>();
    private MyListAdapter myListAdapter;
    /**
     * Next page to request. It starts at 1 and is raised only after a non-empty reply, so a failed
     * or empty page is asked for again.
     */
    private int mPage = 1;
    /**
     * Last visible list position, counting the header as position 0. It is set in onScroll and
     * read in onScrollStateChanged.
     */
    private int mLastItem = 0;
    /**
     * Cleared when a reply has no data, which stops scroll loading until reRequestSoap sets it
     * again.
     */
    private boolean mUpdate = true;
    private String INVITE_MESSAGE = "2";
    private NoMessageView head;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_list2, container, false);
        ButterKnife.bind(this, view);
        myListAdapter = new MyListAdapter();
        mProgress = LayoutInflater.from(getContext()).inflate(R.layout.listview_progress, null);
        mListView = (ListView) view.findViewById(R.id.list_view);
        // The footer and header are added before setAdapter. With the header at position 0, the
        // data rows sit at positions 1 to getCount().
        mListView.addFooterView(mProgress);
        head = (NoMessageView) LayoutInflater.from(getActivity()).inflate(R.layout.view_image, null);
        mListView.addHeaderView(head);
        mListView.setAdapter(myListAdapter);
        mListView.setOnScrollListener(this);
        return view;
    }

    public void reRequestSoap() {//重新请求数据
        // Paging is reset and the list emptied before the request, so old rows don't stay under
        // the new first page. The footer spinner shows again because the fresh page may be
        // followed by more.
        mPage = 1;
        mLastItem = 0;
        mUpdate = true;
        mInviteList.clear();
        myListAdapter.notifyDataSetChanged();
        setProgressVisible(true);
        requestSoap();
    }

    /**
     * Shows or hides only the spinner and message inside the footer; the footer view itself stays
     * in the list.
     */
    private void setProgressVisible(boolean visible) {
        if (visible) {
            mProgress.findViewById(R.id.progress).setVisibility(View.VISIBLE);
            mProgress.findViewById(R.id.msg).setVisibility(View.VISIBLE);
        } else {
            mProgress.findViewById(R.id.progress).setVisibility(View.GONE);
            mProgress.findViewById(R.id.msg).setVisibility(View.GONE);
        }
    }

    private OnCountChangedListener mOnCountChangedListener;

    /**
     * Called after a row's invite action so the owner can requery counts. MessageFragment
     * implements it.
     */
    public interface OnCountChangedListener {
        void onCountChanged();
    }

    public void setOnCountChangedListener(OnCountChangedListener listener) {
        this.mOnCountChangedListener = listener;
    }

    private class MyListAdapter extends BaseAdapter implements InviteItemView.OnInviteListener {
        @Override
        public int getCount() {
            return mInviteList.size();
        }

        @Override
        public Object getItem(int position) {
            return mInviteList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given. The data and listener are rebound on every
            // call, so a reused row shows its new position.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_invite, null);
            }
            InviteInfo info = mInviteList.get(position);
            InviteItemView item = (InviteItemView) convertView.findViewById(R.id.invite_item_view);
            item.setInviteInfo(info);
            item.setOnInviteListener(this);
            return convertView;
        }

        @Override
        public void onInvite() {
            reRequestSoap();
            mOnCountChangedListener.onCountChanged();
        }
    }

    private void requestSoap() {
        // A reply for a page that is no longer the next one, asked twice or from before a reload,
        // is dropped.
        final int page = mPage;
        // The request names the page held in mPage at call time.
        SoapNetworkManager.getInstance().queryNotice(getActivity(), INVITE_MESSAGE, mPage, new NetworkCallback() {
            @Override
            public void onSuccess(String resultCode, BaseResponse response) {
                if (page != mPage) {
                    return;
                }
                // A null, empty or "[]" reply counts as no data and goes to the else branch below.
                if (response.msg != null && !response.msg.isEmpty() && !response.msg.equals("[]")) {
                    Gson gson = new Gson();
                    List<InviteInfo> mList = gson.fromJson(response.msg, new TypeToken<List<InviteInfo>>() {
                    }.getType());

                    // The header becomes visible with normal padding when page 1 parses to no
                    // rows. A page with data hides it.
                    if (mPage == 1 && mList.size() == 0) {
                        head.setVisibility(View.VISIBLE);
                        head.setPadding(0, 0, 0, 0);
                    } else {
                        if (head.getVisibility() == View.VISIBLE) {
                            head.setVisibility(View.GONE);
                            // A negative top padding equal to its height collapses the hidden
                            // header so it takes no space.
                            head.setPadding(0, -head.getHeight(), 0, 0);
                        }
                    }

                    // Fewer than 30 rows marks the last page and hides the footer, while mUpdate
                    // stays true. For example, 45 rows arrive as 30 then 15: after page 1 the
                    // footer stays and mPage is 2, and after page 2 it hides and mPage is 3.
                    if (mList.size() < 30) {
                        setProgressVisible(false);
                    }
                    mInviteList.addAll(mList);
                    myListAdapter.notifyDataSetChanged();
                    mPage++;
                } else {
                    // No data: stop further loads and hide the footer. mPage is left unchanged. On
                    // page 1 the empty-state header shows.
                    mUpdate = false;
                    setProgressVisible(false);
                    if (mPage == 1) {
                        head.setVisibility(View.VISIBLE);
                        head.setPadding(0, 0, 0, 0);
                    }
                }
            }

            @Override
            public void onFailed(String resultCode, BaseResponse response) {
                // The toast needs an attached activity. mPage is unchanged, so the next idle
                // scroll at the bottom retries the same page.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), response.msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getTabId() {
        return 0;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void fragementChoosed() {
        super.fragementChoosed();
    }

    @Override
    public void onResume() {
        // Every resume reloads from page 1.
        super.onResume();
        reRequestSoap();
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads the next page only when scrolling has stopped, the last visible position is the
        // last row (position equal to the item count) or the footer after it, and more data is
        // still expected.
        if (mLastItem >= myListAdapter.getCount() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mUpdate) {
            requestSoap();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Position of the last visible row. For example, firstVisibleItem 20 and visibleItemCount
        // 12 give 31. With 30 loaded rows at 1 to 30 and the footer at 31, 31 >= 30 lets the next
        // idle state load more.
        mLastItem = firstVisibleItem + visibleItemCount - 1;
    }
}
