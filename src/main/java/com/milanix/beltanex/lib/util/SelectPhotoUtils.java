/*
 * Extends the shared photo selection helper to crop the captured photo with uCrop and to name
 * order photo files. StartCropImage uses the inherited photoPath, activity and fragment fields, so
 * a photo must already have been taken or picked before it is called.
 */
package com.milanix.beltanex.lib.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.yalantis.ucrop.UCrop;

import java.io.File;

public class SelectPhotoUtils extends com.alvirel.common.SelectPhotoUtils {

    public SelectPhotoUtils(Activity activity) {
        super(activity);
    }

    public SelectPhotoUtils(Activity activity, Fragment fragment) {
        super(activity,fragment);
    }

    @Override
    public void StartCropImage(int ratioX,int ratioY,int request){
        try {
            Uri url= Uri.fromFile(new File(photoPath));
            UCrop ucrop=UCrop.of(url).withAspectRatio(ratioX, ratioY)  //设置裁剪比例
                    .withMaxResultSize(800, 800) ; //设置最大尺寸不超过800

            if(fragment!=null){
                ucrop.start(activity, fragment,request);
            }else{
                ucrop.start(activity,request);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only builds the path name+".jpg" inside the photo directory, for example "123" becomes
     * 123.jpg; the file itself is not created.
     */
    public static File getOrderPath(Context context, String name) {
        // 获取返回值
        File rootFile = getPhotoPath(context);
        File localFile = new File(rootFile, name+".jpg");
        return localFile;
    }

}
