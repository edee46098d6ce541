/*
 * Lets the user pick a picture from the gallery, reads a QR code out of it with ZXing, and turns
 * the code's text into a user id that is posted to the contact-info endpoint. onCreate builds the
 * screen in code and stores the wanted user type. The gallery's answer arrives in
 * onActivityResult, which runs decode, then getUserId, then fetchUser. fetchUser shows the
 * progress dialog; its Volley callbacks dismiss it and then either open the next screen and
 * finish, or show the reason in a toast.
 */
package com.bellalia.projectshare.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.common.BaseActivity;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.entity.User;
import com.bellalia.dgrouppatient.ui.me.PatientInfoActivity;
import com.bellalia.gallery.CustomGalleryActivity;
import com.bellalia.im.activities.SendHelloActivity;
import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds a user by the QR code of the user's card (extra "userTpye": the kind of user looked for,
 * 1 a friend, 3 a doctor). The code is read from a picture chosen from the gallery; it holds the
 * user id (alone or as the url parameter userId), whose profile is fetched: a friend gets the
 * friend request with a greeting (SendHelloActivity), a doctor's is shown in PatientInfoActivity.
 */
public class QRCodeScannerUI extends BaseActivity {

    /**
     * Request code of the gallery pick; onActivityResult ignores results that carry any other
     * code.
     */
    private static final int REQUEST_PICK_PHOTO = 1;

    /**
     * Read once in onCreate and used only in fetchUser's success callback: 1 goes to the greeting
     * screen, 3 requires a doctor profile, and any other value goes to the profile screen without
     * that check.
     */
    private int mUserType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra, the screen looks for a doctor (3).
        mUserType = getIntent().getIntExtra("userTpye", 3);
        // 16 density-independent pixels converted to device pixels and truncated: at density 2.75
        // this is 44.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(this);
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        title.setText("扫一扫");
        content.addView(title);

        Button choose = new Button(this);
        choose.setText("从相册选择二维码");
        choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen paths come back to onActivityResult under REQUEST_PICK_PHOTO.
                CustomGalleryActivity.openUi(QRCodeScannerUI.this, false, REQUEST_PICK_PHOTO);
            }
        });
        content.addView(choose);

        Button back = new Button(this);
        back.setText("返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        content.addView(back);
        setContentView(content);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a missing intent or another request's result leaves the screen as it
        // is, with no message.
        if (requestCode != REQUEST_PICK_PHOTO || resultCode != RESULT_OK || data == null) {
            return;
        }
        // Only the first returned path is scanned; an empty or absent array is ignored without a
        // message.
        String[] paths = data.getStringArrayExtra("allPath");
        if (paths == null || paths.length == 0) {
            return;
        }
        String content = decode(paths[0]);
        // decode returns null both for a file that is not an image and for a picture without a
        // code, so both cases give the same toast.
        if (content == null) {
            Toast.makeText(this, "未识别到二维码", Toast.LENGTH_SHORT).show();
            return;
        }
        fetchUser(getUserId(content));
    }

    /** The text of the QR code in the picture, or null when it has none. */
    private String decode(String path) {
        // decodeFile yields null when the file cannot be read as an image.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One ARGB int per pixel, filled row by row with a stride of width, the layout
        // RGBLuminanceSource reads; a 400x300 picture gives 120000 entries.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        try {
            // HybridBinarizer turns luminance into black and white by local thresholds before
            // MultiFormatReader searches its formats; not finding a code is the one outcome caught
            // here.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }

    /** The user id that the code holds: the value of its userId parameter, or the text itself. */
    private String getUserId(String content) {
        // Trace: for "card?userId=42&src=qr", index points at the key, the substring after it is
        // "42&src=qr", and the cut at '&' returns "42".
        int index = content.indexOf("userId=");
        if (index < 0) {
            // Text without the key is used whole, with only the surrounding whitespace removed.
            return content.trim();
        }
        String userId = content.substring(index + "userId=".length());
        int end = userId.indexOf('&');
        // When userId is the last parameter there is nothing to cut, so the rest of the text is
        // the id; this branch does not trim.
        return end < 0 ? userId : userId.substring(0, end);
    }

    private void fetchUser(final String userId) {
        // mDialog comes from BaseActivity; the success callback and the error callback each
        // dismiss it first.
        mDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, Constants.GET_CONTACT_INFO,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        mDialog.dismiss();
                        JSONObject json = JSON.parseObject(response);
                        // Success needs resultCode 1 and a non-empty data string; otherwise the
                        // server's resultMsg is shown and the screen stays open for another try.
                        if (json.getIntValue("resultCode") != 1 || TextUtils.isEmpty(json.getString("data"))) {
                            Toast.makeText(QRCodeScannerUI.this, json.getString("resultMsg"), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The data string is parsed again with Gson into the app's User entity,
                        // apart from the fastjson envelope.
                        User user = new Gson().fromJson(json.getString("data"), User.class);
                        // Only doctor mode checks that the profile has a doctor part.
                        if (mUserType == 3 && user.getDoctor() == null) {
                            Toast.makeText(QRCodeScannerUI.this, "这不是医生的二维码", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Intent intent;
                        if (mUserType == 1) {
                            intent = new Intent(QRCodeScannerUI.this, SendHelloActivity.class);
                            intent.putExtra("toUserId", user.getUserId());
                            intent.putExtra("toUserName", user.getName());
                            // mUserType is 1 in this branch, so the greeting screen is told that
                            // it addresses a friend.
                            intent.putExtra("toUserType", mUserType);
                        } else {
                            intent = new Intent(QRCodeScannerUI.this, PatientInfoActivity.class);
                            intent.putExtra("from", "QRCodeScannerUI");
                            // Passing User as an extra compiles only because the entity is
                            // Serializable or Parcelable.
                            intent.putExtra("user", user);
                        }
                        startActivity(intent);
                        // The scanner closes once the next screen starts, so going back from that
                        // screen skips the scan.
                        finish();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mDialog.dismiss();
                        Toast.makeText(QRCodeScannerUI.this, "网络错误", Toast.LENGTH_SHORT).show();
                    }
                }) {
            // Form parameters of the POST: the stored access token, read with "" as its fallback
            // argument, and the scanned id.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("access_token", UserSp.getInstance(QRCodeScannerUI.this).getAccessToken(""));
                params.put("userId", userId);
                return params;
            }
        };
        addDefaultRequest(request);
    }
}
