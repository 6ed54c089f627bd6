package com.alvirel.common;

import android.support.multidex.MultiDexApplication;

/**
 * Application base class that adds nothing beyond the multidex support it inherits.
 */
public class FBaseApplication extends MultiDexApplication
{
}
