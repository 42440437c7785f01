/*
 * Shows the logged-in member's name above a QR code of their member id. createQRCode encodes the
 * text with ZXing's QRCodeWriter into a bit matrix and paints each module black or white into an
 * ARGB bitmap for the ImageView.
 */
package com.jalvavan.dutchlady.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.base.BaseActivity;
import com.jalvavan.dutchlady.model.UserManager;
import com.jalvavan.dutchlady.model.entity.UserInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The member's own id as a QR code; MyFriendActivity's scan sends it to inviteFriend.
 */
public class QRCodeActivity extends BaseActivity {
    /**
     * Requested side length of the QR image, in pixels.
     */
    private static final int QR_SIZE = 480;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        initToolbar(true);
        setToolbarText("我的二维码");
        UserInfo user = UserManager.getInstance().getLoginUser();
        ((TextView) findViewById(R.id.qr_name)).setText(user.getName());
        // If encoding fails the image stays empty while the name is still shown.
        try {
            ((ImageView) findViewById(R.id.qr_image)).setImageBitmap(createQRCode(String.valueOf(user.getMember_id())));
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    private Bitmap createQRCode(String content) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A quiet zone of one module around the code, narrower than ZXing's default of 4.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
        // Size is read back from the matrix, which can be larger than QR_SIZE if the code cannot
        // fit the requested size.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major layout: pixel (x, y) sits at y * width + x, e.g. (10, 2) in a 480-wide
                // image is index 970.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("我的二维码");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的二维码");
    }
}
