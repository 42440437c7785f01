/*
 * Shows a paged list of notices fetched over SOAP, loads the next 1-based page when the user
 * scrolls to the end and the list goes idle, and lets the user mark notices read or deleted.
 * onCreateView builds the list with a no-message header and a progress footer. onResume calls
 * reRequestSoap, which resets the paging state and asks for page 1. requestSoap parses each JSON
 * reply with Gson into mNoticeInfoList and advances mPage, and mUpdate stops further requests once
 * a reply is empty. A tap marks one notice read; a long press opens a dialog whose four actions
 * share the ids and notice_id fields and call updateNoticeStatus, which reloads from page 1 on
 * success.
 */
package com.jalvavan.dutchlady.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.base.BaseFragment;
import com.jalvavan.dutchlady.base.BaseResponse;
import com.jalvavan.dutchlady.model.NetworkCallback;
import com.jalvavan.dutchlady.model.SoapNetworkManager;
import com.jalvavan.dutchlady.model.entity.NoticeInfo;
import com.jalvavan.dutchlady.utils.ToastUtil;
import com.jalvavan.dutchlady.widget.NoMessageView;
import com.jalvavan.dutchlady.widget.NoticeItemView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class NoticeFragment extends BaseFragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,View.OnClickListener
{

    private ListView mListView;
    private List<NoticeInfo> mNoticeInfoList = new ArrayList<>();
    private View mProgress;
    private NoticeAdapter myListAdapter;
    /**
     * Type codes passed to updateNoticeStatus for the read and delete actions.
     */
    private int READ=1;
    private int DELETE=2;
    /**
     * Next page to request, starting at 1; it is incremented only after a non-empty reply has been
     * added to the list.
     */
    private int mPage = 1;
    /**
     * Last visible list position, counting the header, rewritten on every scroll callback and
     * checked when scrolling stops.
     */
    private int mLastItem = 0;
    /**
     * Cleared when a reply is empty, so scrolling to the end stops requesting; only reRequestSoap
     * sets it back to true.
     */
    private boolean mUpdate = true;
    /**
     * Category argument sent with every queryNotice call.
     */
    private String NOTICE_MESSAGE = "1";
    private OnCountChangedListener mOnCountChangedListener;
    private NoMessageView head;// 无消息的提示
    private Dialog dialog;
    /**
     * Id of the notice last long-pressed, used by the single-notice dialog actions; it is -1 until
     * the first long press.
     */
    private int notice_id = -1;
    /**
     * Shared by the long-press dialog: a long press fills it with the id of every loaded notice,
     * and the single-notice actions replace it with just notice_id.
     */
    private ArrayList<Integer> ids=new ArrayList<>();

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public int getTabId() {
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_list2, container, false);
        ButterKnife.bind(this, view);

        myListAdapter = new NoticeAdapter();
        // The footer is inflated without a parent so the ListView can take it as a footer view.
        mProgress = LayoutInflater.from(getContext()).inflate(R.layout.listview_progress, null);
        mListView = (ListView) view.findViewById(R.id.list_view);
        // Header and footer are added before setAdapter, which older ListView versions require.
        mListView.addFooterView(mProgress);
        head = (NoMessageView)LayoutInflater.from(getActivity()).inflate(R.layout.view_image, null);
        // The header takes position 0 and shifts every notice row down by one, so list positions
        // are one more than adapter indexes.
        mListView.addHeaderView(head);
        mListView.setAdapter(myListAdapter);
        mListView.setOnScrollListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);


        return view;
    }


    /**
     * Starts over from page 1. It resets the page, scroll and paging state, empties the list at
     * once so stale rows vanish, and shows the footer spinner before requesting. It runs from
     * onResume and after each successful status update.
     */
    private void reRequestSoap() {
        mPage = 1;
        mLastItem = 0;
        mUpdate = true;
        mNoticeInfoList.clear();
        myListAdapter.notifyDataSetChanged();
        setProgressVisible(true);
        requestSoap();
        // The listener is told right after the request is sent, before any reply has arrived.
        if (mOnCountChangedListener != null) {
            mOnCountChangedListener.onCountChanged();
        }
    }

    /**
     * Only the footer's spinner and message are toggled; the footer view itself stays in the list.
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

    public void setOnCountChangedListener(OnCountChangedListener listener) {
        mOnCountChangedListener = listener;
    }

    private void requestSoap() {
        // A reply for a page that is no longer the next one, asked twice or from before a reload,
        // is dropped.
        final int page = mPage;
        SoapNetworkManager.getInstance().queryNotice(getActivity(), NOTICE_MESSAGE, mPage, new NetworkCallback() {
            @Override
            public void onSuccess(String resultCode, BaseResponse response) {
                if (page != mPage) {
                    return;
                }
                // A null, empty or "[]" reply ends paging: scrolling sends no more requests until
                // reRequestSoap sets mUpdate again. On page 1 it shows the no-message header.
                if (response.msg == null || response.msg.isEmpty() || response.msg.equals("[]")) {
                    mUpdate = false;
                    setProgressVisible(false);
                    if (mPage == 1) {
                        head.setVisibility(View.VISIBLE);
                        head.setPadding(0, 0, 0, 0);
                    }
                } else {
                    Gson gson = new Gson();
                    // The reply text is parsed as a JSON array of NoticeInfo.
                    List<NoticeInfo> mList = gson.fromJson(response.msg, new TypeToken<List<NoticeInfo>>() {
                    }.getType());
                    // On an empty page 1 the header is shown. Otherwise a visible header is hidden
                    // and pulled up by a negative top padding equal to its height, so it takes no
                    // space.
                    if (mPage == 1 && mList.size() == 0) {
                        head.setVisibility(View.VISIBLE);
                        head.setPadding(0, 0, 0, 0);
                    } else if (head.getVisibility() == View.VISIBLE) {
                        head.setVisibility(View.GONE);
                        head.setPadding(0, -head.getHeight(), 0, 0);
                    }
                    // A page with fewer than 30 items is taken as the last one, so the footer
                    // hides, but mUpdate stays true. For example, 12 notices hide the footer and
                    // set mPage to 2, and a later idle scroll at the end still requests page 2.
                    if (mList.size() < 30) {
                        setProgressVisible(false);
                    }

                    mNoticeInfoList.addAll(mList);
                    myListAdapter.notifyDataSetChanged();

                    // This is the only place the page advances, so after a failed request the same
                    // page is asked for again on the next idle scroll at the end.
                    mPage++;
                }
            }

            @Override
            public void onFailed(String resultCode, BaseResponse response) {
                // The activity may be gone by the time the reply arrives.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), response.msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sends the ids with the type code. The back key is locked first and unlocked in both
     * callbacks, so it stays held for the whole request. On success the list is rebuilt from page
     * 1 so it shows the new state.
     */
    private void updateNoticeStatus(ArrayList<Integer> ids, int type){
        lockBackKey();
        SoapNetworkManager.getInstance().updateNoticeStatus(getContext(), ids, "1", type, new NetworkCallback() {
            @Override
            public void onSuccess(String resultCode, BaseResponse response) {
                reRequestSoap();
                unlockBackKey();
            }

            @Override
            public void onFailed(String resultCode, BaseResponse response) {
                if(getContext() != null) {
                    ToastUtil.show(getContext(), response.msg);
                }
                unlockBackKey();
            }
        });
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
        super.onResume();
        // Each return to this fragment reloads the list from page 1.
        reRequestSoap();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires only when the list goes idle (state 0) with the last visible position at the last
        // row or the footer after it. The header sits at position 0, so with 30 notices the rows
        // are 1..30, the footer is 31, and position 30 or 31 must be the last one visible.
        if (mLastItem >= myListAdapter.getCount() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (mUpdate) {
                requestSoap();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: with firstVisibleItem 25 and 7 rows visible, mLastItem is 31.
        mLastItem = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's NoticeInfo is read from the view tag; a view without one is skipped by the
        // check below.
        NoticeInfo info= (NoticeInfo) view.getTag();
        ArrayList<Integer> ids=new ArrayList<>();
        // A null or empty id is not sent; any other id must parse as an integer.
        if (info != null && info.getId() != null && !info.getId().equals("")) {
            ids.add(Integer.valueOf(info.getId()));
            updateNoticeStatus(ids,READ);
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        NoticeInfo info= (NoticeInfo) view.getTag();
        // The header and the footer carry no notice, so a long press on them does nothing.
        if (info == null) {
            return false;
        }
        // ids is rebuilt from every loaded notice, so the "all" actions cover only the pages
        // loaded so far.
        notice_id = Integer.valueOf(info.getId());
        ids.clear();
        for (int i=0;i<mNoticeInfoList.size();i++){
            ids.add(Integer.valueOf(mNoticeInfoList.get(i).getId()));
        }
        showNoticeActionDialog();
        return true;
    }

    private void showNoticeActionDialog() {
        // A new dialog is built on each long press; the field holds the latest one so onClick can
        // dismiss it.
        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//无头部标题
        dialog.setContentView(R.layout.dialog_notice);

        TextView this_read = (TextView) dialog.findViewById(R.id.this_read);
        this_read.setOnClickListener(this);

        TextView all_read = (TextView) dialog.findViewById(R.id.all_read);
        all_read.setOnClickListener(this);

        TextView this_delete = (TextView) dialog.findViewById(R.id.this_delete);
        this_delete.setOnClickListener(this);

        TextView all_delete = (TextView) dialog.findViewById(R.id.all_delete);
        all_delete.setOnClickListener(this);

        dialog.show();
    }

    /**
     * The single-notice actions replace ids with notice_id. The "all" actions send the list built
     * at the long press.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.this_read:
                ids.clear();
                ids.add(notice_id);
                updateNoticeStatus(ids,READ);
                dialog.dismiss();
                break;
            case R.id.all_read:
                updateNoticeStatus(ids,READ);
                dialog.dismiss();
                break;
            case R.id.this_delete:
                ids.clear();
                ids.add(notice_id);
                updateNoticeStatus(ids,DELETE);
                dialog.dismiss();
                break;
            case R.id.all_delete:
                updateNoticeStatus(ids,DELETE);
                dialog.dismiss();
                break;
        }
    }

    public interface OnCountChangedListener {
        void onCountChanged();
    }

    /**
     * Adapter indexes map straight onto mNoticeInfoList; the ListView itself accounts for the
     * header offset.
     */
    private class NoticeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mNoticeInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return mNoticeInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused, and only its notice data is replaced.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_notice, null);
            }
            NoticeInfo info = mNoticeInfoList.get(position);
            NoticeItemView item = (NoticeItemView) convertView.findViewById(R.id.notice_item_view);
            item.setNoticeInfo(info);
            return convertView;
        }
    }
}
