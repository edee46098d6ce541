/*
 * Lets the user pay for a consultation service. It shows the doctor name, price and service label
 * taken from the launching intent, and offers WeChat Pay or Alipay as a mutually exclusive pair of
 * check boxes. Tapping buy sends the order id and pay type to the server; the request code
 * GET_CREATEORDER_CODE keys doInBackground, onSuccess and onFailure. On a successful reply, WeChat
 * gets the returned PayReq through its SDK, while Alipay gets the order info through PayUtils1 and
 * its result codes drive toasts or a jump to VerifyActivity. A pay-success broadcast posts message
 * 0 to mHandler, which disables the buy button and closes the screen.
 */
package com.bellalia.dgrouppatient.ui.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.HttpException;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.http.action.PatientAction;
import com.bellalia.dgrouppatient.http.bean.PayResponse;
import com.bellalia.dgrouppatient.ui.MainActivity;
import com.bellalia.dgrouppatient.ui.doctor.VerifyActivity;
import com.bellalia.dgrouppatient.utils.pay.PayListener;
import com.bellalia.dgrouppatient.utils.pay.PayUtils1;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class BuyActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_title;
    private Button btn_left;
    private CheckBox radio_zfb, radio_weixin;
    private TextView price, desp, buy_txt, doctor_name;
    private int mTitle;
    /**
     * Static, so the value outlives this activity and is shared by every instance. initView writes
     * it and the Alipay callback reads it.
     */
    public static String method;
    private RelativeLayout zfb_ray, weixin_ray;

    private final int GET_CREATEORDER_CODE = 3002;

    /**
     * Stays "" when the intent carries no orderId, and payOrder then receives "".
     */
    private String orderId = "";
    /**
     * "1" selects WeChat and "2" selects Alipay. If neither box is checked, the previous value is
     * kept (initially ""), and a reply then matches neither pay branch.
     */
    private String payType = "";

    BroadcastReceiver hasMessageReceiver = new BroadcastReceiver() { // 支付成功广播

        @Override
        public void onReceive(Context arg0, Intent intent) {
            String command = intent.getAction();
            if (!TextUtils.isEmpty(command)) {
                // Any non-empty action closes the screen; the filter admits only the pay-success
                // action. mHandler is initialised at construction, before any broadcast can
                // arrive.
                mHandler.obtainMessage(0).sendToTarget();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_select_layout);
        initView();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.receive.pay.success");
        registerReceiver(hasMessageReceiver, filter);
    }

    private void initView() {
        btn_left = (Button) findViewById(R.id.btn_left);
        btn_left.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);

        tv_title.setText(getString(R.string.buy_service));

        radio_zfb = (CheckBox) findViewById(R.id.radio_zfb);
        radio_zfb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Acts only when this box becomes checked, unchecking the other. Unchecking the
                // checked box by tapping it leaves both unchecked. setChecked(true) on an already
                // checked box fires no further callback.
                if (radio_zfb.isChecked()) {
                    radio_zfb.setChecked(true);
                    radio_weixin.setChecked(false);
                }
            }
        });

        radio_weixin = (CheckBox) findViewById(R.id.radio_weixin);
        radio_weixin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (radio_weixin.isChecked()) {
                    radio_zfb.setChecked(false);
                    radio_weixin.setChecked(true);
                }
            }
        });

        zfb_ray = (RelativeLayout) findViewById(R.id.zfb_ray);
        zfb_ray.setOnClickListener(this);

        weixin_ray = (RelativeLayout) findViewById(R.id.weixin_ray);
        weixin_ray.setOnClickListener(this);

        price = (TextView) findViewById(R.id.price);
        desp = (TextView) findViewById(R.id.desp);
        doctor_name = (TextView) findViewById(R.id.doctor_name);

        buy_txt = (TextView) findViewById(R.id.buy_txt);
        buy_txt.setOnClickListener(this);

        String name = getIntent().getStringExtra("name");
        if (!TextUtils.isEmpty(name)) {
            doctor_name.setText(name);
        } else {
            doctor_name.setVisibility(View.GONE);
        }

        // Integer division truncates: a price extra of 1999 shows as 19, and a missing extra shows
        // 0.
        long mPrice = getIntent().getLongExtra("price", 0);
        price.setText(getString(R.string.text_price, "" + mPrice / 100));

        // Index 0 to 8 chooses both the label and the method keyword; a missing extra defaults to
        // 0, the free consultation.
        mTitle = getIntent().getIntExtra("serviceName", 0);

        // A value outside 0 to 8 leaves desp as laid out and method at whatever an earlier
        // instance set, or null.
        if (mTitle == 0) {
            desp.setText("免费咨询");
            method = "free";
        } else if (mTitle == 1) {
            desp.setText("图文咨询");
            method = "text";
        } else if (mTitle == 2) {
            desp.setText("预约咨询");
            method = "book";
        } else if (mTitle == 3) {
            desp.setText("在线门诊");
            method = "online";
        } else if (mTitle == 4) {
            desp.setText("健康关怀计划");
            method = "health";
        } else if (mTitle == 5) {
            desp.setText("就医直通车");
            method = "patient";
        } else if (mTitle == 6) {
            desp.setText("专家直通车");
            method = "expert";
        } else if (mTitle == 7) {
            desp.setText("检查单");
            method = "check";
        } else if (mTitle == 8) {
            desp.setText("会诊咨询");
            method = "consult";
        }

        if (getIntent().getStringExtra("orderId") != null) {
            orderId = getIntent().getStringExtra("orderId");
        }
    }

    @Override
    public void onBackPressed() {
        // Only the health care plan service (4) returns to MainActivity with CLEAR_TOP before
        // finishing; the back button below does the same.
        if (mTitle == 4) {
            Intent orderIntent = new Intent();
            orderIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            orderIntent.setClass(this, MainActivity.class);
            startActivity(orderIntent);
        }

        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_left:
            if (mTitle == 4) {
                Intent orderIntent = new Intent();
                orderIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                orderIntent.setClass(this, MainActivity.class);
                startActivity(orderIntent);
            }
            finish();
            break;
        case R.id.zfb_ray:
            // Tapping the row selects its box and clears the other, matching the check-box
            // listeners.
            if (!radio_zfb.isChecked()) {
                radio_zfb.setChecked(true);
                radio_weixin.setChecked(false);
            }
            break;
        case R.id.weixin_ray:
            if (!radio_weixin.isChecked()) {
                radio_weixin.setChecked(true);
                radio_zfb.setChecked(false);
            }
            break;
        case R.id.buy_txt:
            if (radio_weixin.isChecked()) {
                payType = "1";
            } else if (radio_zfb.isChecked()) {
                payType = "2";
            }

            // Both onSuccess and onFailure dismiss this dialog for this request code.
            mDialog.show();
            request(GET_CREATEORDER_CODE);
            break;

        default:
            break;
        }

    }

    @Override
    public Object doInBackground(int requsetCode) throws HttpException {
        PatientAction action = new PatientAction(this);
        switch (requsetCode) {
        case GET_CREATEORDER_CODE:
            // Uses the orderId and payType fields as they stand when the buy tap happens. Any
            // other code falls through to the base implementation.
            return action.payOrder(orderId, payType);
        default:
            break;
        }
        return super.doInBackground(requsetCode);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
        case GET_CREATEORDER_CODE:
            // A null result skips both pay paths, but the dialog is still dismissed below.
            if (result != null) {
                PayResponse res = (PayResponse) result;
                if (res.isSuccess()) {
                    try {
                        if ("1".equals(payType)) {
                            PayReq payReq = res.getData().getPayReq();
                            // The WeChat SDK expects this fixed package value for app payments.
                            payReq.packageValue = "Sign=WXPay";
                            // The API is created without an app id and registered with
                            // WEIXIN_APP_ID before the request is sent.
                            IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
                            msgApi.registerApp(Constants.WEIXIN_APP_ID);
                            msgApi.sendReq(payReq);
                        } else if ("2".equals(payType)) {// 支付宝
                            PayUtils1 payutils = new PayUtils1(this, new PayListener() {
                                @Override
                                public void onPayResult(int state, String message) {
                                    // 9000 toasts and opens VerifyActivity with the service
                                    // keyword. 8000, 7000, 18400 and 10400 only toast the message,
                                    // and other codes do nothing.
                                    switch (state) {
                                    case 9000:
                                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(BuyActivity.this, VerifyActivity.class);
                                        intent.putExtra("method", method);
                                        BuyActivity.this.startActivity(intent);
                                        break;
                                    case 8000:
                                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                        break;
                                    case 7000:
                                    case 18400:
                                    case 10400:
                                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                        break;
                                    default:
                                        break;
                                    }
                                }
                            });
                            payutils.pay(res.getData().getOrderInfo());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, res.getResultMsg(), Toast.LENGTH_SHORT).show();
                }
            }
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // The base class handles the failure first; this code then only closes the progress
        // dialog.
        super.onFailure(requestCode, state, result);
        switch (requestCode) {
        case GET_CREATEORDER_CODE:
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            break;
        default:
            break;
        }
    }

    /**
     * Created at construction on the main thread, so the button change and finish run on the UI
     * thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                // 不可点击
                buy_txt.setClickable(false);
                buy_txt.setBackgroundColor(getResources().getColor(R.color.grey));
                // 关闭页面
                finish();
                break;

            default:
                break;
            }
        }
    };

    @Override
    public void onDestroy() {
        if (hasMessageReceiver != null) {
            // Pairs with the registration in onCreate, and runs before the base onDestroy.
            unregisterReceiver(hasMessageReceiver);
        }
        super.onDestroy();
    }

}
