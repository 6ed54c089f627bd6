/*
 * Checks a set of runtime permissions and asks the user only for those not yet granted, through
 * the given fragment or else the activity. The request code is kept so that the host's forwarded
 * onRequestPermissionsResult can be matched to it. A registered onPermissionCallback then gets
 * true only if every permission was granted. When nothing needs asking, including on API levels
 * below 23 where no check runs, the callback fires at once with true.
 */
package com.alvirel.common;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    Activity activity;
    int requestCode;
    public PermissionUtils(Activity activity) {
        this.activity=activity;
    }

    public boolean CheckPermission(int requestCode, @NonNull String[] permissions){
       return CheckPermission(requestCode,permissions,null);
    }

    // Returns true when a permission request was started, false when everything is already granted.
    public boolean CheckPermission(int requestCode, @NonNull String[] permissions,Fragment fragment){
        // Overwritten on every call, so only the latest request's result is matched.
        this.requestCode=requestCode;
        boolean canNext=false;
        List<String> requestPermissionStrings=new ArrayList<>();
        if( android.os.Build.VERSION.SDK_INT >= 23) {
            for (int i = 0; i < permissions.length; i++) {
                // Stays 0 if the check throws; PERMISSION_GRANTED is 0, so a failed check counts
                // as granted.
                int result=0;
                try{
                     result = ActivityCompat.checkSelfPermission(activity, permissions[i]);
                }catch (Exception e){
                    e.printStackTrace();
                }
                if (result != PackageManager.PERMISSION_GRANTED) {
                    requestPermissionStrings.add(permissions[i]);
                }
            }
        }
        if (requestPermissionStrings.size()>0){
            String[] strings=new String[requestPermissionStrings.size()];
            strings=requestPermissionStrings.toArray(strings);
            if(fragment!=null){
                fragment.requestPermissions(strings,requestCode);
            }else{
                ActivityCompat.requestPermissions(activity,strings, requestCode);
            }
            canNext=true;
        }else{
            // The callback runs synchronously, before this method returns false.
            onCallback(true);
            canNext=false;
        }
        return canNext;
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        boolean canNext=true;
        // Results for other request codes are ignored and fire no callback. An empty grantResults
        // leaves canNext true, while grants {0, -1} give false.
        if (this.requestCode == requestCode) {
            for (int i = 0; grantResults != null && i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    canNext = false;
                }
            }
            onCallback(canNext);
        }
    }

    private void onCallback(boolean canNext){
        if(callback!=null){
            callback.onCallback(canNext);
        }
    }

    onPermissionCallback callback;

    public void setOnPermissionCallback(onPermissionCallback callback) {
        this.callback = callback;
    }

    public interface onPermissionCallback{
         void onCallback(boolean canNext);
    }
}
