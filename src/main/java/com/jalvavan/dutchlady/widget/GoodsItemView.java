/*
 * Shows a product card filled from a HashMap with the keys image, product_name, applicable_month,
 * description and url, whose values must be Strings for the casts to succeed. ButterKnife binds
 * the views once inflation ends. A tap on know_more opens the stored url. It uses the Taobao app's
 * detail screen when that screen resolves on the device, and otherwise any app that handles
 * ACTION_VIEW for the URI.
 */
package com.jalvavan.dutchlady.widget;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;

public class GoodsItemView extends LinearLayout implements View.OnClickListener{

    @Bind(R.id.product_img)
    protected MyPhotoView mImg;
    @Bind(R.id.product_name)
    protected TextView mName;
    @Bind(R.id.applicable_month)
    protected TextView mMonth;
    @Bind(R.id.description)
    protected TextView mDescription;

    private String url;

    public GoodsItemView(Context context) {
        super(context);
    }

    public GoodsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);

    }

    public void setGoodsInfo(HashMap map) {
        mImg.setImageURI(Uri.parse((String)map.get("image")));
        mName.setText((String) map.get("product_name"));
        // The month line is shown only for a non-empty value; a missing or empty value hides it,
        // so a reused view does not keep an old month.
        if(map.get("applicable_month") != null && !((String)map.get("applicable_month")).isEmpty()){
            mMonth.setText((String) map.get("applicable_month"));
            mMonth.setVisibility(View.VISIBLE);
        }else{
            mMonth.setVisibility(View.GONE);
        }
        mDescription.setText((String)map.get("description"));
        // Kept for startIntentForGoods; a later tap uses whatever URL was bound last.
        url = (String)map.get("url");

    }


    /**
     * The intent names an explicit component, so any match means the Taobao app is installed and
     * exposes that activity.
     */
    private boolean isTaoBaoExists(Intent intent){
        boolean isIntentSafe = false;
        final PackageManager packageManager=getContext().getPackageManager();
        List<ResolveInfo> activities = packageManager.
                queryIntentActivities(intent, 0);
        if(activities.size()>0){
            isIntentSafe = true;
        }
        return isIntentSafe;
    }

    private void startIntentForGoods(String url){
        Intent intent = new Intent();
        // A null or empty url makes the tap do nothing.
        if(url == null || url.isEmpty()){return;}
        Uri content_url = Uri.parse(url);
        intent.setClassName("com.taobao.taobao",
                "com.taobao.tao.detail.activity.DetailActivity");
        if(isTaoBaoExists(intent)){
            ToastUtil.show(getContext(),"跳转天猫中,请稍后");
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(content_url);
            getContext().startActivity(intent);
        }else {
            // The fallback carries no component, so the system picks a handler for the URI, such
            // as a browser for an http link.
            Intent intent2 = new Intent();
            intent2.setData(content_url);
            intent2.setAction(Intent.ACTION_VIEW);
            getContext().startActivity(intent2);
        }
    }

    /**
     * Reached both through the ButterKnife binding on know_more and as this view's
     * OnClickListener.
     */
    @Override
    @OnClick(R.id.know_more)
    public void onClick(View view) {
        startIntentForGoods(url);
    }

}
