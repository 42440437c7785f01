/*
 * Shows a baby's record timeline with a comment bar. onCreateView sets up the list with a
 * BabyRecordAdapter that is kept across view recreations, then starts a popup chain: a notice
 * query, with a tips query as fallback. Each onResume reads the baby id from the member's
 * "baby"+member_id preferences and requests the record list. Each returned map is converted into a
 * BabyRecordInfo and handed to the adapter along with the stored baby profile. The comment bar
 * opens through CommentBarListener and closes again when a Handler poll sees the view's bottom
 * return to the value saved at opening.
 */
package com.jalvavan.dutchlady.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.activity.setting.FollowBabyActivity;
import com.jalvavan.dutchlady.adapter.BabyRecordAdapter;
import com.jalvavan.dutchlady.base.BaseActivity;
import com.jalvavan.dutchlady.base.BaseFragment;
import com.jalvavan.dutchlady.base.BaseResponse;
import com.jalvavan.dutchlady.model.BabyRecordInfo;
import com.jalvavan.dutchlady.model.NetworkCallback;
import com.jalvavan.dutchlady.model.SoapNetworkManager;
import com.jalvavan.dutchlady.model.UserManager;
import com.jalvavan.dutchlady.model.entity.BabyInfo;
import com.jalvavan.dutchlady.model.entity.BabyRecordListInfo;
import com.jalvavan.dutchlady.model.entity.DialogNoticeInfo;
import com.jalvavan.dutchlady.model.entity.KnowledgeInfo;
import com.jalvavan.dutchlady.utils.ToastUtil;
import com.jalvavan.dutchlady.widget.AddCommentBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BabyRecordFragment extends BaseFragment implements CommentBarListener {

    private BabyRecordAdapter mAdapter;
    private String baby_id;
    private BabyRecordListInfo babyRecordListInfo;
    /**
     * Raw items of the last successful reply, maps keyed by "type", "date" and fields specific to
     * each type.
     */
    private List<HashMap> mInfoList = new ArrayList<HashMap>();
    /**
     * Refreshed from the "id" argument each time createInfos runs.
     */
    public int mId;

    @Bind(R.id.add_comment_bar)
    protected AddCommentBar mAddCommentBar;

    @Bind(R.id.recycleView)
    protected RecyclerView mRecyclerView;
    /**
     * View bottom saved when the comment bar opens; mInputSoftListener compares against it.
     */
    public int mBottom;
    @Override
    public int getTabId() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_baby_record, container, false);
        ButterKnife.bind(this, view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity(),
                LinearLayoutManager.VERTICAL,
                false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);

        // The adapter outlives onDestroyView, so a rebuilt view reattaches the same adapter and
        // its records.
        if (mAdapter == null) {
            mAdapter = new BabyRecordAdapter(this);

        }
        mRecyclerView.setAdapter(mAdapter);

        // Runs on every view creation, so the popup chain repeats whenever the view is rebuilt.
        showNoticeDialog();

        return view;
    }
//每次进app弹出dialog提示来源于通知
    private void showNoticeDialog(){
        // A notice with status 1 is shown. If there is no notice, the status differs, or the
        // request fails, the chain falls back to the tips dialog, so at most one popup appears. A
        // reply that comes after the fragment has left its activity ends the chain.
        SoapNetworkManager.getInstance().queryNoticeDialog(getActivity(), new NetworkCallback() {
            @Override
            public void onSuccess(String resultCode, BaseResponse response) {
                // response.msg carries the reply's "result" JSON text; Gson yields null for a null
                // string, which leads to the fallback.
                DialogNoticeInfo info = new Gson().fromJson(response.msg, DialogNoticeInfo.class);
                // The host activity must be a BaseActivity. Once the fragment has left it, nothing
                // pops up.
                BaseActivity activity = (BaseActivity)getActivity();
                if(activity == null) {
                    return;
                }
                if(null != info && info.status == 1) {
                    activity.showNoticeDialog(info.title,info.content);
                }else{
                    showTipsDialog();
                }
            }

            @Override
            public void onFailed(String resultCode, BaseResponse response) {
                // When the fragment is detached, the fallback is skipped as well.
                if(getActivity() != null) {
                    showTipsDialog();
                }
            }
        });
    }
//每次进app弹出dialog提示来源于专属提示
    private void showTipsDialog(){
        // Uses the stored baby id, which is null when none has been saved.
        SoapNetworkManager.getInstance().queryFosterKnowledge(getActivity(), "1",getBabyId(),  new NetworkCallback() {
            @Override
            public void onSuccess(String resultCode, BaseResponse response) {
                KnowledgeInfo info = new Gson().fromJson(response.msg, KnowledgeInfo.class);
                BaseActivity activity = (BaseActivity)getActivity();
                // Shows only when the reply parsed and the fragment is still attached; failures
                // are ignored.
                if(null != info && activity != null){
                    activity.showTipsDialog(info.getTitle(),info.getContent(),info.getImage(), info.getFk_id());
                }
            }
            @Override
            public void onFailed(String resultCode, BaseResponse response) {

            }
        });
    }
//从本地获取宝宝ID
    private String getBabyId(){

        // Needs an attached activity and a logged-in user, which getBaby checks but this method
        // does not; it returns null when no baby_id is stored.
        SharedPreferences sharedata = getActivity().getSharedPreferences("baby"+UserManager.getInstance().getLoginUser().getMember_id(), Context.MODE_PRIVATE);
        return sharedata.getString("baby_id", null);
    }

    private void requestSoap(String baby_id){
        SoapNetworkManager.getInstance().queryFosterKnowledgeAndPhotoList(getActivity(), baby_id,  new NetworkCallback() {
                @Override
                public void onSuccess(String resultCode, BaseResponse response) {
                    // Previous state is dropped before parsing so the list reflects only this
                    // reply.
                    babyRecordListInfo =null;
                    mInfoList.clear();
                    babyRecordListInfo =  new Gson().fromJson(response.msg,new TypeToken<BabyRecordListInfo>(){}.getType());
                    // Replaces the just-cleared list with the newly parsed one.
                    mInfoList = babyRecordListInfo.getList();
                    mAdapter.addInfos(createInfos(mInfoList), getBaby());
                    mAdapter.notifyDataSetChanged();
                }
                @Override
                public void onFailed(String resultCode, BaseResponse response) {
                    // The toast is shown only while the fragment still has a context.
                    if(getContext() != null) {
                        ToastUtil.show(getContext(),response.msg);
                    }
                }
            });
    }

    private BabyInfo getBaby(){
        BabyInfo info = new BabyInfo();
        // Returns an empty BabyInfo instead of reading preferences when detached or when no member
        // id is known.
        if(getActivity() == null || UserManager.getInstance().getLoginUser() == null || UserManager.getInstance().getLoginUser().getMember_id() == null){
            return info;
        }
        SharedPreferences sharedata = getActivity().getSharedPreferences("baby"+UserManager.getInstance().getLoginUser().getMember_id(), Context.MODE_PRIVATE);
        String baby_id=sharedata.getString("baby_id", null);
        info.setBaby_id(baby_id);

        String baby_name=sharedata.getString("baby_name", null);
        info.setBaby_name(baby_name);

        String birthday=sharedata.getString("birthday", null);
        info.setBirthday(birthday);

        // Gender defaults to 0 when none is stored.
        int gender=sharedata.getInt("gender", 0);
        info.setGender(gender);

        String head_url=sharedata.getString("head_url", null);
        info.setHead_url(head_url);
        return info;
    }

    private void startFollowBabyActivity(){
        Intent intent = new Intent(getActivity(), FollowBabyActivity.class);
        intent.putExtra("type", "need_baby_id");
        startActivity(intent);
    }

    public ArrayList<BabyRecordInfo> createInfos(List<HashMap> infoList) {
        // With no arguments, mId keeps its previous value.
        if (getArguments() != null) {
            mId = getArguments().getInt("id");
        }
        ArrayList<BabyRecordInfo> list = new ArrayList<>();
        for(int i=0 ; i < infoList.size(); i++) {
            BabyRecordInfo info = new BabyRecordInfo();
            Map map = infoList.get(i);
            info.date = (String)map.get("date");
            // Type "2" is a photo-and-text record and type "1" is a title/content/image record;
            // any other type is added with only its date set.
            if(map.get("type").equals("2")) {
                info.name = (String) map.get("name");
                info.label = (String) map.get("label");
                if(map.get("label_tag") != null && !map.get("label_tag").equals("")){
                    // label_tag arrives as a string and becomes the int label_img; when it is
                    // missing or empty, label_img keeps its default.
                    info.label_img = Integer.valueOf((String)map.get("label_tag"));
                }
                BabyRecordInfo.PhotoTextInfo photoTextInfo = new BabyRecordInfo.PhotoTextInfo();
                ArrayList<Map> uriList = (ArrayList<Map>) map.get("imglist");
                for (int j = 0; j < uriList.size(); j++) {
                    // Gson reads untyped JSON numbers as Double, so photo_id is cast and truncated
                    // before becoming a string: 12.0 becomes "12".
                    photoTextInfo.addUri("" + (int) ((Double) uriList.get(j).get("photo_id")).doubleValue(), (String) uriList.get(j).get("img"));
                }
                photoTextInfo.mDescription = (String) map.get("content");
                info.setPhotoTextInfo(photoTextInfo);

            }else if (map.get("type").equals("1")){
                info.setTitleAndContextInfo(new BabyRecordInfo.TitleAndContextInfo((String)(map.get("title")),(String)(map.get("content")),(String)(map.get("image"))));
            }

            list.add(info);
        }
        if (list.size() > 0){
            // Only the first record of the list is flagged isFirst.
            list.get(0).isFirst = true;
        }
        return list;
    }

    @Override
    public void showCommentBar() {
        // Captured before the keyboard opens, so it is the bottom the poll waits to see again.
        mBottom = getView().getBottom();
        mAddCommentBar.setVisibility(View.VISIBLE);
        // Posting with delay 0 defers the focus until after the current message, once the bar's
        // visibility change has been handled.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mAddCommentBar.focusEdit();
            }
        }, 0);

        // Polling for the keyboard closing starts one second later, replacing any poll still
        // pending from an earlier open.
        mHandler.removeCallbacks(mInputSoftListener);
        mHandler.postDelayed(mInputSoftListener, 1000);
    }

    @Override
    public void fragemenHide() {
        super.fragemenHide();
        // Hiding the tab closes both the bar and the keyboard straight away.
        mAddCommentBar.setVisibility(View.GONE);
        mAddCommentBar.hideInputSoft();
    }

    public Handler mHandler = new Handler();
    // Hides the comment bar once the soft keyboard has closed (view bottom back to its original value)
    private Runnable mInputSoftListener = new Runnable() {
        @Override
        public void run() {
            // Checks every 30 ms: if 1800 was saved and the keyboard shrinks the view to 1100,
            // polling continues until the bottom reads 1800 again.
            int bottom = getView().getBottom();
            if(bottom == mBottom) {
                mAddCommentBar.setVisibility(View.GONE);
                mAddCommentBar.hideInputSoft();
            } else {
                mHandler.postDelayed(mInputSoftListener, 30);
            }
        }
    };
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The poll reads the view, so it ends with it.
        mHandler.removeCallbacks(mInputSoftListener);
    }

    @Override
    public void fragementChoosed() {
        super.fragementChoosed();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the records on every resume with the stored baby id.
        requestSoap(getBabyId());
        mAdapter.notifyDataSetChanged();
        // Umeng page timing for this screen, ended by the matching onPageEnd in onPause.
        MobclickAgent.onPageStart("宝宝相册fragment");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("宝宝相册fragment"); // 标记页面结束
    }
}
