package com.jalvatia.config;

/**
 * 解析后的服务器应答
 */
public abstract class Response {
}
