/*
 * Empty class with no fields or methods, and unlike its neighbours it is not Serializable.
 */
package com.my089.newnet.result;

public class ResultDatas {
}
