/*
 * Stand-in for the WeChat SDK's request (com.tencent.mm.sdk.modelbase.BaseReq), which is not rebuilt here.
 */
package com.tencent.mm.sdk.modelbase;

public class BaseReq {
    public String transaction;
}
