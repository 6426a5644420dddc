package com.http.request;

/**
 * 功能: 所有网络请求的基类
 */

public class BaseRequest {
}
