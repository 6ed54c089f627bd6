package com.alvirel.common;

import android.support.v4.app.FragmentActivity;

/**
 * Fragment版本的基类
 */
public class FBaseActivity extends FragmentActivity
{
}
