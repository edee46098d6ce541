/*
 * Shows the picture from its extra in a single black, centred image view that closes the screen
 * when tapped. ImageLoader loads the picture into that view.
 */
package com.bellalia.projectshare.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows one picture on the whole screen (extra "intent_extra_image_url": a url or a local file
 * path); a tap closes it.
 */
public class PhotoViewerActivity extends Activity {

    public static final String INTENT_EXTRA_IMAGE_URL = "intent_extra_image_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(imageView);

        String url = getIntent().getStringExtra(INTENT_EXTRA_IMAGE_URL);
        if (url != null && url.startsWith("/")) {
            url = "file://" + url;
        }
        // Uses the loader's shared instance, which must already be set up.
        ImageLoader.getInstance().displayImage(url, imageView);
    }
}
