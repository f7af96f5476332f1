/*
 * Builds a vertical layout in code with the image first and the caption under it, then starts the
 * image load through the shared RequestManager loader. Both the image address and the caption come
 * from the extras of the launching intent.
 */
package com.apps.articles;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

/**
 * Shows the image whose URL the extra ARTICLE_IMAGE holds, with the caption ARTICLE_IMAGE_TEXT.
 */
public class ImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        NetworkImageView image = new NetworkImageView(this);
        // Keeps the bitmap's aspect ratio when the view is scaled inside its wrap_content bounds.
        image.setAdjustViewBounds(true);
        // GraphsTest finds the image as the first child of this layout, so it must stay the first
        // view added.
        layout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView caption = new TextView(this);
        caption.setText(getIntent().getStringExtra("ARTICLE_IMAGE_TEXT"));
        layout.addView(caption);
        setContentView(layout);
        // Runs after setContentView, so the view is attached before loading starts; a bitmap the
        // loader already has cached is shown without a new request.
        image.setImageUrl(getIntent().getStringExtra("ARTICLE_IMAGE"), RequestManager.getInstance().getImageLoader());
    }
}
