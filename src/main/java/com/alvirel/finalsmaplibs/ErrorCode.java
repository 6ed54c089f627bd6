/*
 * Holds an integer code with a message and converts Baidu search result errors into it.
 * getErrorCode gives 1 for success, 2 to 8 for specific failures such as not found or network
 * timeout, and -1 for every other value; isNotFound tests for code 2.
 */
package com.alvirel.finalsmaplibs;

import com.baidu.mapapi.search.core.SearchResult;

/**
 *
 * 错误代码
 */
public class ErrorCode {
    int  code=0;
    String message="";

    public ErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    /**
     * The setters let a caller change either part after construction, including on an instance
     * returned by getErrorCode.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static ErrorCode getErrorCode(SearchResult.ERRORNO errorno)
    {
        // Starts as -1 with an unknown-error message, which any value the switch does not list
        // keeps through the default branch.
        ErrorCode errorCode=new ErrorCode(-1,"未知错误");
        // A null errorno makes the switch throw NullPointerException.
        switch (errorno)
        {
            // Success maps to 1, not 0.
            case NO_ERROR:
                errorCode.setCode(1);
                errorCode.setMessage("成功");

                break;
            // Code 2 is the only value isNotFound accepts, so only this case counts as address not
            // found.
            case RESULT_NOT_FOUND:
                errorCode.setCode(2);
                errorCode.setMessage("找不到坐标");
                break;
            case KEY_ERROR:
                errorCode.setCode(3);
                errorCode.setMessage("百度key有误");
                break;
            case NETWORK_TIME_OUT:
                errorCode.setCode(4);
                errorCode.setMessage("网络超时");
                break;
            case NETWORK_ERROR:
                errorCode.setCode(5);
                errorCode.setMessage("网络错误");
                break;
            case REQUEST_ERROR:
                errorCode.setCode(6);
                errorCode.setMessage("请求错误");
                break;
            case SEARCH_SERVER_INTERNAL_ERROR:
                errorCode.setCode(7);
                errorCode.setMessage("百度服务器内部错误");
                break;
            case ST_EN_TOO_NEAR:
                errorCode.setCode(8);
                errorCode.setMessage("起终点太近");
                break;
            // From here on every case shares -1 with the unknown default, so callers can tell
            // these apart only by message; AMBIGUOUS_KEYWORD and NOT_SUPPORT_BUS both give -1.
            case AMBIGUOUS_KEYWORD:
                errorCode.setCode(-1);
                errorCode.setMessage("检索词有岐义");
                break;
            case NOT_SUPPORT_BUS:
                errorCode.setCode(-1);
                errorCode.setMessage("该城市不支持公交搜索");
                break;
            case NOT_SUPPORT_BUS_2CITY:
                errorCode.setCode(-1);
                errorCode.setMessage("不支持跨城市公交");
                break;
            case PERMISSION_UNFINISHED:
                errorCode.setCode(-1);
                errorCode.setMessage("鉴权未完成");
                break;
            // The indoor, mass-transit and option errors use the enum constant's name as their
            // message.
            case POIINDOOR_BID_ERROR:
                errorCode.setCode(-1);
                errorCode.setMessage("POIINDOOR_BID_ERROR");
                break;
            case POIINDOOR_FLOOR_ERROR:
                errorCode.setCode(-1);
                errorCode.setMessage("POIINDOOR_FLOOR_ERROR");
                break;
            case POIINDOOR_SERVER_ERROR:
                errorCode.setCode(-1);
                errorCode.setMessage("POIINDOOR_SERVER_ERROR");
                break;
            case INDOOR_ROUTE_NO_IN_BUILDING:
                errorCode.setCode(-1);
                errorCode.setMessage("INDOOR_ROUTE_NO_IN_BUILDING");
                break;
            case INDOOR_ROUTE_NO_IN_SAME_BUILDING:
                errorCode.setCode(-1);
                errorCode.setMessage("INDOOR_ROUTE_NO_IN_SAME_BUILDING");
                break;
            case MASS_TRANSIT_SERVER_ERROR:
                errorCode.setCode(-1);
                errorCode.setMessage("MASS_TRANSIT_SERVER_ERROR");
                break;
            case MASS_TRANSIT_OPTION_ERROR:
                errorCode.setCode(-1);
                errorCode.setMessage("MASS_TRANSIT_OPTION_ERROR");
                break;
            case MASS_TRANSIT_NO_POI_ERROR:
                errorCode.setCode(-1);
                errorCode.setMessage("MASS_TRANSIT_NO_POI_ERROR");
                break;
            case SEARCH_OPTION_ERROR:
                errorCode.setCode(-1);
                errorCode.setMessage("SEARCH_OPTION_ERROR");
                break;
            default:
                break;

        }
        return  errorCode;
    }

    /**
     * 根据错误码判断是否是找不到地址
     * @param errorCode 错误码
     */
    public static  boolean isNotFound(ErrorCode errorCode)
    {
        // A null argument gives false; getErrorCode(RESULT_NOT_FOUND) gives true here, while
        // NETWORK_ERROR, code 5, gives false.
        return errorCode==null?false:errorCode.getCode()==2;
    }
}
