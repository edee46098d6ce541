/*
 * Stand-in for the WeChat SDK's constants (com.tencent.mm.sdk.constants.ConstantsAPI), which is not rebuilt here.
 */
package com.tencent.mm.sdk.constants;

public final class ConstantsAPI {

    /** The kind of a payment request and of its answer. */
    public static final int COMMAND_PAY_BY_WX = 5;

    private ConstantsAPI() {
    }
}
