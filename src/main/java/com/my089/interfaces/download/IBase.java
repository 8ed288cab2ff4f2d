package com.my089.interfaces.download;

/**
 * The view a presenter of com.my089.update reports to.
 */
public interface IBase {
}
