package com.my089.utils;

/**
 *
 * @desc bundle key的常量值定义
 */
public class BundleKeys {

}
