/*
 * Shows the points-for-gifts screen. Two pager pages hold the recommended service-point gifts and
 * the redemption history, and the header shows the user's points and member tier badges. Each
 * onResume clears the selections, rebuilds the views through init and sends the gift and history
 * requests. Pull to refresh waits a second on a worker thread, then MyHandler sends those requests
 * again along with a points query. Item views report count changes to MyList1Adapter, which keeps
 * mUsedPoints and the deduct and remain labels in step. The go-exchange button first checks the
 * card status with the server, then either opens DoExchangeACtivity or asks for confirmation and
 * creates the order through saveRedemption.
 */
package com.jalvavan.dutchlady.activity.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.activity.DoExchangeACtivity;
import com.jalvavan.dutchlady.activity.GiftDetailActivity;
import com.jalvavan.dutchlady.activity.UploadSmallCardActivity;
import com.jalvavan.dutchlady.activity.WebViewActivity;
import com.jalvavan.dutchlady.adapter.ViewPagerAdapter;
import com.jalvavan.dutchlady.base.BaseActivity;
import com.jalvavan.dutchlady.base.BaseResponse;
import com.jalvavan.dutchlady.model.LocalManager;
import com.jalvavan.dutchlady.model.NetworkCallback;
import com.jalvavan.dutchlady.model.SoapNetworkManager;
import com.jalvavan.dutchlady.model.UserManager;
import com.jalvavan.dutchlady.model.entity.CardInfo;
import com.jalvavan.dutchlady.model.entity.GiftDetailInfo;
import com.jalvavan.dutchlady.model.entity.GiftInfo;
import com.jalvavan.dutchlady.model.entity.GiftOrderInfo;
import com.jalvavan.dutchlady.model.entity.RedemptionInfo;
import com.jalvavan.dutchlady.model.entity.UserInfo;
import com.jalvavan.dutchlady.model.jsonback.JsonLoginBack;
import com.jalvavan.dutchlady.utils.FloatOperator;
import com.jalvavan.dutchlady.utils.ToastUtil;
import com.jalvavan.dutchlady.widget.ActionBar;
import com.jalvavan.dutchlady.widget.ForbidEmojiEditText;
import com.jalvavan.dutchlady.widget.FullScreenDialog;
import com.jalvavan.dutchlady.widget.GiftDetailItemView;
import com.jalvavan.dutchlady.widget.GiftDetailItemView1;
import com.jalvavan.dutchlady.widget.GiftOrderItemView;
import com.jalvavan.dutchlady.widget.MyListView;
import com.jalvavan.dutchlady.widget.TabView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 积分兑礼界面
 */
public class GiftActivity extends BaseActivity implements ActionBar.OnBackListener,TabView.OnTabClickListener,ViewPager.OnPageChangeListener,AbsListView.OnScrollListener  ,SwipeRefreshLayout.OnRefreshListener   {

    private ActionBar mActionBar;
    private TextView mValidPointsTxt;
    private TextView mDeductPoints;
    private TextView mRemainPoints;
    private TextView mPointExchange;
    private ViewPager mViewPager;
    private TabView mTabView;
    private MyList1Adapter mGiftAdapter;
    private TextView mBuyPoints;
    private TextView mActionPoints;
    private TextView mRemainPoints2;
    private TextView mDeductPoints2;
    private SwipeRefreshLayout refresh_layout;
    /**
     * Holds the whole parsed recommend-gift response; mGiftList and mActionGiftList are split out
     * of it by type.
     */
    private List<GiftDetailInfo> mList = new ArrayList<>();
    /**
     * Gifts with type "1". MyList1Adapter shows them and goExchange reads their checked state for
     * the left tab.
     */
    private List<GiftDetailInfo> mGiftList = new ArrayList<>();
    /**
     * Gifts with type "2". exchangePoints resets their selection after a conversion.
     */
    private List<GiftDetailInfo> mActionGiftList = new ArrayList<>();
    /**
     * Rebuilt by goExchange from the checked entries of mGiftList, then read again by showDialog
     * and by the saveRedemption success path, so goExchange must run before either.
     */
    private List<GiftInfo> mGiftInfoList = new ArrayList<>();
    private List<GiftInfo> mActionGiftInfoList = new ArrayList<>();
    /**
     * Replaced by each history response; MyList2Adapter reads the field on every call, so it
     * always sees the newest list.
     */
    private List<GiftOrderInfo> mGiftOrderList = new ArrayList<>();
    private MyList2Adapter mGiftOrderAdapter = new MyList2Adapter();
    /**
     * Sum of the points of the selected service gifts. onCountChanged keeps it, and resume and
     * pull refresh set it back to 0.
     */
    private double mUsedPoints = 0;
    private double mUsedActionPoints = 0;
    private FullScreenDialog exchangeDialog;
    private FullScreenDialog refuseDialog;
    private LinearLayout mLlLvList;
    private ScrollView mScrollView1;
    private ScrollView mScrollView3;
    private int mPage = 1;
    /**
     * Index of the last visible history row, set in onScroll.
     */
    private int mLastItem = 0;
    private boolean mUpdate = true;
    /**
     * Number of tier badges drawn, parsed from the user's member tier.
     */
    private int memberLevel = 0;
    /**
     * Created with the activity on the main thread, so its messages are handled there.
     */
    private MyHandler handler = new MyHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only the layout and the tier badges are set up here; the rest is built by init, which
        // onResume calls after onCreate, so the views exist before the screen is shown.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift);
        initMemberTier();
    }


    /**
     * Runs on every onResume, so each resume finds the views again, attaches new listeners,
     * resends the gift and history requests and installs fresh pager pages and adapters.
     */
    private void init(){

        mActionBar = (ActionBar) findViewById(R.id.action_bar);
        mActionBar.setTitle(getString(R.string.points_for_gift));
        mActionBar.setOnBackListener(this);
        mActionBar.setFunctionVisible(false);
        mValidPointsTxt = (TextView) findViewById(R.id.valid_buy_points_value);  //可用购物积分
        // mBuyPoints and mValidPointsTxt name the same view, so the balance written below is the
        // total that onCountChanged subtracts from.
        mBuyPoints = (TextView) findViewById(R.id.valid_buy_points_value);  //可用购物
        if (UserManager.getInstance().getLoginUser().getCurrent_points() != null) {
            String buyPoint = "" + UserManager.getInstance().getLoginUser().getCurrent_points();
            // Keeps the digits before the dot of the number's string form, so 1250.0 shows as
            // 1250; every points label in this screen is trimmed the same way.
            mBuyPoints.setText(buyPoint.substring(0, buyPoint.indexOf(".")));
        }
        mActionPoints = (TextView) findViewById(R.id.action_points);  //可用行动积分
        if (UserManager.getInstance().getLoginUser().getAction_points() != null) {
            String actionPoint = "" + UserManager.getInstance().getLoginUser().getAction_points();
            mActionPoints.setText(actionPoint.substring(0, actionPoint.indexOf(".")));
        }
        mPointExchange = (TextView) findViewById(R.id.point_exchange);
        mPointExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showExchangeDialog();
            }
        });
        Button mGoExchange = (Button) findViewById(R.id.go_exchange);
        mGoExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LocalManager holds the chosen gifts of both kinds; with both lists empty the
                // card check is not started.
                if(LocalManager.getInstance().isGiftListEmpty() && LocalManager.getInstance().isActionListEmpty()){
                    ToastUtil.show(GiftActivity.this,"请选择礼品！");
                }
                else {
                    queryCardStatus();   //兑换状态校验
                }
            }
        });
        mTabView = (TabView) findViewById(R.id.tab_view);
        mTabView.setLeftTabTitle("服务积分兑换");
        // The middle tab is hidden, leaving the service exchange tab on the left and the history
        // tab on the right.
        mTabView.setMiddleTabInvisible();
        mTabView.setRightTabTitle(getString(R.string.gift_history));
        mTabView.setOnTabClickListener(this);
        // Starts on the left tab, which matches pager page 0 and is the value goExchange and
        // saveRedemption check.
        mTabView.setTabStyle(TabView.LEFT_TAB);

        mViewPager = (ViewPager) findViewById(R.id.view_pager);

        LayoutInflater li = LayoutInflater.from(this);

        View view1 = li.inflate(R.layout.view_gift_detail1,null);

        mDeductPoints = (TextView) view1.findViewById(R.id.deduct_points);
        mRemainPoints = (TextView) view1.findViewById(R.id.remain_points);
        mScrollView1 = (ScrollView) view1.findViewById(R.id.scroll_view);
        // Pull to refresh is allowed only while this page is scrolled to its top, so a downward
        // drag inside the list scrolls it instead of refreshing.
        mScrollView1.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if(refresh_layout != null)
                    refresh_layout.setEnabled(mScrollView1.getScrollY() == 0);
            }
        });


        // Before anything is chosen the remaining service points equal the available total, so the
        // label is copied from mBuyPoints, which must already be set above.
        mRemainPoints.setText(mBuyPoints.getText().toString().trim());
        MyListView lv1 = (MyListView) view1.findViewById(R.id.list_view_1);

        // The success callback calls mGiftAdapter.notifyDataSetChanged, so the adapter assigned
        // two lines below has to exist before a response is handled.
        requestSoapForRecommendGift();  //请求推荐礼品接口数据
        requestSoapForQueryRedemption();   //请求兑换记录查询 接口
        mGiftAdapter = new MyList1Adapter();
        lv1.setAdapter(mGiftAdapter);

        View view3 = li.inflate(R.layout.view_gift_detail3,null);  //兑换记录的界面
        mScrollView3 = (ScrollView) view3.findViewById(R.id.scroll_view);  //兑换记录的滚动视图
        LinearLayout exchangeNoteText = (LinearLayout) view3.findViewById(R.id.ll_text);  //提示性质的文字
        // The note text of the history page is hidden.
        exchangeNoteText.setVisibility(View.GONE);
        ListView lv3 = (ListView) view3.findViewById(R.id.list_view_3);

        // Dividers are removed both by height 0 and by a null divider drawable.
        lv3.setDividerHeight(0);
        lv3.setAdapter(mGiftOrderAdapter);

        int margin = getResources().getDimensionPixelOffset(R.dimen.layout_margin);
        lv3.setDivider(null);

        ArrayList<View> list = new ArrayList<>();
        list.add(view1);
        list.add(view3);
        // Page 0 is the gift list and page 1 the history; onPageSelected relies on this order.
        mViewPager.setAdapter(new ViewPagerAdapter(list));
        mViewPager.setOnPageChangeListener(this);

        // Selections cached in LocalManager are dropped so the rebuilt page starts with nothing
        // chosen.
        LocalManager.getInstance().clearGiftList();//清空缓存数据
        LocalManager.getInstance().clearActionGiftList();  //清空缓存数据

        // The scroll listeners above check refresh_layout for null because on the first init it is
        // only found here, after they are registered.
        refresh_layout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refresh_layout.setOnRefreshListener(this);


        // While a finger drags across the pager, refresh is disabled so a sideways swipe between
        // pages is not taken as a pull; it is enabled again on release or cancel.
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        refresh_layout.setEnabled(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        refresh_layout.setEnabled(false);
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event to the pager, so paging keeps working.
                return false;
            }
        });

    }

    /**
     * Called only from onCreate, so the badges are added once per activity instance. A tier of 3
     * adds three badge images, the second and third with a 6-pixel left margin; a null tier adds
     * none, as does 0.
     */
    private void initMemberTier(){
        if(UserManager.getInstance().getLoginUser().getMember_tier() != null){
            memberLevel = Integer.parseInt(UserManager.getInstance().getLoginUser().getMember_tier());
            mLlLvList = (LinearLayout) findViewById(R.id.lv_list);    //会员等级勋章
            for (int i = 0; i < memberLevel; i++) {
                ImageView iv = new ImageView(this);
                iv.setImageResource(R.drawable.level);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if (i != 0) {
                    params.leftMargin = 6;
                    iv.setLayoutParams(params);
                    mLlLvList.addView(iv);
                } else {
                    iv.setLayoutParams(params);
                    mLlLvList.addView(iv);
                }
            }
        }

    }

    /**
     * 为兑换记录设置
     */
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if(mLastItem == mGiftOrderAdapter.getCount() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
            if(!mUpdate){
            }
        }
    }

    /**
     * 查询卡状态
     */

    private void queryCardStatus(){
        // The back key is locked while the request runs and unlocked in both callbacks, so every
        // path out of the request must reach unlockBackKey.
        lockBackKey();
        SoapNetworkManager.getInstance().queryCardStatusForRedemption(this, new NetworkCallback() {
            @Override
            public void onSuccess(String resultCode, BaseResponse response) {

                Gson gson = new Gson();
                // The response message carries the card as JSON.
                CardInfo info = gson.fromJson(response.msg,CardInfo.class);
                checkStatusForCard(info);
                unlockBackKey();
            }

            @Override
            public void onFailed(String resultCode, BaseResponse response) {
                Toast.makeText(GiftActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                unlockBackKey();
            }
        });
    }

    /**
     * 检查小票信息状态
     * @param info
     */
    private void checkStatusForCard(final CardInfo info){
        // Only status 1 goes on to goExchange. Statuses 0, 2 and 3 show the refuse dialog with the
        // card's description, and any other status does nothing.
        int status = info.getStatus();
        switch (status){
            case 0:
                showRefuseDialog(info);
                break;
            case 1:
                goExchange();
                break;
            case 2:
                showRefuseDialog(info);
                break;
            case 3:
                showRefuseDialog(info);
                break;
        }
    }

    /**
     * 行动积分转互动积分Dialog
     */

    public void showExchangeDialog() {
        // A new dialog is built on every call and kept in exchangeDialog, so the conversion
        // callback can dismiss it.
        exchangeDialog = new FullScreenDialog(this, R.style.Dialog_Fullscreen);
        exchangeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);  //没有标题
        exchangeDialog.setContentView(R.layout.dialog_point_exchange);
        final TextView action_point = (TextView) exchangeDialog.findViewById(R.id.action_point);
        final ForbidEmojiEditText exchange_point = (ForbidEmojiEditText) exchangeDialog.findViewById(R.id.exchange_point);
        if (UserManager.getInstance().getLoginUser().getAction_points() != null) {
            String actionPoint = "" + UserManager.getInstance().getLoginUser().getAction_points();
            action_point.setText(actionPoint.substring(0, actionPoint.indexOf(".")));
            // The shown balance and the input both start at the whole action-point balance, so
            // confirming without editing converts all of it.
            exchange_point.setText(actionPoint.substring(0, actionPoint.indexOf(".")));
        }

        TextView yes = (TextView) exchangeDialog.findViewById(R.id.yes);
        TextView no = (TextView) exchangeDialog.findViewById(R.id.no);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String points = exchange_point.getText().toString().trim();
                // An empty input only shows a toast; any other text is passed on as typed.
                if (!TextUtils.isEmpty(points)) {
                    exchangePoints(points);
                } else {
                    ToastUtil.show(GiftActivity.this, "请输入要转互动积分");
                }
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exchangeDialog.dismiss();
            }
        });
        exchangeDialog.show();

    }

    //---------------------------------调用接口转换积分----------------------------------//
    private void exchangePoints(final String points){
        // The back key stays locked until one of the two callbacks unlocks it.
        lockBackKey();
        SoapNetworkManager.getInstance().translateActionToBuyPoints(this, points, new NetworkCallback() {
            @Override
            public void onSuccess(String resultCode, BaseResponse response) {
                exchangeDialog.dismiss();
                // keepSelection true keeps the service selection and its deduct label, because a
                // conversion changes the balance but not the chosen gifts.
                refreshPoints(true);
                unlockBackKey();
                // Action-gift selections go back to unchecked with a count of 1, since the action
                // balance they were chosen against has changed.
                for(GiftDetailInfo info:mActionGiftList){
                    info.isChecked = false;
                    info.chooseCount = 1;
                }
                // The converted amount is added to the shown remaining points, so a label of 800
                // and an input of 200 give 1000; both texts must be whole numbers for
                // Integer.valueOf.
                mRemainPoints.setText(String.valueOf(Integer.valueOf(mRemainPoints.getText().toString().trim()) + Integer.valueOf(points)));

            }
            @Override
            public void onFailed(String resultCode, BaseResponse response) {
                ToastUtil.show(GiftActivity.this,response.msg);
                unlockBackKey();
            }
        });
    }


    /**
     * 兑换拒绝的dialog
     */
    public void showRefuseDialog(final CardInfo info) {
        // Built fresh on each call and kept in refuseDialog so both buttons can dismiss it.
        refuseDialog = new FullScreenDialog(this, R.style.Dialog_Fullscreen);
        refuseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);  //没有标题
        refuseDialog.setContentView(R.layout.dialog_refuse);
        TextView description = (TextView) refuseDialog.findViewById(R.id.description);
        description.setText(info.getCard_description());
        TextView comback = (TextView) refuseDialog.findViewById(R.id.come_back);
        ImageView back = (ImageView) refuseDialog.findViewById(R.id.com_back_x);

        comback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refuseDialog.dismiss();
                // Skip type "1" opens the upload screen with the card passed as "card_info"; any
                // other type only closes the dialog.
                if(info.getSkip_type().equals("1")){  //若是零售小票的话，就跳转上传零售小票界面
                    Intent intent = new Intent(GiftActivity.this,UploadSmallCardActivity.class);
                    intent.putExtra("card_info",info);
                    startActivity(intent);
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refuseDialog.dismiss();
            }
        });
        refuseDialog.show();
    }

    /**
     * Builds the selection for the current tab and picks the next step. Each checked gift with
     * both a point and a count becomes a GiftInfo; with none, or with no list in LocalManager, a
     * toast is shown and nothing else happens. If any chosen gift has a gift_class other than 2 it
     * opens DoExchangeACtivity; if all are class 2 it asks for confirmation and orders directly.
     */
    private void goExchange() {
        Intent intent = new Intent(getApplicationContext(), DoExchangeACtivity.class);
        boolean giftClassFlag = false;
        if(mTabView.getFLAG() == TabView.LEFT_TAB){     //服务积分兑换
            // Cleared on each call, so a repeated tap does not add the same gifts twice.
            mGiftInfoList.clear();
            for(int i = 0;i < mGiftList.size();i++){
                if(mGiftList.get(i).point != null && mGiftList.get(i).count != null && mGiftList.get(i).isChecked){
                    GiftInfo gf = new GiftInfo();
                    gf.gift_name = mGiftList.get(i).gift_name;
                    gf.qty = mGiftList.get(i).count;
                    float unitPoints = Float.parseFloat(mGiftList.get(i).point);
                    // The subtotal is the count times the unit points, as a float string: count
                    // "3" and point "50" give 150.0, stored as "150.0".
                    gf.subpoints = String.valueOf(Integer.parseInt(mGiftList.get(i).count) * unitPoints);
                    gf.follow_url = mGiftList.get(i).follow_url;
                    mGiftInfoList.add(gf);
                    if(mGiftList.get(i).gift_class != 2){  //礼品类型不是自填充时
                        giftClassFlag = true;
                    }
                }
            }
            if(!mGiftInfoList.isEmpty() && LocalManager.getInstance().getGiftList() != null){
                // The extra key differs per tab: "giftList" here and "giftList2" for the middle
                // tab.
                intent.putExtra("giftList",(Serializable) mGiftInfoList);
            }else{
                ToastUtil.show(this,"请选择积分兑换的项目");
                return;
            }
        }else if(mTabView.getFLAG() == TabView.MIDDLE_TAB){   //行动积分兑换
            mActionGiftInfoList.clear();
            for(int i = 0;i < mActionGiftList.size();i++){
                if(mActionGiftList.get(i).point != null && mActionGiftList.get(i).count != null && mActionGiftList.get(i).isChecked){
                    GiftInfo gf = new GiftInfo();
                    gf.gift_name = mActionGiftList.get(i).gift_name;
                    gf.qty = mActionGiftList.get(i).count;
                    float unitPoints = Float.parseFloat(mActionGiftList.get(i).point);
                    gf.subpoints = String.valueOf(Integer.parseInt(mActionGiftList.get(i).count) * unitPoints);
                    gf.follow_url = mActionGiftList.get(i).follow_url;
                    mActionGiftInfoList.add(gf);
                    if(mActionGiftList.get(i).gift_class != 2){  //礼品类型不是自填充的时候
                        giftClassFlag = true;
                    }
                }
            }
            if(!mActionGiftInfoList.isEmpty() && LocalManager.getInstance().getActionGiftList() != null){
                intent.putExtra("giftList2",(Serializable) mActionGiftInfoList);
            }else{
                ToastUtil.show(this,"请选择积分兑换的项目");
                return;
            }
        }else {
            // Any other tab, such as history, does nothing.
            return;
        }
        if(giftClassFlag){
            // The tab constant is passed as a string under "FLAG" so the next screen knows which
            // kind of points to use.
            intent.putExtra("FLAG",""+mTabView.getFLAG());
            startActivity(intent);
        }else {
            showDialog();
        }
    }

    /**
     * Lists each chosen gift with its number, name, quantity and subtotal, then the total, and
     * creates the order on confirm. Subtotals are summed as doubles, so 150.0 and 80.0 give a
     * total of 230.0.
     */
    private void showDialog(){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_redemption);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        String titleString = "请确认您兑换的项目为：";
        double total = 0;
        if(mTabView.getFLAG() == TabView.LEFT_TAB){
            for(int i = 0;i < mGiftInfoList.size();i ++){
                titleString = titleString + (i+1) + ":"+ mGiftInfoList.get(i).gift_name+",数量："+mGiftInfoList.get(i).qty+",积分小计为："+mGiftInfoList.get(i).subpoints + "，";
                total = total + Double.valueOf(mGiftInfoList.get(i).subpoints);
            }
            titleString += "总计积分为："+total+",请确认是否兑换";
            title.setText(titleString);
        }
        else if(mTabView.getFLAG() == TabView.MIDDLE_TAB){
            for(int i = 0;i < mActionGiftInfoList.size();i ++){
                titleString = titleString + (i+1) + ":"+ mActionGiftInfoList.get(i).gift_name+",数量："+mActionGiftInfoList.get(i).qty+",积分小计为："+mActionGiftInfoList.get(i).subpoints + "，";
                total = total + Double.valueOf(mActionGiftInfoList.get(i).subpoints);
            }
            titleString += "总计积分为："+total+",请确认是否兑换";
            title.setText(titleString);
        }
        Button retry = (Button) dialog.findViewById(R.id.retry);
        retry.setText(R.string.ensure);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // saveRedemption runs first; the dialog is then dismissed whatever the order's
                // outcome.
                saveRedemption();
                dialog.dismiss();
            }
        });
        Button cancel = (Button) dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * ---------------------------------调用接口创建订单------------------------------------------
     */
    private void saveRedemption() {
        final RedemptionInfo redemptionInfo = new RedemptionInfo();
        // Type "1" sends the service list and "2" the action list; the items come from
        // LocalManager, not from mGiftInfoList.
        if(mTabView.getFLAG() == TabView.LEFT_TAB){    //服务积分的list
            redemptionInfo.type ="1";
            redemptionInfo.item = LocalManager.getInstance().getGiftList();
        }else if(mTabView.getFLAG() == TabView.MIDDLE_TAB){   //行动积分的list
            redemptionInfo.type ="2";
            redemptionInfo.item = LocalManager.getInstance().getActionGiftList();
        }
        // With no matching tab the item stays null, and an empty item is treated the same, so no
        // order is sent without a selection.
        if(redemptionInfo.item == null || redemptionInfo.item.length() <= 0)
        {
            ToastUtil.show(this,"请选择礼品！");
            return;
        }

        lockBackKey();
        SoapNetworkManager.getInstance().createRedemption(GiftActivity.this, redemptionInfo, new NetworkCallback() {
            @Override
            public void onSuccess(String resultCode, BaseResponse response) {
                ToastUtil.show(GiftActivity.this,"订单提交成功！");
                // The cached selection is cleared as soon as the server accepts the order.
                LocalManager.getInstance().clearGiftList();  //提交成功后，清楚列表的缓存信息
                LocalManager.getInstance().clearActionGiftList();
                Intent intent = new Intent(GiftActivity.this,GiftDetailActivity.class);
                Double allpoints = 0.0;
                intent.putExtra("title", "兑换成功");
                String url ="";   //网页地址
                if(mTabView.getFLAG() == TabView.LEFT_TAB){
                    intent.putExtra("giftList",(Serializable) mGiftInfoList);
                    for(int i = 0;i < mGiftInfoList.size();i++){
                        // Subtotals are summed as doubles for the local balance update below.
                        allpoints += Double.parseDouble(mGiftInfoList.get(i).subpoints);

                        // When several gifts carry a follow_url, the loop keeps the last one.
                        if(!TextUtils.isEmpty(mGiftInfoList.get(i).follow_url)){  //后台有内嵌网址的话，就跳转
                            url = mGiftInfoList.get(i).follow_url;
                        }
                    }
                    // The local balance is lowered by the sum without a new query: 1000.0 points
                    // and subtotals of 150.0 and 80.0 leave 770.0.
                    UserManager.getInstance().getLoginUser().setCurrent_points(UserManager.getInstance().getLoginUser().getCurrent_points() - allpoints);
                }
                else if(mTabView.getFLAG() == TabView.MIDDLE_TAB){
                    intent.putExtra("giftList",(Serializable) mActionGiftInfoList);
                    for(int i = 0;i < mActionGiftInfoList.size();i++){
                        allpoints += Double.parseDouble(mActionGiftInfoList.get(i).subpoints);

                        if(!TextUtils.isEmpty(mActionGiftInfoList.get(i).follow_url)){  //后台有内嵌网址的话，就跳转
                            url = mActionGiftInfoList.get(i).follow_url;
                        }
                    }
                    UserManager.getInstance().getLoginUser().setAction_points(UserManager.getInstance().getLoginUser().getAction_points() - allpoints);
                }
                // The response message is the redemption code, which the result screen receives
                // inside redemptionInfo.
                redemptionInfo.redemption_code = response.msg;
                intent.putExtra("mRedemptionInfo",redemptionInfo);
                unlockBackKey();

                if(!TextUtils.isEmpty(url)){   //网页跳转的地址
                    // With a follow URL the result is a web page instead of GiftDetailActivity;
                    // the new intent carries only the URL, with the session id and redemption code
                    // added as query parameters.
                    intent = new Intent(GiftActivity.this,WebViewActivity.class);
                    intent.putExtra("url",url + "?sessionid=" + UserManager.getInstance().getLoginUser().getSessionid() + "&redemption_code=" + redemptionInfo.redemption_code);
                }

                startActivity(intent);
                LocalManager.getInstance().clearGiftList();  //跳转之前清楚数据
                LocalManager.getInstance().clearActionGiftList();
                // onResume is called directly so the lists, counters and page are reset and
                // rebuilt through init for the next order.
                onResume();  //刷新页面
            }
            @Override
            public void onFailed(String resultCode, BaseResponse response) {
                Toast.makeText(GiftActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                unlockBackKey();
            }
        });
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Index of the last visible row: first row 5 with 4 rows visible gives 8.
        mLastItem = firstVisibleItem + visibleItemCount -1;
        refresh_layout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        View firstView = view.getChildAt(firstVisibleItem);
        // Refresh is allowed only when the first row is visible and not scrolled up out of view.
        if (firstVisibleItem == 0 && (firstView == null || firstView.getTop() == 0))
        {
            refresh_layout.setEnabled(true); // 滑动到顶部了
        }
        else
        {
            refresh_layout.setEnabled(false);
        }
    }

    /**
     * --------------------------------请求兑换历史数据 接口----------------------------------------
     */
    private void requestSoapForQueryRedemption() {
        SoapNetworkManager.getInstance().queryRedemption(this, new NetworkCallback() {
            @Override
            public void onSuccess(String resultCode, BaseResponse response) {

                Gson gson = new Gson();
                // The old list is emptied before the field is pointed at the newly parsed one.
                mGiftOrderList.clear();
                mGiftOrderList = gson.fromJson(response.msg, new TypeToken<List<GiftOrderInfo>>() {
                }.getType());
                mGiftOrderAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFailed(String resultCode, BaseResponse response) {
                Toast.makeText(GiftActivity.this, response.msg, Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * ------------------------------------查询积分接口-------------------------------------------
     */
    private void refreshPoints(final boolean keepSelection){
        SoapNetworkManager.getInstance().queryMember(this, new NetworkCallback() {
            @Override
            public void onSuccess(String resultCode, BaseResponse response) {
                // The raw member response is logged at error level under the tag queryMember.
                Log.e("queryMember", response.msg);
                Gson gson = new Gson();
                UserInfo info = UserManager.getInstance().getLoginUser();
                JsonLoginBack back = gson.fromJson(response.msg, JsonLoginBack.class);
                // parseFlash copies the fresh member data into the logged-in user object, so later
                // reads through UserManager see the new balances.
                info.parseFlash(back);
                if (UserManager.getInstance().getLoginUser().getCurrent_points() != null) {
                    String buyPoint = "" + UserManager.getInstance().getLoginUser().getCurrent_points();
                    mBuyPoints.setText(buyPoint.substring(0, buyPoint.indexOf(".")));
                    // A pull refresh (keepSelection false) resets the used service points and the
                    // deduct and remain labels. A conversion (keepSelection true) keeps them.
                    if(!keepSelection){
                        mUsedPoints = 0;
                        mDeductPoints.setText("0");  //已使用的积分抵用
                        mRemainPoints.setText(buyPoint.substring(0, buyPoint.indexOf(".")));  //剩余积分
                    }
                }
                if (UserManager.getInstance().getLoginUser().getAction_points() != null) {
                    String actionPoint = "" + UserManager.getInstance().getLoginUser().getAction_points();
                    // The action balance label is refreshed with the same whole-number trim.
                    mActionPoints.setText(actionPoint.substring(0, actionPoint.indexOf(".")));
                    // The action-point counter is always reset, whatever keepSelection says.
                    mUsedActionPoints = 0;
                }
            }
            @Override
            public void onFailed(String resultCode, BaseResponse response) {
                Toast.makeText(GiftActivity.this, response.msg, Toast.LENGTH_SHORT).show();
            }
        });
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the service gift list and the history list are emptied here.
        mGiftList.clear();
        mGiftOrderList.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume starts from an empty state: both gift lists, both selection lists, the
        // cached selections and both counters are reset before init reloads them.
        mGiftList.clear();
        mActionGiftList.clear();
        mGiftInfoList.clear();
        mActionGiftInfoList.clear();
        LocalManager.getInstance().clearAllInstance();
        mUsedPoints = 0;
        mUsedActionPoints = 0;
        init();
        // The page name matches the one given to onPageEnd in onPause, so the analytics start and
        // end pair up.
        MobclickAgent.onPageStart("积分兑礼");  //手动统计页面
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics page started in onResume under the same name.
        MobclickAgent.onPageEnd("积分兑礼"); //手动统计页面
    }
    /**
     * 返回按钮监听事件
     * @param v
     */
    @Override
    public void onBackClick(View v) {
        destory();
    }

    @Override
    public void onTabClick(int index) {
        if (index == TabView.LEFT_TAB) {
            // Moving the pager triggers onPageSelected, which updates the tab style.
            mViewPager.setCurrentItem(0);
        }
        else if(index == TabView.RIGHT_TAB)
        {
            mViewPager.setCurrentItem(2);
        }
        else{
            mViewPager.setCurrentItem(1);
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Selecting a page restyles the tab and ties refresh enabling to that page's scroll view,
        // so pull to refresh follows whichever page is shown.
        if (position == 0){
            mTabView.setTabStyle(TabView.LEFT_TAB);
            mScrollView1.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    if(refresh_layout != null)
                        refresh_layout.setEnabled(mScrollView1.getScrollY() == 0);
                }
            });
        } else {
            mTabView.setTabStyle(TabView.RIGHT_TAB);
            mScrollView3.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    if(refresh_layout != null)
                        refresh_layout.setEnabled(mScrollView3.getScrollY() == 0);
                }
            });
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {


    }

    /**
     * -----------------------------------下拉刷新，重新请求数据---------------------------------------------------
     */
    @Override
    public void onRefresh() {
        // The one-second sleep runs off the main thread. The requests are only started by the
        // stop-refreshing message, which does not wait for their results.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Cleared on the worker thread before the message is sent, so the cached
                // selections are gone when the requests go out.
                LocalManager.getInstance().clearAllInstance();  //刷新的时候清楚数据

                Message message = new Message();
                message.what = 0;
                // MyHandler is created with the activity on the main thread, so this message is
                // handled there and may send the requests and touch refresh_layout.
                handler.sendMessage(message);
            }
        }).start();
    }


    /**
     * ------------------------------请求推荐礼品接口数据-----------------------------------------------
     */

    private void requestSoapForRecommendGift() {
        SoapNetworkManager.getInstance().queryRecommendGift(this, new NetworkCallback() {
            @Override
            public void onSuccess(String resultCode, BaseResponse response) {
                // Both type lists are rebuilt from scratch; entries whose type is neither "1" nor
                // "2" go into neither list.
                mGiftList.clear();
                mActionGiftList.clear();
                Gson gson = new Gson();
                mList = gson.fromJson(response.msg, new TypeToken<List<GiftDetailInfo>>(){}.getType());
                for (int i =0 ; i<mList.size(); i++){
                    if(mList.get(i).type.equals("1")){
                        mGiftList.add(mList.get(i));
                    }
                    else if(mList.get(i).type.equals("2")){
                        mActionGiftList.add(mList.get(i));
                    }
                }
                // Only the service gift adapter is told about the new data.
                mGiftAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(String resultCode, BaseResponse response) {
                Toast.makeText(GiftActivity.this, response.msg, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Shows mGiftList and receives count changes from each row's item view.
     */
    private class MyList1Adapter extends BaseAdapter implements GiftDetailItemView.OnCountChanged1Listener{

        @Override
        public int getCount() {
            return mGiftList.size();
        }

        @Override
        public Object getItem(int position) {
            return mGiftList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_gift_detail, null);
            }
            // A recycled row may show another gift, so the listener and the gift are set again on
            // every call.
            GiftDetailInfo info = mGiftList.get(position);
            GiftDetailItemView item = (GiftDetailItemView) convertView.findViewById(R.id.gift_detail_item_view);
            item.setOnCountChangedListener(this);
            item.setGiftDetailInfo(info);
            return convertView;
        }

        @Override
        public double onCountChanged(double points, boolean add) {

            if(add){
                // Points are added when an item count goes up and subtracted when it goes down, so
                // mUsedPoints tracks the points of every selected service gift.
                mUsedPoints = FloatOperator.FloatOperator(mUsedPoints,points,FloatOperator.OPERATOR_ADD);
            }else {
                mUsedPoints = FloatOperator.FloatOperator(mUsedPoints,points,FloatOperator.OPERATOR_SUB);
            }
            // Remaining is the available total in mValidPointsTxt minus all used points.
            double remain = FloatOperator.FloatOperator(mValidPointsTxt.getText().toString(),mUsedPoints,FloatOperator.OPERATOR_SUB);
            // When the new total exceeds the balance, the change is undone by subtracting points
            // again, a toast is shown and the labels keep their old values. With 500 available,
            // 400 used and 150 added, used becomes 550, remain is -50, used goes back to 400 and
            // -50 is returned.
            if(remain < 0){
                mUsedPoints = FloatOperator.FloatOperator(mUsedPoints,points,FloatOperator.OPERATOR_SUB);   //刷新值不累加
                ToastUtil.show(GiftActivity.this,"您的有效积分已不足，请重新选择兑换的项目！");
            }
            else {  //积分足够进行兑换
                String remainString = ""+remain;
                // Both labels use the whole-number part only, so a remain of 350.0 shows as 350.
                mRemainPoints.setText(remainString.substring(0, remainString.indexOf(".")));  //剩余积分
                String useString = ""+ mUsedPoints;
                mDeductPoints.setText(useString.substring(0, useString.indexOf(".")));   //已使用积分
            }
            // The return value is negative only when the change was rejected.
            return remain;
        }

    }

    /**
     * Same as MyList1Adapter for action-point gifts, using its own counter mUsedActionPoints and the
     * action-point labels.
     */
    private class MyActionGiftAdapter extends BaseAdapter implements GiftDetailItemView1.OnCountChanged2Listener{

        @Override
        public int getCount() {
            return mActionGiftList.size();
        }

        @Override
        public Object getItem(int position) {
            return mActionGiftList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_gift_detail1, null);
            }
            // As in MyList1Adapter, the listener and the gift are set again for recycled rows.
            GiftDetailInfo info = mActionGiftList.get(position);
            GiftDetailItemView1 item = (GiftDetailItemView1) convertView.findViewById(R.id.gift_detail_item_view);
            item.setOnCountChangedListener(this);
            item.setGiftDetailInfo(info);
            return convertView;
        }

        @Override
        public double onCountChanged1(double points, boolean add) {
            if(add){
                mUsedActionPoints = FloatOperator.FloatOperator(mUsedActionPoints,points,FloatOperator.OPERATOR_ADD);
            }else {
                mUsedActionPoints = FloatOperator.FloatOperator(mUsedActionPoints,points,FloatOperator.OPERATOR_SUB);
            }
            // Remaining action points are the shown action balance minus all used action points.
            double remain1 = FloatOperator.FloatOperator(mActionPoints.getText().toString(),mUsedActionPoints,FloatOperator.OPERATOR_SUB);

            if(remain1 < 0){
                mUsedActionPoints = FloatOperator.FloatOperator(mUsedActionPoints,points,FloatOperator.OPERATOR_SUB);   //刷新值不累加
                ToastUtil.show(GiftActivity.this,"您的有效积分已不足，请重新选择兑换的项目！");
            }
            else {  //积分足够进行兑换
                String remainString = ""+remain1;
                mRemainPoints2.setText(remainString.substring(0, remainString.indexOf(".")));  //剩余积分
                String useString =""+ mUsedActionPoints;
                mDeductPoints2.setText(useString.substring(0, useString.indexOf(".")));   //已使用积分
            }
            return remain1;
        }
    }
    /**
     * Shows the redemption history, one order per row.
     */
    private class MyList2Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mGiftOrderList.size();
        }

        @Override
        public Object getItem(int position) {
            return mGiftOrderList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_gift_order, null);
            }
            // Declared final so each row's click listener opens the order of that row, passed as
            // "info" with the order-detail title.
            final GiftOrderInfo info = mGiftOrderList.get(position);
            GiftOrderItemView item = (GiftOrderItemView) convertView.findViewById(R.id.gift_order_item_view);
            item.setGiftOrderInfo(info);
            item.setOnGiftOrderItemClickListener(new GiftOrderItemView.OnGiftOrderItemClickListener() {
                @Override
                public void onGiftOrderItemClick() {
                    Intent intent = new Intent(getApplicationContext(), GiftDetailActivity.class);
                    intent.putExtra("info", info);
                    intent.putExtra("title", getString(R.string.gift_order_detail));
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }
    /**
     * Message 0 sends the pull-to-refresh requests and stops the spinner. Other codes are ignored.
     */
    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The three requests are started here on the main thread, one after another,
                    // without waiting for each other.
                    requestSoapForRecommendGift();  //请求推荐礼品接口数据
                    requestSoapForQueryRedemption();   //请求兑换记录查询 接口
                    refreshPoints(false);   //积分刷新接口
                    refresh_layout.setRefreshing(false);
                    break;
                default:

                    break;
            }
        }
    }
}
