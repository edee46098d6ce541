/*
 * Activity whose onCreate only calls BaseActivity and sets no content view.
 */
package com.bellalia.im.activities;

import android.os.Bundle;

import com.bellalia.common.BaseActivity;

public class FileActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
