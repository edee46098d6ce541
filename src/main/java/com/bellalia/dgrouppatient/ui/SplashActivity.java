/*
 * Shows the splash screen, fades it in over two seconds, then decides where the user goes next. On
 * the first launch it may add a contact with several numbers and a photo to the device contacts,
 * guarded by a stored flag. After the fade, jump reads deep-link parameters, picks the server
 * address from a stored index and asks LoginHelper for a status. Status 2, 3 or 5 leads to
 * auto-login when a network is connected, or straight to MainActivity when none is. A successful
 * auto-login registers myReceiver and starts the friend fetch, whose broadcast then opens
 * MainActivity; failures go to LoginActivity, and other statuses go to the guide or login screen.
 */
package com.bellalia.dgrouppatient.ui;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellalia.dgrouppatient.BaseActivity;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.entity.LoginRegisterResult;
import com.bellalia.dgrouppatient.ui.account.LoginActivity;
import com.bellalia.dgrouppatient.ui.account.LoginGetFriend;
import com.bellalia.dgrouppatient.utils.CommonUitls;
import com.bellalia.dgrouppatient.utils.DeviceInfoUtil;
import com.bellalia.dgrouppatient.utils.ToastUtil;
import com.bellalia.dgrouppatient.utils.helper.LoginHelper;
import com.bellalia.dgrouppatient.utils.volley.ObjectResult;
import com.bellalia.dgrouppatient.utils.volley.StringJsonObjectRequest;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity {
    /**
     * Waits for the friend-fetch broadcast sent after auto-login. Whether "result" is true or
     * false, it unregisters itself and reuses the received intent, so that intent's extras travel
     * along. It then opens MainActivity with the deep-link gid and msgType and closes the splash.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean result = intent.getBooleanExtra("result", false);
            // Cleared before unregistering so onDestroy does not unregister the same receiver a
            // second time.
            receiverRegistered = false;
            if (result) {
                unregisterReceiver(myReceiver);
                intent.setClass(SplashActivity.this, MainActivity.class);
                intent.putExtra(MainActivity.GID, gid);
                intent.putExtra("msgType", msgType);
                startActivity(intent);
                finish();
            } else {
                unregisterReceiver(myReceiver);
                intent.setClass(SplashActivity.this, MainActivity.class);
                intent.putExtra(MainActivity.GID, gid);
                intent.putExtra("msgType", msgType);
                startActivity(intent);
                finish();
            }
        }
    };
    /**
     * Broadcast action that myReceiver listens for; it must match the action the friend fetch
     * sends.
     */
    private static final String ACTION = "login_getFriend_result";
    /**
     * True only between getFriend registering myReceiver and the broadcast arriving; onDestroy
     * checks it so it unregisters only a receiver that is still registered.
     */
    private boolean receiverRegistered;
    /**
     * Message id and type taken from a deep-link URI in jump; both stay null when the activity was
     * not opened with ACTION_VIEW.
     */
    private String gid;
    private String msgType;
    /**
     * Shared by jump, autoLogin and the no-network path. jump creates it empty, and each later
     * path sets its target class before starting it.
     */
    protected Intent intent;
    /**
     * Preference file that holds the isFirstIn flag read by jumpLogin.
     */
    public static final String SHAREDPREFERENCES_NAME = "first_pref";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_splash, null);
        setContentView(view);
        // 判断是否要插入联系人
        if (UserSp.getInstance(context).getInsertContact("true").equals("true")) {
            UserSp.getInstance(context).setInsertContact("false");
            insertPhoneContact("示例客服", "4000000000");
        }

        // Fades the whole layout from 30% to full opacity over 2000 ms. Navigation waits for the
        // animation to end, so the splash stays visible for at least two seconds.
        AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f);
        aa.setDuration(2000);
        view.startAnimation(aa);
        aa.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                jump();
            }
        });
    }

    /*** 页面跳转* */
    private void jump() {
        // Stored server index, "1" when nothing has been saved; getHistoryIp applies it below,
        // before the login status is checked.
        String old = UserSp.getInstance(context).getHistory_Ip("1");
        Uri uri = getIntent().getData();
        String intentStr = getIntent().getAction();
        if (Intent.ACTION_VIEW.equals(intentStr)) {
            if (uri != null) {
                uri = Uri.parse(uri.toString().replace("//", "//?"));
                msgType = uri.getQueryParameter("msgType");
                gid = uri.getQueryParameter("msgId");
            }
        }

        getHistoryIp(old);
        // Status codes come from LoginHelper. Here 2, 3 and 5 count as a usable saved user, while
        // 0, 1 and any other value go through jumpLogin to the guide or login screen.
        int status = LoginHelper.prepareUser(this);
        intent = new Intent();

        switch (status) {
            case 0:
                jumpLogin();
                break;
            case 1:
                jumpLogin();
                break;
            case 2:
            case 3:
            case 5:
                // 有网络时自动登录，否则直接进入主页
                Boolean hasWifi = CommonUitls.isNetworkConnected(context);
                // Without a network, auto-login is skipped and the saved user goes straight to
                // MainActivity.
                if (hasWifi) {
                    autoLogin();
                } else {
                    // Posting the start to the main thread's queue with a 1 ms delay lets jump and
                    // the animation callback return before the next activity starts and the splash
                    // finishes.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            intent.setClass(SplashActivity.this, MainActivity.class);
                            intent.putExtra(MainActivity.GID, gid);
                            intent.putExtra("msgType", msgType);
                            startActivity(intent);
                            finish();
                        }
                    }, 1);
                }
                break;
            default:
                jumpLogin();
                break;
        }
    }

    /**
     * Sends a first-time user to GuideActivity and anyone else to LoginActivity. isFirstIn
     * defaults to true and is never written here, so the guide keeps showing until other code
     * stores false.
     */
    private void jumpLogin() {
        SharedPreferences preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
        boolean isFirstIn = preferences.getBoolean("isFirstIn", true);
        if (isFirstIn) {
            intent = new Intent(this, GuideActivity.class);
            startActivity(intent);
            finish();
        } else {
            intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void getHistoryIp(String old) {
        if (old.equals("0")) {
            Constants.changeIp("203.0.113.10");
        } else if (old.equals("1")) {
            Constants.changeIp("partner.example");
        } else if (old.equals("2")) {
            Constants.changeIp("192.168.3.7");
        } else if (old.equals("3")) {
            Constants.changeIp("4");
        } else if (old.equals("4")) {
            Constants.changeIp("192.168.3.63");
        } else {
            Constants.changeIp("192.168.3.11");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallows the back key so the user cannot leave the splash during the fade or the login.
        // Other keys return false without calling the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Unregisters only when the friend-fetch broadcast never arrived, which happens when the
        // splash is destroyed while still waiting.
        if (receiverRegistered) {
            unregisterReceiver(myReceiver);
            receiverRegistered = false;
        }
        super.onDestroy();
    }

    /**
     * Sends the saved user id, device id and access token to the auto-login endpoint. With an
     * empty or missing user id, no request is sent and this method neither navigates nor finishes.
     */
    private void autoLogin() {
        String userId = UserSp.getInstance(this).getUserId(null);
        String access_token = UserSp.getInstance(this).getAccessToken(null);
        if (!TextUtils.isEmpty(userId)) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("userId", userId);
            map.put("serial", DeviceInfoUtil.getDeviceId(this));
            map.put("access_token", access_token);
            // Cancels any earlier request tagged "autologin" so only one auto-login is in flight;
            // the new request gets the same tag below.
            cancelAll("autologin");
            StringJsonObjectRequest<LoginRegisterResult> request = new StringJsonObjectRequest<>(Constants.USER_LORGIN_AUTO, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or server errors show a toast and fall back to manual login.
                    ToastUtil.showErrorNet(SplashActivity.this);
                    intent.setClass(SplashActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }, new StringJsonObjectRequest.Listener<LoginRegisterResult>() {
                @Override
                public void onResponse(ObjectResult<LoginRegisterResult> result) {
                    if (result == null) {
                        ToastUtil.showErrorData(SplashActivity.this);
                        intent.setClass(SplashActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        boolean autoLoginResult = false;
                        // Only result code 1 is handed to LoginHelper. Any other code, or a false
                        // return from it, shows the server message (or the default login-failed
                        // text when that is empty) and opens LoginActivity.
                        if (result.getResultCode() == 1) {
                            autoLoginResult = LoginHelper.autoLoginUser(SplashActivity.this, result);
                        }
                        if (autoLoginResult) {
                            // The splash stays open until the friend fetch broadcasts its result
                            // to myReceiver.
                            getFriend();
                        } else {
                            String msg = TextUtils.isEmpty(result.getResultMsg())
                                    ? getString(R.string.login_failed) : result.getResultMsg();
                            ToastUtil.showToast(SplashActivity.this, msg);
                            intent.setClass(SplashActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
            }, LoginRegisterResult.class, map);
            request.setTag("autologin");
            // Timeout is 5000 ms with one retry and backoff multiplier 1, so the retry also waits
            // 5 s, about 10 s in all before the error listener runs.
            request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 1, 1f));
            addDefaultRequest(request);
        }
    }

    public void getFriend() {// 获取好友
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION);
        // Registered before the fetch starts so a result broadcast sent quickly is not missed.
        registerReceiver(myReceiver, intentFilter);
        receiverRegistered = true;
        LoginGetFriend.getInstance(this).getFriend();
    }

    /**
     * 插入联系人
     *
     * @param phoneNum 联系人的电话号
     * @param name     联系人姓名
     */
    public void insertPhoneContact(String name, String phoneNum) {
        // Looks the number up through the contacts phone filter. If any contact already has that
        // number, nothing is inserted, whatever the contact's name.
        Uri uri = Uri.parse("content://com.android.contacts/data/phones/filter/" + phoneNum);
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(uri, new String[]{ContactsContract.Data.DISPLAY_NAME}, null, null, null);
        if (cursor.moveToFirst()) {
            String contactName = cursor.getString(0);
            if (!TextUtils.isEmpty(contactName) && contactName.equals(name)) {
            }
            cursor.close();
        } else {
            cursor.close();
            // Inserting empty ContentValues creates a blank raw contact. Its id, parsed from the
            // returned URI, links every data row below.
            Uri uri2 = context.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues());
            if (uri2 != null) {
                long rawContactId = ContentUris.parseId(uri2);// 获取新联系人的id
                // name
                ContentValues values = new ContentValues();
                values.put(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.CommonDataKinds.StructuredName.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
                values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, name);// "name"为联系人的姓名
                // 电话
                ContentValues values1 = new ContentValues();
                values1.put(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, rawContactId);
                values1.put(ContactsContract.CommonDataKinds.Phone.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                values1.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phoneNum);// "phoneNumber"为联系人的电话
                values1.put(ContactsContract.CommonDataKinds.Phone.TYPE,
                        ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                // 电话
                ContentValues values2 = new ContentValues();
                values2.put(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, rawContactId);
                values2.put(ContactsContract.CommonDataKinds.Phone.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                values2.put(ContactsContract.CommonDataKinds.Phone.NUMBER, "10690000000000");// "phoneNumber"为联系人的电话
                values2.put(ContactsContract.CommonDataKinds.Phone.TYPE, 20);
                // 电话
                ContentValues values3 = new ContentValues();
                values3.put(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, rawContactId);
                values3.put(ContactsContract.CommonDataKinds.Phone.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                values3.put(ContactsContract.CommonDataKinds.Phone.NUMBER, "01000000001");// "phoneNumber"为联系人的电话
                values3.put(ContactsContract.CommonDataKinds.Phone.TYPE,
                        ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                // 电话
                ContentValues values4 = new ContentValues();
                values4.put(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, rawContactId);
                values4.put(ContactsContract.CommonDataKinds.Phone.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                values4.put(ContactsContract.CommonDataKinds.Phone.NUMBER, "01000000002");// "phoneNumber"为联系人的电话
                values4.put(ContactsContract.CommonDataKinds.Phone.TYPE,
                        ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                // 电话
                ContentValues values5 = new ContentValues();
                values5.put(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, rawContactId);
                values5.put(ContactsContract.CommonDataKinds.Phone.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                values5.put(ContactsContract.CommonDataKinds.Phone.NUMBER, "010-00000003");// "phoneNumber"为联系人的电话
                values5.put(ContactsContract.CommonDataKinds.Phone.TYPE,
                        ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                // 头像
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.phone_call_bg);
                ContentValues values6 = null;
                // The photo row is built only if the drawable decodes. The bitmap is compressed to
                // JPEG at quality 100, and it is recycled once its bytes are in the row.
                if (bitmap != null) {
                    values6 = new ContentValues();
                    values6.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                    values6.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    values6.put(ContactsContract.CommonDataKinds.Photo.PHOTO, baos.toByteArray());
                    bitmap.recycle();
                }
                // The name row, five phone rows and the photo row go to the Data table in one
                // bulkInsert, all tied to rawContactId.
                ContentValues[] arrayContentValues = new ContentValues[7];
                arrayContentValues[0] = values;
                arrayContentValues[1] = values1;
                arrayContentValues[2] = values2;
                arrayContentValues[3] = values3;
                arrayContentValues[4] = values4;
                arrayContentValues[5] = values5;
                arrayContentValues[6] = values6;

                context.getContentResolver().bulkInsert(
                        ContactsContract.Data.CONTENT_URI, arrayContentValues);

            }
        }
    }
}
