package com.milanix.beltanex.worker.activity;

import android.support.v4.app.FragmentActivity;

/**
 * Fragment版本的基类
 */
public class FragmentBaseActivity extends FragmentActivity
{
}
