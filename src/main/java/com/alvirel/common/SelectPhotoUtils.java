/*
 * Drives photo capture with the camera and picking from the gallery, both writing to the one file
 * path held in photoPath. TakePhoto fixes that path (the caller's, or a timestamped name in an app
 * directory), asks for camera permission on API 23 and above through a PermissionUtils, and the
 * permission callback starts the capture with EXTRA_OUTPUT pointed at the path. OpenGallery starts
 * a pick, and onActivityResult then copies the chosen image into the path and records success in
 * isSave. The host must forward onActivityResult and onRequestPermissionsResult, and pass its
 * Bundle to onSaveInstanceState and onCreate so the path and request codes survive recreation.
 */
package com.alvirel.common;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public  abstract  class SelectPhotoUtils {


    public String getPhotoPath() {
        return photoPath;
    }

    public boolean isSave() {
        return isSave;
    }

    protected Activity activity;
    protected Fragment fragment;
    public SelectPhotoUtils(Activity activity) {
        this.activity = activity;
    }
    public SelectPhotoUtils(Activity activity,Fragment fragment) {
        this.activity = activity;
        this.fragment=fragment;
    }

    public void TakePhoto(int Request1,int Request2){
        TakePhoto(Request1,Request2,"");
    }

    /**
     * Capture request code, read by the permission callback when it fires rather than when it is
     * created, so a later TakePhoto with a new code is honoured.
     */
    private int RequestCode0=0;

    public void TakePhoto(int requestCode,int RequestDefineCamera,String OutPutPath){
        if(TextUtils.isEmpty(OutPutPath)){
            // If no directory can be found, nothing is launched and photoPath keeps its old value.
            if(!isInitSavePath()){
                return ;
            }
        }else{
            this.photoPath=OutPutPath;
        }
        this.RequestCode0=requestCode;
        if( android.os.Build.VERSION.SDK_INT >= 23) {
            // The PermissionUtils and its callback are built once and reused by every later call.
            if (permissionUtils==null) {
                permissionUtils=new PermissionUtils(this.activity);
                PermissionUtils.onPermissionCallback callback=new PermissionUtils.onPermissionCallback() {
                    @Override
                    public void onCallback(boolean CanNext) {
                        if(CanNext) SelectPhoto(RequestCode0);
                    }
                };
                permissionUtils.setOnPermissionCallback(callback);
            }
            // RequestDefineCamera is the permission request code, separate from the capture code;
            // if the camera is already granted, the callback starts the capture before this call
            // returns.
            permissionUtils.CheckPermission(RequestDefineCamera, new String[]{Manifest.permission.CAMERA},fragment);
        }else{
            SelectPhoto(RequestCode0);
        }
    }

    protected PermissionUtils permissionUtils;

    protected String photoPath="";

    private void SelectPhoto(int requestCode) {
        Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri outPutUri=null;
        if( android.os.Build.VERSION.SDK_INT >= 24) {
            try{
                String authority=activity.getPackageName()+".fileprovider";
                outPutUri= FileProvider.getUriForFile(this.activity,authority,new File(photoPath));
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            outPutUri= Uri.fromFile(new File(this.photoPath));
        }
        // Null here means the FileProvider lookup threw.
        if(outPutUri==null){
            FUtils.Toast(activity,"无法保存图片路径，请确认开启相关权限");
            return;
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        intent.putExtra("return-data",true);
        try{
            if(fragment!=null){
                fragment.startActivityForResult(intent,requestCode);
            }else{
                this.activity.startActivityForResult(intent, requestCode);
            }
            if(openSuccessCallBack!=null)openSuccessCallBack.onOpenSuccess();
        }catch (Exception e){
            e.printStackTrace();
            FUtils.Toast(activity,"打开相机失败");
        }
    }


    OpenSuccessCallBack openSuccessCallBack=null;
    public void setOpenSuccessCallBack(OpenSuccessCallBack openSuccessCallBack) {
        this.openSuccessCallBack = openSuccessCallBack;
    }

    public interface OpenSuccessCallBack{
         void onOpenSuccess();
    }


    /**
     * Left to subclasses, which receive the request code and the two ratio values.
     */
    public  abstract  void StartCropImage(int RequestCode,int RatioX,int RatioY);


    public void OpenGallery(int requestCode){
        OpenGallery(requestCode,"");
    }



    public void OpenGallery(int requestCode,String OutPutpath) {
        // Stored before the path check, so a pick that never launches still records this code.
        RequestCode1=requestCode;
        if(TextUtils.isEmpty(OutPutpath)){
            if(!isInitSavePath()){
                return ;
            }
        }else{
            this.photoPath=OutPutpath;
        }
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        try{
            if(fragment!=null){
                fragment.startActivityForResult(intent, requestCode);
            }else{
                this.activity.startActivityForResult(intent, requestCode);
            }
        }catch (Exception e){
            FUtils.Toast(activity,"无法打开相册");
        }
    }

    private int RequestCode1=0;
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // RequestCode1 is 0 until OpenGallery runs, so nothing is handled before then.
        if(RequestCode1==0)  Log.e("Finals","No Process");
        else if(requestCode==RequestCode1&&resultCode==Activity.RESULT_OK){
            isSave=SaveSelectPicture(data);
        }else{
            // Any other request code, a camera result included, and any cancelled pick set isSave
            // to false.
            isSave=false;
        }
    }

    /**
     * Needed for TakePhoto: without forwarding, a freshly granted camera permission never triggers
     * the capture.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults){
            if(permissionUtils!=null){
                permissionUtils.onRequestPermissionsResult(requestCode,permissions,grantResults);
            }
    }


    private boolean isSave=false;
    /**
     * Copies the picked content URI into photoPath in 40 KB chunks and returns true only when the
     * whole copy finished; a null intent or URI shows a toast and returns false.
     */
    private boolean SaveSelectPicture(Intent data) {
        InputStream is = null;
        FileOutputStream fos =null;
        boolean result=false;
        if(data==null){
            FUtils.Toast(activity,"获取图片失败-1");
            return result;
        }
        Uri outPutUri=data.getData();
        if(outPutUri==null){
            FUtils.Toast(activity,"获取图片失败-2");
        }else{
            ContentResolver resolver = activity.getContentResolver();
            try {
                is = resolver.openInputStream(outPutUri);
                fos=new FileOutputStream(new File(photoPath));
                byte[] buffer = new byte[40 * 1024];
                int len=0;
                while ((len=is.read(buffer))!=-1) {
                    fos.write(buffer, 0, len);
                }
                // Streams are closed and nulled on success so the finally block only closes them
                // after a failure.
                is.close(); is=null;
                fos.close(); fos=null;
                result=true;
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                if(is!=null){
                    try{   is.close();is=null;}catch (Exception e){e.printStackTrace();}
                }
                if(fos!=null){
                    try{   fos.close();fos=null;}catch (Exception e){e.printStackTrace();}
                }
            }
            if(!result){
                FUtils.Toast(activity,"保存图片失败-3");
            }
        }
        return result;
    }


    /**
     * Sets photoPath to a new timestamped file in the directory from getPhotoPath(Context);
     * returns false, leaving photoPath as it was, when no directory is found.
     */
    private boolean isInitSavePath(){
        File filesDir =getPhotoPath(activity);
        if(filesDir==null){
            FUtils.Toast(this.activity,"无法获取保存路径");
            return false;
        }else{
            String photoName = getPhotoName();
            File photo = new File(filesDir, photoName );
            this.photoPath=photo.getAbsolutePath();
            return true;
        }
    }

    /**
     * Tries, in order, the app's external Downloads directory when storage is mounted and that
     * directory exists or can be made and is writable, then the internal files directory, then
     * Environment.getDataDirectory(); only the first is checked for writability.
     */
    public static File getPhotoPath(Context context){
        File filesDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            try{
                filesDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                if(filesDir!=null){
                    if(!filesDir.exists()){
                        // mkdir creates only the last level; on failure this choice is dropped.
                        if(!filesDir.mkdir()){
                            filesDir=null;
                        }
                    }
                    if(filesDir!=null){
                        if(!filesDir.canWrite()){
                            filesDir=null;
                        }
                    }
                }
            }catch (Exception e){
                filesDir=null;
            }
        }
        if(filesDir==null){
            try{
                filesDir =context.getFilesDir();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        if(filesDir==null){
            filesDir=Environment.getDataDirectory();
        }
        else if(!filesDir.exists()){
            filesDir=Environment.getDataDirectory();
        }
        return filesDir;
    }

    /**
     * Names have one-second resolution, so two calls in the same second yield the same file;
     * "tmp.jpg" is used if formatting throws.
     */
    private String getPhotoName() {
        String newFilePath = "tmp.jpg";
        try{
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss",Locale.US);
            String date = format.format(new Date());
            newFilePath = date + ".jpg";
        }catch (Exception e){
            e.printStackTrace();
        }
        return newFilePath;
    }


    /**
     * The host activity can be destroyed while the camera or gallery app is open, so the path and
     * both codes are saved here for onCreate to read back under the same keys.
     */
    public void onSaveInstanceState(Bundle outState){
        if(outState!=null){
            outState.putString("select_photo_path",photoPath);
            outState.putInt("select_requestcode0",RequestCode0);
            outState.putInt("select_requestcode1",RequestCode1);
        }
    }

    public void onCreate(@Nullable Bundle savedInstanceState){
        if(savedInstanceState!=null){
            // Absent keys fall back to an empty path and codes of 0, the same as a fresh instance.
            this.photoPath=savedInstanceState.getString("select_photo_path"
                    ,"");
            RequestCode0=savedInstanceState.getInt("select_requestcode0"
                    ,0);
            RequestCode1=savedInstanceState.getInt("select_requestcode1"
                    ,0);
        }
    }
    /**
     * True only when a non-empty photo path was saved, which tells the host whether onCreate has
     * anything to restore.
     */
    public static boolean CanRestoreInstance(Bundle savedInstanceState){
        return savedInstanceState!=null
                &&savedInstanceState.containsKey("select_photo_path")
                &&!TextUtils.isEmpty(savedInstanceState.getString("select_photo_path",""));
    }
}
