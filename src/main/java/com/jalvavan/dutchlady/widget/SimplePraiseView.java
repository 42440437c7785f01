/*
 * Shows a small row made of a time label, a text label and an icon. Its views are bound after
 * inflation, and the setters write into them, so they must not be called before onFinishInflate.
 */
package com.jalvavan.dutchlady.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.utils.Utils;

public class SimplePraiseView extends LinearLayout {
  @Bind(R.id.time_sign) public TextView mTimeSignView;
  @Bind(R.id.label_text) public TextView mLabelText;
  @Bind(R.id.label_img) public ImageView mLabelImg;

  public SimplePraiseView(Context context) {
    super(context);
  }

  public SimplePraiseView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SimplePraiseView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    ButterKnife.bind(this);
  }

  /**
   * setText writes the time label, mTimeSignView.
   */
  public void setText(String content){
    mTimeSignView.setText(content);
  }

  public void setLabelText(String content){
    mLabelText.setText(content);
  }

  /**
   * content is an index into Utils.icon, not a resource id; an index outside that array throws
   * ArrayIndexOutOfBoundsException.
   */
  public void setLabelImg(int content){
    mLabelImg.setImageResource(Utils.icon[content]);
  }
}
