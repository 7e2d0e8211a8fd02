/*
 * Shows one image, loaded from the url passed by invoke, with a back button that finishes the
 * screen.
 */
package androidx.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.cardten.csgs.R;
import com.dormelor.sdk.library.ImageLoader;

public class PhotoActivity extends Activity {

    /**
     * The url travels as the "imgUrl" extra, which onCreate reads and hands to the image loader.
     */
    public static void invoke(Context context, String imgUrl) {
        Intent intent = new Intent(context, PhotoActivity.class);
        intent.putExtra("imgUrl", imgUrl);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xglo_at_photo_view);
        String imgUrl = getIntent().getStringExtra("imgUrl");
        ImageView photoView = findViewById(R.id.xglo_photo_view);
        ImageLoader.instance.loadPhoto(photoView, imgUrl);
        findViewById(R.id.xgloivBack).setOnClickListener(view -> onBackClicked(view));
    }


    private void onBackClicked(View view) {
        finish();
    }
}
