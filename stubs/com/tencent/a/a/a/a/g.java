// Stand-in for the reflection-only class com.tencent.a.a.a.a.g that the older WeChat SDK carried:
// the code only clears its static field V by reflection.
package com.tencent.a.a.a.a;

public class g {
    static Object V;
}
