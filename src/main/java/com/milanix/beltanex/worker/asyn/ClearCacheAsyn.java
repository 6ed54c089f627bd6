/*
 * Deletes cached pictures and cached JSON files on a background thread and reports the outcome
 * through a callback. clearCache walks the app's external DCIM and Downloads directories removing
 * image files, then removes named cache files from the app folder. The result is packed into a
 * ResponseCode, which onPostExecute routes to onSuccess or onFailure on the main thread. PostData
 * starts the task and StopThread cancels it.
 */
package com.milanix.beltanex.worker.asyn;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.alvirel.common.FileUtils;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;

import java.io.File;

public class ClearCacheAsyn extends AsyncTask<String, Integer, BaseNetConnection.ResponseCode> {

	Context mContext;
	NetConnectionThread.FRequestCallBack mCallback;

	public ClearCacheAsyn(Context mContext,NetConnectionThread.FRequestCallBack mCallback) {
		this.mContext = mContext;
		this.mCallback=mCallback;

	}

	public void PostData(){
		execute();
	}
	
	@Override
	protected BaseNetConnection.ResponseCode doInBackground(String... params) {
		// Starts as an unknown-error code. Only a successful clear sets state and code to 1; a
		// failed clear keeps that code and just replaces the message.
		BaseNetConnection.ResponseCode responseCode=BaseNetConnection.ResponseCode.UnKnownError();
		if(clearCache(mContext)){
			responseCode.setState(1);
			responseCode.setCode(1);
			responseCode.setMessage("清除成功");
		}else{
			responseCode.setMessage("清除失败");
		}
		return responseCode;
	}

	@Override
	protected void onPostExecute(BaseNetConnection.ResponseCode responseCode) {
		if(mCallback!=null){
			if(com.alvirel.net.NetConnectionThread.IsResultSuccess(responseCode)){
				mCallback.onSuccess(this, responseCode);
			}else{
				mCallback.onFailure(this, responseCode);
			}
		}
		
		super.onPostExecute(responseCode);
	}
	
	public boolean clearCache(Context mContext){
		// state starts true, so storage that is not mounted, or directories that are absent, count
		// as success. An exception inside the try is printed and leaves state at its last value,
		// so the method can still return true.
		boolean state = true;
		String sdStatus = Environment.getExternalStorageState();  

		if(Environment.MEDIA_MOUNTED.equals(sdStatus)){
			try {
				File wanmeipuPictures=mContext.getExternalFilesDir(Environment.DIRECTORY_DCIM);
				File wanmeipuFile=mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
				File appFile=FileUtils.getAppFile(mContext);
				if(wanmeipuPictures!=null&&wanmeipuPictures.exists()){
					state=deletePicture(wanmeipuPictures);
				}
				// the first failed directory decides the returned state
				if(state&&wanmeipuFile!=null&&wanmeipuFile.exists()){
					state=deletePicture(wanmeipuFile);
				}
				if(state&&appFile!=null&&appFile.exists()){
					state=deleteCacheJson(appFile);
				}
			}catch (Exception e) {  
				e.printStackTrace();
			}   
		}  
		return state;
	}
	
	/**
	 * Recurses depth first through directories and deletes only files ending in the listed
	 * extensions. Other files and the directories themselves are kept and count as success. It
	 * returns false at the first failed delete, leaving later siblings untouched, and returns true
	 * for a null or missing file.
	 */
	public boolean deletePicture(File file) throws Exception {    
        if (file != null && file.exists()) {        
            if (file.isDirectory()) {          
                String[] children = file.list();
                //递归删除目录中的子目录下
                if(children!=null){
                	for (String child : children) {        
                        boolean success = deletePicture(new File(file, child));        
                        if (!success) {          
                            return false;        
                        }      
                    } 	
                }
            }else{
            	String fileName=file.getName();
            	if(fileName.endsWith(".jpg")||fileName.endsWith(".jpeg")
            			||fileName.endsWith(".png")||fileName.endsWith(".webg")){
            		return file.delete();			
            	}
            }
        }      
        return true;    
    }
	
	/**
	 * Looks only at direct children, with no recursion. It deletes entries named exactly
	 * self_info_cache or starting with order_detial_cache and stops at the first failed delete. A
	 * plain file lists as null and returns true.
	 */
	public boolean deleteCacheJson(File file) throws Exception {    
		if (file != null ) {                  
            String[] children = file.list();
            if(children!=null){
            	for (String child : children) {
            		File dealFile=new File(file, child);
            		String name=dealFile.getName();
                    if(name.equals("self_info_cache")||name.startsWith("order_detial_cache")){
                    	boolean success = dealFile.delete();       
                        if (!success) {                 
                            return false;      
                        } 		
                    }
                } 	
            }
	    }      
		return true;    
	}

	/**
	 * cancel(true) may interrupt the background work. After cancellation, AsyncTask calls
	 * onCancelled instead of onPostExecute, so the callback does not fire.
	 */
	public void StopThread(){
		cancel(true);	
	}
}
