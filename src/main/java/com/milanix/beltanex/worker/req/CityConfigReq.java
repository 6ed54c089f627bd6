/*
 * Carries a city and county lookup with a client version, all fixed by the only constructor since
 * there are no setters, and toString serializes them as a comma line that starts with 15010.
 */
package com.milanix.beltanex.worker.req;

import com.milanix.beltanex.lib.util.Utility;

public class CityConfigReq {
    private int CityID=0;
    private String CityName;
    private String CountyName;
    private int ClientVer = -1;


    public CityConfigReq(int cityID, String cityName, String countyName, int clientVer) {
        CityID = cityID;
        CityName = cityName;
        CountyName = countyName;
        ClientVer = clientVer;
    }

    @Override
    public String toString() {
        // For example, city 12 with client version 3 gives "15010,12,<name>,<county>,3", with the
        // two names passed through Utility.URLEncoder and the numbers appended as decimal text.
        return new StringBuffer().append("15010").append(",").append(CityID).append(",").append(Utility.URLEncoder(CityName)).
                append(",").append(Utility.URLEncoder(CountyName)).append(",").append(ClientVer).
                toString();
    }

    public int getCityID() {
        return CityID;
    }

    public int getClientVer() {
        return ClientVer;
    }

    public String getCityName() {
        return CityName;
    }

    public String getCountyName() {
        return CountyName;
    }
}
