/*
 * Shows the activity_subview layout, with no logic beyond inflating it.
 */
package androidx.activity;

import android.os.Bundle;

import com.ParentActivity;
import com.cardten.csgs.R;

public class SubtitleViewActivity extends ParentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subview);
    }
}
