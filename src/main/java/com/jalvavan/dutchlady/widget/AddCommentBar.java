/*
 * A comment entry bar for the photo currently held by PhotoManager. Once inflation finishes, its
 * child views are bound, and tapping send checks the trimmed text and posts it through
 * SoapNetworkManager. On success the bar clears and hides itself, drops the keyboard and asks the
 * PhotoManager activity to reload the photo; on failure it toasts the server message. focusEdit
 * and hideInputSoft let callers open or close typing.
 */
package com.jalvavan.dutchlady.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.base.BaseResponse;
import com.jalvavan.dutchlady.model.NetworkCallback;
import com.jalvavan.dutchlady.model.PhotoManager;
import com.jalvavan.dutchlady.model.SoapNetworkManager;
import com.jalvavan.dutchlady.utils.ToastUtil;

public class AddCommentBar extends LinearLayout {
    public AddCommentBar(Context context) {
        super(context);
    }

    public AddCommentBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddCommentBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Bind(R.id.comment)
    protected EditText mCommentEdit;
    @Bind(R.id.send)
    protected TextView mSend;

    @Bind(R.id.add_comment_bar)
    protected AddCommentBar mAddCommentBar;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        // The send listener is attached after binding because mSend is null until then.
        mSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                savePhotoComment();
            }
        });
    }

    /**
     * 保存评论
     */
    private void savePhotoComment() {
        // Input made only of whitespace trims to empty and is rejected with a toast, so nothing is
        // sent.
        String comment = mCommentEdit.getText().toString().trim();
        if (null == comment || comment.isEmpty()) {
            ToastUtil.show(getContext(), "评论不能为空");
            return;
        }
        // The photo id is read from the PhotoManager singleton at send time, so the comment
        // targets whichever photo is current when send is tapped.
        SoapNetworkManager.getInstance().savePhotoComment(getContext(), PhotoManager.getInstance().getPhotoId(), comment, new NetworkCallback() {
            @Override
            public void onSuccess(String methodName, BaseResponse response) {
                ToastUtil.show(getContext(), "发送成功");
                // Success clears the text, hides the bar, hides the keyboard and re-requests the
                // photo so the new comment shows up.
                mCommentEdit.setText("");
                mAddCommentBar.setVisibility(GONE);
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden whether or not the user closed it before sending.
                imm.hideSoftInputFromWindow(mCommentEdit.getWindowToken(), 0);
                // The reload reads the photo id again at callback time instead of reusing the one
                // captured when sending.
                PhotoManager.getInstance().getActivity().requestSoap(PhotoManager.getInstance().getPhotoId());

            }

            @Override
            public void onFailed(String methodName, BaseResponse response) {
                // The failure toast shows response.msg exactly as it comes in the response.
                ToastUtil.show(getContext(), response.msg);
            }
        });
    }


    /**
     * Focuses the comment field and shows the soft keyboard.
     */
    public void focusEdit() {
        mCommentEdit.requestFocus();
        // Focus is requested first so that the keyboard opens for this field.
        InputMethodManager imm = (InputMethodManager) mCommentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mCommentEdit, 0);
    }

    /**
     * Clears focus from the comment field and hides the soft keyboard.
     */
    public void hideInputSoft() {
        // The field's window token identifies which window's keyboard to hide.
        mCommentEdit.clearFocus();
        InputMethodManager imm = (InputMethodManager) mCommentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mCommentEdit.getWindowToken(), 0);
    }

}
