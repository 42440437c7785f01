/*
 * Base for tab fragments. It provides a back-key lock and a loading dialog that defer to the host
 * BaseActivity when there is one, so fragment and activity share a single counted dialog.
 * Otherwise the fragment keeps its own uncounted dialog. Subclasses supply tab and layout ids and
 * may override the empty fragementChoosed/fragemenHide hooks.
 */
package com.jalvavan.dutchlady.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

import com.jalvavan.dutchlady.utils.ToastUtil;

public abstract class BaseFragment extends Fragment {

    public boolean mFragmentInited;
    private boolean mBackEnabled = true;

    public BaseFragment() {
    }

    public void lockBackKey() {
        mBackEnabled = false;
        showLoadingDialog();
    }

    public void unlockBackKey() {
        mBackEnabled = true;
        dismissLoadingDialog();
    }

    public boolean isBackEnable() {
        return mBackEnabled;
    }

    private Dialog mDialog;

    private void dismissLoadingDialog() {
        Activity activity = getActivity();
        // With a BaseActivity host the call decrements the shared counter; otherwise the
        // fragment's own dialog is closed directly.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissLoadingDialog();
        } else {
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }
    }

    private void showLoadingDialog() {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoadingDialog();
        } else {
            // Any exception thrown while showing the dialog is printed and ignored, so the lock
            // still takes effect without a dialog.
            try {
                if (mDialog == null) {
                    mDialog = ProgressDialog.show(getActivity(), "加载", "正在加载...");
                } else {
                    mDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void fragementChoosed() {
    }

    public void fragemenHide() {
    }

    public void onRequestFailed(String msg) {
        // Releases the lock and one dialog count before showing the message.
        unlockBackKey();
        ToastUtil.show(getActivity(), msg);
    }

    public abstract int getTabId();

    public abstract int getLayoutId();
}
