// Stand-in for a class of the Alipay SDK that the code names only for reflection (it clears a static
// field of it); the stand-in holds no state, so the code's reflective clean-up finds nothing to clear.
package com.alipay.sdk.packet;

public class d {
}
