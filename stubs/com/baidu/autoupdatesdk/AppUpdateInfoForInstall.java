// Stand-in for the Baidu auto-update SDK's description of an already downloaded update (never
// produced here: the check answers "no update").
package com.baidu.autoupdatesdk;

public class AppUpdateInfoForInstall {
}
