// Stand-in for Huawei scan kit's camera scanner screen (com.huawei.hms.hmsscankit): the camera is a device, so the
// picture it would see is read from the image file the JVM property scan.image names, and ZXing decodes the QR code in it.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.huawei.hms.ml.scan.HmsScan;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Finishes RESULT_OK with the code's HmsScan under "SCAN_RESULT", or tells the user why not and finishes RESULT_CANCELED. */
public class ScanActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap picture = picture(System.getProperty("scan.image"));
        String text = picture == null ? null : decode(picture);
        if (text == null) {
            Toast.makeText(this, picture == null ? "无法打开相机" : "未识别到二维码", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", new HmsScan(HmsScan.QRCODE_SCAN_TYPE, text)));
        }
        finish();
    }

    /**
     * The picture at path, or null. Read through decodeStream: decodeFile closes its file through libcore, which
     * Robolectric's native graphics (StartApp's) cannot do without --add-opens java.base/java.io.
     */
    private static Bitmap picture(String path) {
        if (path == null) return null;
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    private static String decode(Bitmap picture) {
        int w = picture.getWidth(), h = picture.getHeight();
        int[] pixels = new int[w * h];
        picture.getPixels(pixels, 0, w, 0, 0, w, h);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
