/*
 * Activity with no behaviour beyond what BaseActivity provides.
 */
package com.bellalia.im.activities;

import com.bellalia.common.BaseActivity;

public class BaiduMapActivity extends BaseActivity {
}
