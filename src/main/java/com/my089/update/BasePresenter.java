/*
 * Base presenter that keeps its view for subclasses to call.
 */
package com.my089.update;

import com.my089.interfaces.download.IBase;

public class BasePresenter<P extends IBase> {
	protected P view;	//持有的View对象

	public BasePresenter(P view) {
		this.view = view;
	}
}
