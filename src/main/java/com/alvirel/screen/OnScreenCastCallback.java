/*
 * Callback reporting a screenshot's start, its finish with message and file, or its failure.
 */
package com.alvirel.screen;

import java.io.File;

/**
 * 截屏接口
 */

public interface OnScreenCastCallback
{

    void onScreenCastStart();

    void onScreenCastFinish(String message, File file);//参数分别是 提示语,文件

    void onScreenCastFail(String error);
}
