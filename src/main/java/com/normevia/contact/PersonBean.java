/*
 * Holds one contact: name, phone number, full and first-letter pinyin, and an invited flag. All
 * string fields start as empty strings. The pinyin getters return "" even when set to null, while
 * getName and getNum return exactly what was set, null included.
 */
package com.normevia.contact;

import android.text.TextUtils;

public class PersonBean {
	private String Name = "";
	private String PinYin = "";
	private String FirstPinYin = "";
	private String Num = "";

    public PersonBean(){
		
	}

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPinYin() {
    	if(TextUtils.isEmpty(PinYin)){
    		return "";
    	}
        return PinYin;
    }

    public void setPinYin(String pinYin) {
        PinYin = pinYin;
    }
    public String getFirstPinYin() {
    	if(TextUtils.isEmpty(FirstPinYin)){
    		return "";
    	}
        return FirstPinYin;
    }

    public void setFirstPinYin(String firstPinYin) {
        FirstPinYin = firstPinYin;
    }

    public String getNum() {
        return Num;
    }

    public void setNum(String num) {
        Num = num;
    }
    
    /**
     * Defaults to false and does not appear in toString.
     */
    private boolean Invited = false;
    public boolean getInvited(){
    	return Invited;
    }
    public void setInvited(boolean invited){
    	this.Invited = invited;
    }
    @Override
    public String toString() {
    	return "PersonBean [Name=" + Name + ", PinYin=" + PinYin
    			+ ", FirstPinYin=" + FirstPinYin + ", Num=" + Num + "]";
    }
    
    
}
