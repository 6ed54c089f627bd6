// Stand-in for the customer-service SDK's card popup screen: shows the card's title and target.
package com.qiyukf.unicorn.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class CardPopupActivity extends Activity {

    public static void start(Context context, String sessionId, String uri, String title) {
        Intent intent = new Intent(context, CardPopupActivity.class);
        intent.putExtra("sessionId", sessionId);
        intent.putExtra("uri", uri);
        intent.putExtra("title", title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        TextView view = new TextView(this);
        view.setText(getIntent().getStringExtra("uri"));
        setContentView(view);
    }
}
