package com.alvirel.common;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

//手机媒体扫描

public class MediaScannerClient {

    Context context;
    MediaScannerConnection.MediaScannerConnectionClient client;
    MediaScannerConnection conn;
    String path = null;
    onMediaScannerCallback mediaScannerCallback;

    public MediaScannerClient(Context context) {
        this.context = context;
        client = new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override
            public void onMediaScannerConnected() {
                ScanImage();
            }

            @Override
            public void onScanCompleted(String s, Uri uri) {
                onDestroy();
                if(mediaScannerCallback != null){
                    mediaScannerCallback.onMediaScannerCompleted(s,uri);
                }
            }
        };
        conn = new MediaScannerConnection(context, client);
    }

    public void StartScan(String path){
        this.path = path;
        if(TextUtils.isEmpty(this.path)){
            return;
        }
        File file = new File(this.path);
        if(file.exists()){
            if(conn == null){
                conn = new MediaScannerConnection(context, client);
            }
            if(!conn.isConnected()){
                try{
                    conn.connect();//连接成功后，会调用 MediaScannerConnectionClient 的 onMediaScannerConnected方法。开始扫描文件
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else{
                ScanImage();
            }
        }else{
            if(mediaScannerCallback != null){
                mediaScannerCallback.onMediaScannerCompleted("",null);
            }
        }
    }

    private void ScanImage(){
        if(conn!=null && !TextUtils.isEmpty(path)){
            try{
                conn.scanFile(path,"image/jpeg");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void setMediaScannerCallback(onMediaScannerCallback mediaScannerCallback) {
        this.mediaScannerCallback = mediaScannerCallback;
    }

    public void onDestroy(){
        if(conn!=null && conn.isConnected()){
            try{
                conn.disconnect();
            }catch (Exception e){
                e.printStackTrace();
            }
            conn = null;
        }
    }

    public interface onMediaScannerCallback{
        void onMediaScannerCompleted(String Path, Uri uri);
    }

}
