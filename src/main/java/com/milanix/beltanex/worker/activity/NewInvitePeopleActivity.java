/*
 * Hosts two InviteDriverFragment instances that share the content area: one with InviteType 0
 * tagged "User" for the left app bar tab, and one with InviteType 1 tagged "Driver" for the right
 * tab. onCreate first re-binds any fragments the fragment manager restored, then sets up the app
 * bar, then shows the tab named by the "Select" extra (default 1). Tab clicks swap the matching
 * fragment in with replace, creating each fragment only once. recommendStatistics passes an id and
 * type on to the application's StartRecommendStatic.
 */
package com.milanix.beltanex.worker.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.alvirel.util.FBaseFragment;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.fragment.InviteDriverFragment;

import finals.AppBar;

import java.util.List;

public class NewInvitePeopleActivity extends NotificationServerActivity
{
    /**
     * mDriverFragment is tagged "Driver" with InviteType 1; mUserFragment is tagged "User" with
     * InviteType 0.
     */
    InviteDriverFragment mDriverFragment;
    InviteDriverFragment mUserFragment;
    AppBar mAppBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_invite_people);
        CleanFragment();
        InitView();
        InitData();
    }

    /**
     * Restored fragments are matched by tag and reused, so after recreation setFragmentStep finds
     * them instead of creating duplicates; nothing is removed here.
     */
    private void CleanFragment()
    {
        List<Fragment> fragmentList=getSupportFragmentManager().getFragments();
        if(fragmentList!=null&&fragmentList.size()>0)
        {
            for(int i=0;i<fragmentList.size();i++)
            {
                Fragment mFragment=fragmentList.get(i);
                if(mFragment instanceof InviteDriverFragment)
                {
                    if("Driver".equals(mFragment.getTag()))
                        mDriverFragment =(InviteDriverFragment)mFragment;
                    else if("User".equals(mFragment.getTag()))
                        mUserFragment =(InviteDriverFragment)mFragment;
                }
            }
        }
    }

    private void InitView()
    {
        AppBar.onHeadViewClickListener listener=new AppBar.onHeadViewClickListener() {
            @Override
            public void onHeadViewClicked(int position, View view) {
                // Position 0 closes the screen, position 2 selects the user tab (index 0) and
                // position 3 selects the driver tab (index 1), keeping the app bar selection and
                // the fragment in step.
                if(position==0){
                    finish();
                }else if(position==2)
                {
                    mAppBar.setSelect(0);
                    setFragmentStep(0);
                }else if(position==3)
                {
                    mAppBar.setSelect(1);
                    setFragmentStep(1);
                }
            }
        };
        mAppBar=(AppBar)findViewById(R.id.app_bar);
        mAppBar.setLeftTitle("邀请用户");
        mAppBar.setRightTitle("邀请跑男");
        mAppBar.setOnHeadViewClickListener(listener);
    }

    /**
     * Defaults to 1, the driver tab, when the intent has no "Select" extra.
     */
    private int Select=1;
    private void InitData()
    {
        Select=getIntent().getIntExtra("Select",1);
        mAppBar.setSelect(Select);
        setFragmentStep(Select);
    }

    /**
     * Creates the fragment for index 0 or 1 on first use, with its InviteType argument, and
     * replaces the content area with it under its tag. For example, the first call with 0 builds
     * the user fragment with InviteType 0 and adds it as "User"; a second call with 0 finds it
     * already added and returns. Any other index leaves fbaseFragment null and does nothing.
     */
    private void setFragmentStep(int index) {
        FBaseFragment fbaseFragment = null;
        String TAG = "";
        if (index == 0) {
            TAG = "User";
            if (mUserFragment == null) {
                mUserFragment = new InviteDriverFragment();
                Bundle bundle=new Bundle();
                bundle.putInt("InviteType",0);
                mUserFragment.setArguments(bundle);
            }
            fbaseFragment = mUserFragment;
        }
        if (index == 1) {
            TAG = "Driver";
            if (mDriverFragment == null) {
                mDriverFragment = new InviteDriverFragment();
                Bundle bundle=new Bundle();
                bundle.putInt("InviteType",1);
                mDriverFragment.setArguments(bundle);
            }
            fbaseFragment = mDriverFragment;
        }
        // No transaction is made while finishing, for an unknown index, or when the fragment is
        // already shown.
        if (isFinishing()
                || fbaseFragment == null
                || fbaseFragment.isAdded())
            return;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.content, fbaseFragment, TAG);
        // An exception from commit, such as committing after state has been saved, is printed and
        // the tab switch is skipped rather than crashing the app.
        try {
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public so callers outside this class can report a recommendation event with an id and type.
     */
    public void recommendStatistics(String id, int type)
    {
        mApplication.getBaseApplicationFunction().StartRecommendStatic(id,type);
    }
}
