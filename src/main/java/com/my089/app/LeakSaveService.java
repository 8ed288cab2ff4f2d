/*
 * An empty public class with no fields, methods or constructors of its own.
 */
package com.my089.app;

public class LeakSaveService {





}
