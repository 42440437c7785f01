package com.jalvavan.dutchlady.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.jalvavan.dutchlady.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.GenericDraweeView;

/**
 * Drawee view that loads the image at the given uri through Fresco and shows the photo frame
 * while there is none, while it loads and when it fails. Only setImageURI(Uri) is declared, so
 * setImageURI(null) stays unambiguous.
 */
public class MyPhotoView extends GenericDraweeView {

    public MyPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getHierarchy().setPlaceholderImage(R.mipmap.default_photo_frame);
        getHierarchy().setFailureImage(R.mipmap.default_photo_frame);
    }

    @Override
    public void setImageURI(Uri uri) {
        setController(Fresco.newDraweeControllerBuilder().setUri(uri).setOldController(getController()).build());
    }
}
