/*
 * Shows the current group's members in a list whose rows each hold up to five member cells, with a
 * footer for clearing chat history and, for users with mute permission, opening the mute screen.
 * InitData copies the members once from the application's stored GroupInfoModel into
 * allMemberModels, and the adapter indexes that list as row times five plus cell. Tapping an
 * avatar recovers its index from the view tag and opens a detail page, choosing a different page
 * for the current user. A history clear, or an OK result from the mute screen, sets RESULT_OK for
 * the caller.
 */
package com.alvirel.push.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alvirel.common.DeviceUtils;
import com.alvirel.util.FImageLoader;
import com.alvirel.uuchat.util.ChatUtil;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.BaseActivity;
import com.milanix.beltanex.worker.view.CommonSureTipDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UUGroupMemberActivity extends BaseActivity implements View.OnClickListener {
    View backView = null;
    TextView titleTextView = null;
    ListView mGridView = null;
    View settingNotAllowTalk = null;
    View settingCleanHistoryView = null;
    /**
     * Stays 0 until read from the "GroupID" extra; used to clear history and passed on to the mute
     * screen.
     */
    long GroupID = 0;

    FImageLoader fImageLoader;

    /**
     * Flat member list in the iteration order of the stored map; the adapter and the click handler
     * both index into it.
     */
    List<GroupMemberModel> allMemberModels = new ArrayList<GroupMemberModel>();
    BaseAdapter mAdapter = new BaseAdapter() {
        // Cells per row; getView looks up the cell views named item0 up to item4 by this count.
        int COL = 5;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row that carries no tag is inflated afresh instead of reused.
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(UUGroupMemberActivity.this).inflate(R.layout.item_groupmember_list,
                        null);
            }
            View mView[] = new View[COL];
            for (int i = 0; i < mView.length; i++) {
                // Cell ids are resolved by name at runtime from this package's resources.
                mView[i] = DeviceUtils.getHolderView(convertView, getResources().getIdentifier("item" + i, "id",
                        getPackageName()));
                View mRootView = DeviceUtils.getHolderView(mView[i], com.alvirel.shareutil.R.id.root);

                // Flat member index of this cell, e.g. row 2, cell 3 gives 5 * 2 + 3 = 13.
                int mIndex = COL * position + i;
                // Cells past the last member in the final row are made INVISIBLE rather than GONE,
                // so they keep their space and the row stays aligned.
                if (mIndex >= allMemberModels.size()) {
                    if (mRootView != null) {
                        mRootView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (mRootView != null) {
                        mRootView.setVisibility(View.VISIBLE);
                    }

                    UpdateItemView(mIndex, mView[i]);

                }
            }


            return convertView;
        }

        private void UpdateItemView(int index, View mView) {
            GroupMemberModel mMemberModel = allMemberModels.get(index);
            TextView mName = (TextView) DeviceUtils.getHolderView(mView, R.id.name);
            mName.setText(mMemberModel.getDriverName());

            View mUserHeadImage = DeviceUtils.getHolderView(mView, R.id.user_head);
            // The member index is stored on the avatar so mClickListener can read it back on tap.
            mUserHeadImage.setTag(index);
            mUserHeadImage.setOnClickListener(mClickListener);

            // With no photo URL or no loader, a default drawable is set as the background instead.
            if (!TextUtils.isEmpty(mMemberModel.getDriverPhoto()) && fImageLoader != null) {
                fImageLoader.display(mUserHeadImage, mMemberModel.getDriverPhoto());
            } else {
                mUserHeadImage.setBackgroundResource(com.alvirel.chat.R.drawable.finals_chat_default_driver);
            }
        }

        @Override
        public Object getItem(int position) {
            // Returns the row position itself, not a member.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {

            // Rounds up: 12 members give 12 / 5 = 2 rows plus 1 for the remainder, so 3 rows; 10
            // members give exactly 2; none gives 0.
            return allMemberModels.size() / COL + (allMemberModels.size() % COL == 0 ? 0 : 1);
        }

    };
    CommonSureTipDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groupmember);
        // InitView must run first, because InitData sets the title and the footer's visibility on
        // views that InitView finds.
        InitView();
        InitData();
    }

    private void InitView() {
        backView = findViewById(R.id.back);
        backView.setOnClickListener(this);
        titleTextView = (TextView) findViewById(R.id.title);

        mGridView = (ListView) findViewById(R.id.group_members);


        View mFootView = LayoutInflater.from(this).inflate(R.layout.include_group_member_fooder, null);

        settingNotAllowTalk = mFootView.findViewById(R.id.setting_noallow_speak);
        settingNotAllowTalk.setOnClickListener(this);


        settingCleanHistoryView = mFootView.findViewById(R.id.setting_clean_history);
        settingCleanHistoryView.setOnClickListener(this);
        mGridView.setAdapter(mAdapter);
        mGridView.addFooterView(mFootView);

    }

    View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int mPosition = 0;
            try {
                // A missing or non-Integer tag falls back to index 0, which opens the first
                // member.
                mPosition = (Integer) v.getTag();
            } catch (Exception e) {

            }

            onItemClick(mPosition);
        }
    };

    private void InitData() {
        // The member map comes from the application's user config; each key is looked up to copy
        // its member into the list.
        Map<String, GroupMemberModel> mMap = mApplication.getBaseUserInfoConfig().getGroupInfoModel().getGroupMembers();
        Iterator<String> iterator = mMap.keySet().iterator();
        if (iterator != null) {
            while (iterator.hasNext()) {
                allMemberModels.add(mMap.get(iterator.next()));
            }
        }

        titleTextView.setText(getIntent().getStringExtra("TITLE"));
        GroupID = getIntent().getLongExtra("GroupID", 0);
        fImageLoader = new FImageLoader(this);

        // The mute entry in the footer is shown only when the permission flag equals 1.
        if (mApplication.getBaseUserInfoConfig().getIsNotSpeakPermissions() == 1) {
            if (settingNotAllowTalk != null) {
                settingNotAllowTalk.setVisibility(View.VISIBLE);
            }
        } else {
            if (settingNotAllowTalk != null) {
                settingNotAllowTalk.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the mute screen started in onClick; its OK result is passed on so this
        // screen's caller also sees a change.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.equals(backView)) {
            this.finish();
            return;
        }
        if (v.equals(settingCleanHistoryView)) {

            // The dialog is created once and reused; its confirm listener is set again on every
            // open.
            if (mDialog == null) {
                mDialog = new CommonSureTipDialog(this);
            }
            mDialog.setContent("确定清空聊天记录？").setSureDialog("确定").setCancelDialog("取消").show();
            mDialog.setSureOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Clears the stored history for GroupID, then marks the result OK so the
                    // caller can refresh the chat.
                    ChatUtil.CleanHistory(GroupID);
                    setResult(RESULT_OK);
                    Utility.toastGolbalMsg(UUGroupMemberActivity.this, "清理完毕");
                    mDialog.dismiss();
                }
            });

            return;
        }
        if (v.equals(settingNotAllowTalk)) {
            Intent mIntent = new Intent(UUGroupMemberActivity.this, UUGroupNotAllowTalkActivity.class);
            mIntent.putExtra("TITLE", getIntent().getStringExtra("TITLE"));
            mIntent.putExtra("GroupID", GroupID);
            startActivityForResult(mIntent, 1);
        }
    }

    /**
     * Opens a member detail page through Utility.OpenDriverUrl: the current user's own entry,
     * matched by comparing DriverID with the user ID as a string, opens "TeamMemberDetail" with no
     * ID, and any other member opens "TeamMemberPKDetail" with that member's DriverID.
     */
    public void onItemClick(int index) {
        mApplication.getBaseUserInfoConfig().getGroupInfoModel();
        GroupMemberModel mAdapterItem = allMemberModels.get(index);
        if (mAdapterItem == null) {
            return;
        }
        if (mAdapterItem.getDriverID().equals("" + mApplication.getBaseUserInfoConfig().getUserId())) {
            Utility.OpenDriverUrl(this, mApplication, mAdapterItem.getDriverName(),
                    "TeamMemberDetail", "");
        } else {
            Utility.OpenDriverUrl(this, mApplication, mAdapterItem.getDriverName(),
                    "TeamMemberPKDetail", mAdapterItem.getDriverID());
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the image loader before the activity is torn down.
        if (fImageLoader != null) {
            fImageLoader.onDestroy();
        }
        super.onDestroy();
    }
}
