package com.bellalia.medicine.common.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.j256.ormlite.dao.Dao;

import java.util.HashMap;
import java.util.Map;

/**
 * What the host application gives the medicine library: the API configuration, QR pictures,
 * its tables and the pausing of its chat while a library screen shows. The host registers its
 * implementation with {@link MedicineApplication#setCallApplicationInterface}.
 */
public interface CallApplicationInterface {

    /** The API configuration: "url" (API base), "ip" (server with port), "session", "userid", "packagename". */
    HashMap<String, String> getInterfaceMaps();

    /** A QR code picture of the content. */
    Bitmap getBitmap(String content);

    Dao<Alarm, Integer> getInterfacedbAlarm();

    Dao<DrugRemind, Integer> getInterfacedbDrugRemind();

    Dao<IllEntity, Integer> getInterfaceIllEntity();

    void resumeIm();

    void pauseIm();

    /**
     * Draws QR codes.
     */
    class ErCording {

        private static final int SIZE = 400;

        /** A black on white QR code picture of the content. */
        public static Bitmap cretaeBitmap(String content) throws WriterException {
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, SIZE, SIZE, hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        }
    }
}
