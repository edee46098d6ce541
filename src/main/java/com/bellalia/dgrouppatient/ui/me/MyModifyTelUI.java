/*
 * Screen for changing the user's telephone number, built on the shared SmallEditViewUI edit layout
 * and adding no length limit of its own. Pressing OK copies the field into the inherited text and
 * posts it as telephone, with the access token, to the user-update URL. A result code of 1 shows a
 * success toast, hands the number to BasicInfoActivity when its instance is set, and closes the
 * screen. Other codes show the server's message, and network errors show a generic toast.
 */
package com.bellalia.dgrouppatient.ui.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.common.json.GJson;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.http.bean.UpdateUserProfile2Bean;
import com.bellalia.projectshare.ui.SmallEditViewUI;

import java.util.HashMap;
import java.util.Map;

public class MyModifyTelUI extends SmallEditViewUI {
	private static final String TAG = MyModifyTelUI.class.getSimpleName();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ui_my_introduce_button_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			// Assigned before executeTask because both getParams and the success path read text.
			text = ui_my_introduce_editText.getText().toString();
		 	executeTask(Constants.USER_UPDATE);
			}
		});
	}
	
	public static void openUI(Context context,String title,String text,int InputType){
		Intent i = new Intent(context, MyModifyTelUI.class);
		// Lets callers without an Activity context start this screen, since that requires a new
		// task.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("key_title", title);
		i.putExtra("key_text", text);
		i.putExtra("key_inputtype", InputType);
		context.startActivity(i);
	}
	protected void executeTask(String url) {
		Log.w(TAG, "url:" + url); 
		if(url!=null){
			mDialog.show();
			RequestQueue queue = VolleyUtil.getQueue(ui);
			// Drops any pending request in the queue tagged with this screen before adding the new
			// one.
			queue.cancelAll(this);
			StringRequest req = new StringRequest(Request.Method.POST, url, 
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							mDialog.dismiss();
							Log.w(TAG, "result:" + response);
							UpdateUserProfile2Bean bean = GJson.parseObject(response, UpdateUserProfile2Bean.class);
							// When the response cannot be parsed, the dialog closes without any
							// message.
							if(bean!=null){
								if(bean.resultCode==1){
                                    ToastUtil.showToast(context,  "成功");
									// The telephone update is skipped when
									// BasicInfoActivity.instance is null; the screen still closes.
									if(BasicInfoActivity.instance!=null)BasicInfoActivity.instance.updateMyTel(text);
									finish();
								}else{
                                    ToastUtil.showToast(context,  bean.resultMsg);
								}
							}
							
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							mDialog.dismiss();
                            ToastUtil.showToast(context,  "http failed");
						}
					}){  
	            @Override  
	            protected Map<String, String> getParams() throws AuthFailureError { 
	            	Map<String,String> map = new HashMap<String,String>();
	            	map.put("access_token", UserSp.getInstance(context).getAccessToken(""));
	            	map.put("telephone", text);
	            	return map;
	            } 
	        }; 
	        // 10-second timeout with no retries; a timeout goes straight to onErrorResponse.
	        req.setRetryPolicy(new DefaultRetryPolicy(
	        		10000, 
	        		0, 
	        		0.0F));
	        queue.add(req);
		}
	}
}
