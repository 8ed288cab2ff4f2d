/*
 * Base fragment that inflates a layout supplied by the subclass, then runs the subclass's view
 * setup and data setup in that order. It also offers a two-button confirmation dialog that is
 * built on first use and set up again on later calls. The dialog's click handlers read the
 * listener field when clicked, so each call to showConfirmDialog replaces which callbacks fire.
 * When the fragment is destroyed it notifies the application singleton.
 */
package com.my089.activity.base.recycleView;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.my089.MyApplication;
import com.my089.dialog.CenterDialog;
import com.my089.interfaces.DialogOnClickListener;

public abstract class BaseFragments extends Fragment {

	protected MyApplication app = MyApplication.getInstance();
	protected CenterDialog dialog = null;
	private TipsConfirmDialogListener confirmListener = null;

	public interface  TipsConfirmDialogListener{
		void onConfirm();
		void onCancel();
	}

	public void showConfirmDialog(String title,
								  String text, String okButtonText, String cancelButtonText,
								  final TipsConfirmDialogListener listener){
		// A null or empty message shows nothing and keeps the previous listener.
		if(TextUtils.isEmpty(text)){
			return ;
		}
		// Stored in a field rather than captured, because the click handler below is created only
		// once and must reach the listener of the latest call.
		confirmListener = listener;
		if(dialog != null){
			dialog.setup(dialog, title, text, okButtonText, cancelButtonText);
		}else{
			// The left button maps to onConfirm and the right button to onCancel; each dismisses
			// the dialog after its callback.
			dialog = new CenterDialog(getActivity(), new DialogOnClickListener(){
				@Override
				public void onLeftClick(Dialog confirmDialog) {
					if(confirmListener!= null){
						confirmListener.onConfirm();
					}
					confirmDialog.dismiss();
				}
				@Override
				public void onRightClick(Dialog confirmDialog) {
					if(confirmListener!= null){
						confirmListener.onCancel();
					}
					confirmDialog.dismiss();
				}
			}, null);

			// Touching outside the dialog does not close it, so one of the two buttons must be
			// pressed.
			dialog.setOutsideCancelable(false);
			dialog.setup(dialog, title, text, okButtonText, cancelButtonText);
		}
		dialog.show();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Passing false attaches nothing here; the container only supplies layout parameters, and
		// the fragment attaches the returned view.
		View view = inflater.inflate(getLayoutId(), container, false);
		// initView runs before initData, so data setup can use the views found here.
		initView(view);
		initData(savedInstanceState);
		return view;
	}

	protected abstract int getLayoutId();

	protected abstract void initView(View view);

	protected abstract void initData(Bundle savedInstanceState);

	@Override
	public void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().onFragmentDestroy();
	}
}
