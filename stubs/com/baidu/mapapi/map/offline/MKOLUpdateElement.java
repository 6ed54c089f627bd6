// Stand-in for the Baidu map SDK's MKOLUpdateElement: download state of one offline city.
package com.baidu.mapapi.map.offline;

public class MKOLUpdateElement {
    public static final int DOWNLOADING = 1;
    public static final int FINISHED = 4;

    public String cityName;
    public int ratio;
    public int status;
}
