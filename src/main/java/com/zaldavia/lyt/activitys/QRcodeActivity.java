/*
 * Shows the user's invite code, passed as the "code" extra, both as text and as a 480-pixel QR
 * code built with the ZXing QRCodeWriter. encode turns the code's BitMatrix into an ARGB bitmap
 * one pixel at a time.
 */
package com.zaldavia.lyt.activitys;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zaldavia.lyt.R;

/** My invite code (extra "code") as text and as a QR code others can scan. */
public class QRcodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        findViewById(R.id.backbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String code = getIntent().getStringExtra("code");
        TextView text = (TextView) findViewById(R.id.tv_qrcode);
        ImageView image = (ImageView) findViewById(R.id.img_qrcode);
        // Without a code, the screen shows the qrcode_none text and hides the image instead of
        // encoding an empty string.
        if (code == null || code.isEmpty()) {
            text.setText(R.string.qrcode_none);
            image.setVisibility(View.GONE);
            return;
        }
        text.setText(getString(R.string.qrcode_mine) + code);
        // encode may return null, in which case the ImageView shows no image.
        image.setImageBitmap(encode(code, 480));
    }

    /** The text as a square QR code bitmap of size pixels, or null when it cannot be encoded. */
    static Bitmap encode(String content, int size) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
            // Holds one int per pixel in row-major order: for size 480 that is 230,400 entries,
            // with pixel (x, y) at index y * 480 + x.
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            // Encoding failures yield null, so callers must accept a missing bitmap.
            return null;
        }
    }
}
