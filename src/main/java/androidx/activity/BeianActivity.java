/*
 * Shows a filing-information screen whose back arrow closes the activity and whose tvBeian text
 * opens KnfActivity on a fixed web address.
 */
package androidx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ParentActivity;
import com.app.web.KnfActivity;
import com.cardten.csgs.R;

public class BeianActivity extends ParentActivity implements View.OnClickListener {
    public TextView tvTitle, tvApp, tvBeian;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beian);

        initClick();
    }

    private void initClick() {
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText("备案信息");
        findViewById(R.id.ivBack).setOnClickListener(this);
        tvApp = findViewById(R.id.tvApp);
        tvBeian = findViewById(R.id.tvBeian);
        tvBeian.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivBack) {
            finish();
        } else if (id == R.id.tvBeian) {
            // Passes the page address under url and the screen label under tpl_name, the same text
            // that is set on tvTitle.
            startActivity(new Intent(this, KnfActivity.class).putExtra("url", "https://beian.miit.gov.cn/").putExtra("tpl_name", "备案信息"));
        }
    }
}
