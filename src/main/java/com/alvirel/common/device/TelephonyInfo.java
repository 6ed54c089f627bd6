/*
 * Collects a serial identifier and a ready flag for up to two SIM slots; Init must run first, or
 * the getters give empty strings and false. Below API level 22 the first slot is read from
 * TelephonyManager, and both slots are then tried by reflection, first with the Gemini-suffixed
 * method names and, if either call fails, with the plain names taking a slot argument. From API 22
 * on the ICC ids of the first two active subscriptions are taken from SubscriptionManager, and the
 * ready flags are not set.
 */
package com.alvirel.common.device;

import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.List;

public class TelephonyInfo {
	private String imeiSIM1 = "";
	private String imeiSIM2 = "";
	private boolean isSIM1Ready;
	private boolean isSIM2Ready;
	Context context;

	public TelephonyInfo(Context context){
		this.context = context;
	}

	public void Init(){
		int SdkVersion = Build.VERSION.SDK_INT;
		if(SdkVersion < 22){
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			try {
				imeiSIM1 = telephonyManager.getSimSerialNumber();
			} catch (Exception e) {
				e.printStackTrace();
			}

			imeiSIM2 = "";
			try {
				if(TextUtils.isEmpty(imeiSIM1)){
					imeiSIM1 = getDeviceIdBySlot(context, "getSimSerialNumberGemini", 0, imeiSIM1);
				}
				imeiSIM2 = getDeviceIdBySlot(context, "getSimSerialNumberGemini", 1, imeiSIM2);
			} catch (GeminiMethodNotFoundException e) {
				try {
					imeiSIM1 = getDeviceIdBySlot(context, "getSimSerialNumber", 0, imeiSIM1);
					imeiSIM2 = getDeviceIdBySlot(context, "getSimSerialNumber", 1, imeiSIM2);
				} catch (GeminiMethodNotFoundException e1) {
				}
			}

			try {
				isSIM1Ready = telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
			} catch (Exception e) {
				e.printStackTrace();
			}

			isSIM2Ready = false;
			try {
				if(!isSIM1Ready){
					isSIM1Ready = getSIMStateBySlot(context, "getSimStateGemini", 0, isSIM1Ready);
				}
				isSIM2Ready = getSIMStateBySlot(context, "getSimStateGemini", 1, isSIM2Ready);
			} catch (GeminiMethodNotFoundException e) {
				try {
					isSIM1Ready = getSIMStateBySlot(context, "getSimState", 0, isSIM1Ready);
					isSIM2Ready = getSIMStateBySlot(context, "getSimState", 1, isSIM2Ready);
				} catch (GeminiMethodNotFoundException e1) {
				}
			}

		}else{

			try {
				SubscriptionManager localSubscriptionManager = (SubscriptionManager)context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
				List<SubscriptionInfo> localList = localSubscriptionManager.getActiveSubscriptionInfoList();
				if (localList != null && localList.size()>0) {
					for (int i = 0; i < localList.size(); i++) {
						SubscriptionInfo localSubscriptionInfo = localList.get(i);
						// The slot is decided by position in the list; a third entry reaches
						// default and ends Init.
						switch (i) {
							case 0:
								// String.valueOf turns a null ICC id into the text null, which
								// getImeiSIM1 then returns as it is.
								imeiSIM1 = String.valueOf(localSubscriptionInfo.getIccId());
								break;
							case 1:
								imeiSIM2 = String.valueOf(localSubscriptionInfo.getIccId());
								break;
							default:
								return ;
						}
					}
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}

		}

	}

	/**
	 * A non-empty defaulValue is returned without any lookup. Otherwise the int-argument method is
	 * called with slotID, and its text is returned, or null when it returns null. Any failure,
	 * whether a missing method or an exception from the call, becomes
	 * GeminiMethodNotFoundException so that Init can switch names.
	 */
	private String getDeviceIdBySlot(Context context, String predictedMethodName, int slotID,String defaulValue) throws GeminiMethodNotFoundException {
		if(defaulValue!=null && !"".equals(defaulValue)){
			return defaulValue;
		}

		String imsi = null;

		TelephonyManager telephonyClass = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			Class<?> telephonyClassClass = Class.forName(telephonyClass.getClass().getName());
			Class<?>[] parameter = new Class[1];
			parameter[0] = int.class;
			telephonyClassClass.getMethods();
			Method getSimID = telephonyClassClass.getMethod(predictedMethodName, parameter);
			Object[] obParameter = new Object[1];
			obParameter[0] = slotID;
			Object ob_phone = getSimID.invoke(telephonyClass, obParameter);
			if (ob_phone != null) {
				imsi = ob_phone.toString();
			}
		} catch (Exception e) {
			throw new GeminiMethodNotFoundException(predictedMethodName);
		}
		return imsi;
	}

	/**
	 * A true default short-circuits the lookup; otherwise the result text is parsed as an int and
	 * compared with SIM_STATE_READY. A result that is not a number also ends in
	 * GeminiMethodNotFoundException.
	 */
	private boolean getSIMStateBySlot(Context context, String predictedMethodName, int slotID,boolean defaulValue) throws GeminiMethodNotFoundException {

		if(defaulValue){
			return true;
		}

		boolean isReady = false;
		TelephonyManager telephonyClass = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			Class<?> telephonyClassClass = Class.forName(telephonyClass.getClass().getName());
			Class<?>[] parameter = new Class[1];
			parameter[0] = int.class;
			Method getSimStateGemini = telephonyClassClass.getMethod(predictedMethodName, parameter);

			Object[] obParameter = new Object[1];
			obParameter[0] = slotID;
			Object ob_phone = getSimStateGemini.invoke(telephonyClass, obParameter);
			if (ob_phone != null) {
				int simState = Integer.parseInt(ob_phone.toString());
				if (simState == TelephonyManager.SIM_STATE_READY) {
					isReady = true;
				}
			}
		} catch (Exception e) {
			throw  new GeminiMethodNotFoundException(predictedMethodName);
		}
		return isReady;
	}


	private static class GeminiMethodNotFoundException extends Exception {

		private static final long serialVersionUID = -996812356902545308L;

		public GeminiMethodNotFoundException(String info) {
			super(info);
		}
	}

	public String getImeiSIM1() {
		return null==imeiSIM1?"":imeiSIM1;
	}

	public String getImeiSIM2() {
		return null==imeiSIM2?"":imeiSIM2;
	}

	public boolean isSIM1Ready() {
		return isSIM1Ready;
	}

	public boolean isSIM2Ready() {
		return isSIM2Ready;
	}

	public boolean isSIMReadeay(){
		return isSIM1Ready || isSIM2Ready;
	}

}
