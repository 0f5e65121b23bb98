/*
 * Tags a request as either a web-service call or a plain HTTP call.
 */
package com.altatro.data;

public enum  MessageType {
    WEBSERVICE,//===============webservice请求
    HTTP//==========http请求

}
