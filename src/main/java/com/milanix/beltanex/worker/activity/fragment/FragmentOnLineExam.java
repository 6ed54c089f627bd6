/*
 * Shows two training entry points. One opens WebViewtActivity on the classroom link from the
 * system config, after passing it through FormatUtile.replaceWebUr; the other hands off to
 * Utility.IntentWeb for the online quiz page. refreshInfo is empty because the screen has no state
 * to reload.
 */
package com.milanix.beltanex.worker.activity.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milanix.beltanex.lib.util.FormatUtile;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.WebViewtActivity;

public class FragmentOnLineExam extends BaseFragment implements View.OnClickListener {
    TextView trainning;
    TextView tv_start_online_exam;
    @Override
    public void refreshInfo() {

    }

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_online_exam, container, false);
    }

    @Override
    protected void InitView() {
        // The base InitView runs first, and then the two click listeners are attached.
        super.InitView();
        trainning= (TextView) rootView.findViewById(R.id.trainning);
        trainning.setOnClickListener(this);
        tv_start_online_exam= (TextView) rootView.findViewById(R.id.tv_start_online_exam);
        tv_start_online_exam.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.trainning:
                String classRoomLink = mApp.getBaseSystemConfig().getUUClassRoomLink();
                Intent intent = new Intent(mActivity, WebViewtActivity.class);
                intent.putExtra("title", "UU课堂");
                intent.putExtra("url", FormatUtile.replaceWebUr(classRoomLink, mApp));
                mActivity.startActivity(intent);
                break;
            case R.id.tv_start_online_exam:
                // The page is chosen by the code 4010 with an empty last argument; resolving it is
                // left to Utility.IntentWeb.
                Utility.IntentWeb(mActivity, mApp, "在线问答",
                        "4010", "");
                break;
        }
    }
}
