/*
 * Static helpers that start drug-related screens by packing their string arguments into intent
 * extras.
 */
package com.bellalia.meidecine;

import android.content.Context;
import android.content.Intent;

import com.bellalia.mediecinelibraryrealize.activity.AdviceActivity;
import com.bellalia.mediecinelibraryrealizedoctor.activity.MedieSpecificationActivity;

/**
 * 通过 intent 启动药品相关页面
 */
public class GetInfoFromIntent  {


	/**
	 * Opens MedieSpecificationActivity with the extras id and name; the receiving screen must read
	 * these exact keys.
	 */
	public static void startMedieSpecificationByString(Context context,String id,String name){
		Intent intent = new Intent(context,MedieSpecificationActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("name", name);
		context.startActivity(intent);
	}
	
	
	/**
	 * Passes recipe_id, patient and name to AdviceActivity; the patient user id travels under the
	 * key patient.
	 */
	public static void startAdiviceActivity(Context context ,String recipeid,String patientuser,String patientname){
		Intent intent= new Intent();
		intent.setClass(context, AdviceActivity.class);
		intent.putExtra("recipe_id", recipeid);
		intent.putExtra("patient", patientuser);
		intent.putExtra("name", patientname);
		context.startActivity(intent);
	}
	
	
}
