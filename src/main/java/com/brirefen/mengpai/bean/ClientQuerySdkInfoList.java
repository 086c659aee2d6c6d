package com.brirefen.mengpai.bean;

/**
 * An entry of the server's SDK list; the reply is only logged, so no field is read.
 */
public class ClientQuerySdkInfoList {
}
