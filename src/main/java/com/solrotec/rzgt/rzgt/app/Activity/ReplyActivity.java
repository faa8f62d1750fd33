/*
 * Pop-up menu shown over an email detail, holding the EmailDetailBean from the "maildetail" extra.
 * It opens EmailEdit1Activity to reply or to forward, passing the bean, an "isreply" flag and a
 * title, and closes itself after either choice. Tapping the outer pop_layout or the cancel button
 * only closes it.
 */
package com.solrotec.rzgt.rzgt.app.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.EmailDetailBean;
import com.solrotec.rzgt.rzgt.app.Activity.email.EmailEdit1Activity;

public class ReplyActivity extends Activity {
    private Activity activity;
    private EmailDetailBean mailDetail;
    private View buttonsLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply);

        mailDetail = (EmailDetailBean)getIntent().getSerializableExtra("maildetail");
        findViewById(R.id.pop_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Makes the window span the full width while its height wraps the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        activity =this;

        buttonsLayout = findViewById(R.id.layoutBtns);

        findViewById(R.id.tvCamera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reply path: "isreply" is true and the title is "回复". finish() follows, so going
                // back from the editor does not return to this menu.
                startActivity(new Intent(ReplyActivity.this, EmailEdit1Activity.class).putExtra("mailDetail", mailDetail).putExtra("isreply",true).putExtra("title","回复"));
                finish();
            }
        });
        findViewById(R.id.tvPhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forward path: the extras are the same as for reply, except "isreply" is false
                // and the title is "转发".
                startActivity(new Intent(ReplyActivity.this, EmailEdit1Activity.class).putExtra("mailDetail", mailDetail).putExtra("isreply",false).putExtra("title","转发"));
                finish();
            }
        });
        findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
