// Stand-in for the iFlytek speech SDK's engine-initialisation listener (0 = ready).
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
