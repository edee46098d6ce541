/*
 * Response shape carrying only a result code and two message strings.
 */
package com.bellalia.projectshare.http.bean;

public class QRCodeScanner2Bean {

    public String detailMsg;
    public String resultMsg;
    public int resultCode;
}
