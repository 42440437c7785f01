package com.jalvavan.dutchlady.utils;

import java.io.Serializable;

/**
 * 继承系统自带的JSONArray
 * 实现Serializable接口
 */
public class JSONArray extends org.json.JSONArray implements Serializable {
}
