package com.lorsavel.meizhuang.exception;

/**
 * 序列化请求失败
 */
public class SerializeException extends Exception {
}
