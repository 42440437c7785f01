/*
 * A title and content row for a profile screen. XML attributes set the title, content, hint,
 * divider and arrow visibility, and whether the content is a read-only DateTextView or an
 * EditText. The attribute constructor reads them, and onFinishInflate inflates view_info_item into
 * the row, binds the children with ButterKnife and applies the values. Later setters change modes
 * by toggling which child is visible, and getContent reads whichever one is showing. initTextItem
 * builds rows in code.
 */
package com.jalvavan.dutchlady.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalvavan.dutchlady.R;

/**
 * 个人信息页 标题内容  样式的 control
 */
public class InfoItemView extends RelativeLayout {
    /**
     * Values of the contentType attribute; any other value leaves both children as the layout
     * declares them.
     */
    private static final int CONTENT_TEXT = 0;
    private static final int CONTENT_EDIT = 1;
    private String mTitle;
    private String mContent;
    private String mContentHint;
    private boolean mDevideVisible;
    private boolean mArrowVisible;
    private int mContentType;
    @Bind(R.id.title)
    protected TextView mTitleView;

    @Bind(R.id.text)
    protected DateTextView mContentView;

    @Bind(R.id.edit)
    protected EditText mContentEditView;

    @Bind(R.id.divider)
    protected View mDevideView;

    @Bind(R.id.iv_arrow)
    protected View mArrowView;



    /**
     * Skips initAttrs, so the arrow and divider start hidden, the mode is CONTENT_TEXT and the
     * strings are null; initTextItem uses this form.
     */
    public InfoItemView(Context context) {
        super(context);
    }

    public InfoItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InfoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    /**
     * Unset attributes fall back to false or CONTENT_TEXT, and strings to null. The TypedArray is
     * recycled once it has been read.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.InfoItemView);
        mArrowVisible = array.getBoolean(R.styleable.InfoItemView_arrowVisible, false);
        mDevideVisible = array.getBoolean(R.styleable.InfoItemView_dividerVisible, false);
        mContentType = array.getInt(R.styleable.InfoItemView_contentType, CONTENT_TEXT);
        mTitle = array.getString(R.styleable.InfoItemView_titleText);
        mContent = array.getString(R.styleable.InfoItemView_detailText);
        mContentHint = array.getString(R.styleable.InfoItemView_defaultHint);
        array.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The bound ids live in view_info_item, so inflating must come before binding.
        LayoutInflater.from(getContext()).inflate(R.layout.view_info_item, this, true);
        ButterKnife.bind(this);
        mArrowView.setVisibility(mArrowVisible ? View.VISIBLE : View.GONE);
        mDevideView.setVisibility(mDevideVisible ? View.VISIBLE : View.GONE);
        mTitleView.setText(mTitle);
        if(mContentType == CONTENT_TEXT) {
            initViewVisible(View.VISIBLE, View.GONE);
            mContentView.setText(mContent);
            if(mContentHint != null) {
                mContentView.setHint(mContentHint);
            }
            // Text mode starts with date picking turned off; setContentDateChooseEnable turns it
            // on.
            mContentView.setIsDateChooseEnable(false);
        } else if(mContentType == CONTENT_EDIT) {
            initViewVisible(View.GONE, View.VISIBLE);
            mContentEditView.setText(mContent);
            if(mContentHint != null) {
                mContentEditView.setHint(mContentHint);
            }
        }
    }

    /**
     * The visible child decides both the mode and what getContent returns.
     */
    public void initViewVisible(int contentVisible, int editVisible) {
        mContentView.setVisibility(contentVisible);
        mContentEditView.setVisibility(editVisible);
    }




    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setTitle(int titleres) {
        mTitleView.setText(titleres);
    }

    /**
     * Setting text content also switches to text mode.
     */
    public void setContent(String content) {
        mContentView.setText(content);
        initViewVisible(View.VISIBLE, View.GONE);
    }

    public void setContent(int contentRes) {
        mContentView.setText(contentRes);
        initViewVisible(View.VISIBLE, View.GONE);
    }

    public void setContentClickListener(OnClickListener listener) {
        mContentView.setOnClickListener(listener);
    }

    public void setContentDateChooseEnable() {
        mContentView.setIsDateChooseEnable(true);
    }

    public void setContentEdit(String content) {
        mContentEditView.setText(content);
        initViewVisible(View.GONE, View.VISIBLE);
    }
    /**
     * Has the same effect as setContentClickListener.
     */
    public void setmContentClickListener(OnClickListener listener){
        mContentView.setOnClickListener(listener);
    }
    public void setContentEdit(int contentRes) {
        mContentEditView.setText(contentRes);
        initViewVisible(View.GONE, View.VISIBLE);
    }

    public void setDevideVisible(int visible) {
        mDevideView.setVisibility(visible);
    }
    /**
     * The edit field is checked first. Text is trimmed, and "" is returned when both children are
     * hidden.
     */
    public String getContent(){
        if(mContentEditView.getVisibility() == VISIBLE) {
            return mContentEditView.getText().toString().trim();
        } else if(mContentView.getVisibility() == VISIBLE) {
            return mContentView.getText().toString().trim();
        }
        return "";
    }
    /**
     * Rows from this overload are editable.
     */
    public static InfoItemView initTextItem(LayoutInflater inflater,int titleRes,String value, boolean needLayout, boolean devideVisible, ViewGroup parent
    ) {
        return initTextItem(inflater,titleRes,value,needLayout,devideVisible,parent,true);
    }
    public static InfoItemView initTextItem(LayoutInflater inflater,int titleRes,String value, boolean needLayout, boolean devideVisible, ViewGroup parent,boolean editable) {
        // view_info_item is the <merge> body an InfoItemView inflates into itself, so the row is
        // made in code and filled as on inflation. It has no XML layout params, which is why
        // needLayout supplies new ones.
        InfoItemView itemView = new InfoItemView(inflater.getContext());
        itemView.onFinishInflate();

        if (needLayout) {
            // The params are LinearLayout ones, which suits a LinearLayout parent.
            LinearLayout.LayoutParams params = createLayoutParams(parent.getContext());
            itemView.setLayoutParams(params);
        }

        // editable picks the child that shows the value and so sets the mode getContent reads.
        itemView.setTitle(titleRes);
        if(editable)
          itemView.setContentEdit(value);
        else
            itemView.setContent(value);
        itemView.setDevideVisible(devideVisible ? View.VISIBLE : View.GONE);

        // The row is attached here, and the caller gets it back to keep a reference.
        parent.addView(itemView);

        return itemView;
    }
    /**
     * Both sizes are wrap_content with only a top margin: a layout_margin of 16 px leaves a 16 px
     * gap above the row.
     */
    private static LinearLayout.LayoutParams createLayoutParams(Context context) {
        int offset = context.getResources().getDimensionPixelOffset(R.dimen.layout_margin);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, offset, 0, 0);
        return lp;
    }

}
