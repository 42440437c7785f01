/*
 * Shows a baby's name, photo and a four-step growth track (seeds, sprout, leaf, tree, joined by
 * three lines) whose steps light up by the baby's age in days. ButterKnife binds the child views
 * in onFinishInflate, so setBabyBirthday must only be called after inflation. setBabyBirthday
 * hands a non-null BabyInfo to setProgressBar. setProgressBar fills the name and photo, counts the
 * days from the birthday to today with daysBetween and picks one of five set*Stage methods.
 * Tapping choose_baby opens FollowBabyActivity.
 */
package com.jalvavan.dutchlady.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.activity.setting.FollowBabyActivity;
import com.jalvavan.dutchlady.model.entity.BabyInfo;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class BabyRocordHeadLayout extends LinearLayout {
    /**
     * Each growth step is one ImageView whose drawable the stage methods switch between a plain
     * and a 'y' resource.
     */
    @Bind(R.id.leaf)
    protected ImageView mLeaf;
    @Bind(R.id.sprout)
    protected ImageView mSprout;
    @Bind(R.id.seeds)
    protected ImageView mSeeds;
    @Bind(R.id.tree)
    protected ImageView mTree;
    /**
     * Each connecting line is a pair of views, line*_no and line*_yes. Every stage method leaves
     * exactly one view of each pair visible.
     */
    @Bind(R.id.line1_no)
    protected ImageView mLine1;
    @Bind(R.id.line2_no)
    protected ImageView mLine2;
    @Bind(R.id.line3_no)
    protected ImageView mLine3;
    @Bind(R.id.line1_yes)
    protected ImageView mLine1y;
    @Bind(R.id.line2_yes)
    protected ImageView mLine2y;
    @Bind(R.id.line3_yes)
    protected ImageView mLine3y;
    @Bind(R.id.head_icon)
    public MyPhotoView mHead;
    @Bind(R.id.name)
    public TextView mName;

    public BabyRocordHeadLayout(Context context) {
        super(context);
    }

    public BabyRocordHeadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BabyRocordHeadLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding waits until the XML children exist. Before this, every @Bind field is null.
        ButterKnife.bind(this);
    }


    /**
     * A null BabyInfo leaves every view as it was.
     */
    public void setBabyBirthday(BabyInfo babyInfo) {
        if (babyInfo != null) {

            setProgressBar(babyInfo);
        }
    }

    /**
     * Returns whole days from smdate to bdate, both 'yyyy-MM-dd', or -1 when smdate is null or
     * empty; bdate is not checked. The result is negative when bdate is earlier: a smdate one day
     * after bdate gives -1, the same value as the empty case. An unparsable string throws
     * ParseException.
     */
    public int daysBetween(String smdate, String bdate) throws ParseException {
        int result = -1;
        if (smdate != null && !smdate.isEmpty()) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // Both dates are read as UTC midnights, so a daylight-saving change between them leaves
            // no partial day.
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            Calendar cal = Calendar.getInstance();
            cal.setTime(sdf.parse(smdate));
            long time1 = cal.getTimeInMillis();
            cal.setTime(sdf.parse(bdate));
            long time2 = cal.getTimeInMillis();
            // A day is 86,400,000 ms, and with both times at UTC midnight the division is exact:
            // 200 days apart is 17,280,000,000 / 86,400,000 = 200.
            long between_days = (time2 - time1) / (1000 * 3600 * 24);

            // The long is turned into an int through a String. A value outside int range makes
            // parseInt throw NumberFormatException rather than ParseException.
            result = Integer.parseInt(String.valueOf(between_days));
        }
        return result;
    }


    /**
     * choose_baby is the only id wired to this method. The 'type' extra 'need_baby_id' goes to
     * FollowBabyActivity with the intent.
     */
    @OnClick(R.id.choose_baby)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_baby:
                Intent intent = new Intent(getContext(), FollowBabyActivity.class);
                intent.putExtra("type", "need_baby_id");
                getContext().startActivity(intent);
                break;
        }
    }

    private void setProgressBar(BabyInfo babyInfo) {
        // Name and photo are replaced only when the new value is non-empty. Otherwise the previous
        // text and image stay.
        if (babyInfo.getBaby_name() != null && !babyInfo.getBaby_name().equals("")) {
            mName.setText(babyInfo.getBaby_name());
        }

        if (babyInfo.getHead_url() != null && !babyInfo.getHead_url().equals("")) {
            mHead.setImageURI(Uri.parse(babyInfo.getHead_url()));

        }

        // Today is formatted in the device's default time zone into the same yyyy-MM-dd form that
        // daysBetween parses.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String curDateString = formatter.format(curDate);
        try {
            // Ranges: 0–180 days gives stage 1, 181–365 stage 2, 366–730 stage 3 and above 730
            // stage 4 (730 itself matches stage 3 first). Anything negative gives stage 0,
            // including the -1 from an empty birthday. For example, 200 days gives set2Stage.
            int between = daysBetween(babyInfo.getBirthday(),curDateString);
            if(between >= 0 && between <= 180){
                set1Stage();
            }else if(between >= 181 && between <=365){
                set2Stage();
            }else if(between >= 366 && between <= 365*2){
                set3Stage();
            }else if(between >= 365*2){
                set4Stage();
            }else{
                set0Stage();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
    /**
     * Each stage method sets all four images and all six line views, so the last one called alone
     * decides the display. Stage 0 shows every step plain and every line in its _no form.
     */
    private void set0Stage() {
        mSeeds.setImageResource(R.drawable.seeds);
        mSprout.setImageResource(R.drawable.sprout);
        mLeaf.setImageResource(R.drawable.leaf);
        mTree.setImageResource(R.drawable.tree);
        mLine1.setVisibility(View.VISIBLE);
        mLine1y.setVisibility(View.GONE);
        mLine2.setVisibility(View.VISIBLE);
        mLine2y.setVisibility(View.GONE);
        mLine3.setVisibility(View.VISIBLE);
        mLine3y.setVisibility(View.GONE);
    }

    /**
     * Stage 1 marks only the seeds and the first line.
     */
    private void set1Stage() {
        mSeeds.setImageResource(R.drawable.seedsy);
        mSprout.setImageResource(R.drawable.sprout);
        mLeaf.setImageResource(R.drawable.leaf);
        mTree.setImageResource(R.drawable.tree);
        mLine1.setVisibility(View.GONE);
        mLine1y.setVisibility(View.VISIBLE);
        mLine2.setVisibility(View.VISIBLE);
        mLine2y.setVisibility(View.GONE);
        mLine3.setVisibility(View.VISIBLE);
        mLine3y.setVisibility(View.GONE);
    }

    /**
     * Stage 2 adds the sprout and the second line.
     */
    private void set2Stage() {
        mSeeds.setImageResource(R.drawable.seedsy);
        mSprout.setImageResource(R.drawable.sprouty);
        mLeaf.setImageResource(R.drawable.leaf);
        mTree.setImageResource(R.drawable.tree);
        mLine1.setVisibility(View.GONE);
        mLine1y.setVisibility(View.VISIBLE);
        mLine2.setVisibility(View.GONE);
        mLine2y.setVisibility(View.VISIBLE);
        mLine3.setVisibility(View.VISIBLE);
        mLine3y.setVisibility(View.GONE);
    }

    /**
     * Stage 3 adds the leaf and the third line, leaving only the tree plain.
     */
    private void set3Stage() {
        mSeeds.setImageResource(R.drawable.seedsy);
        mSprout.setImageResource(R.drawable.sprouty);
        mLeaf.setImageResource(R.drawable.leafy);
        mTree.setImageResource(R.drawable.tree);
        mLine1.setVisibility(View.GONE);
        mLine1y.setVisibility(View.VISIBLE);
        mLine2.setVisibility(View.GONE);
        mLine2y.setVisibility(View.VISIBLE);
        mLine3.setVisibility(View.GONE);
        mLine3y.setVisibility(View.VISIBLE);
    }

    /**
     * Stage 4 marks all four steps and all three lines.
     */
    private void set4Stage() {
        mSeeds.setImageResource(R.drawable.seedsy);
        mSprout.setImageResource(R.drawable.sprouty);
        mLeaf.setImageResource(R.drawable.leafy);
        mTree.setImageResource(R.drawable.treey);
        mLine1.setVisibility(View.GONE);
        mLine1y.setVisibility(View.VISIBLE);
        mLine2.setVisibility(View.GONE);
        mLine2y.setVisibility(View.VISIBLE);
        mLine3.setVisibility(View.GONE);
        mLine3y.setVisibility(View.VISIBLE);
    }
}
