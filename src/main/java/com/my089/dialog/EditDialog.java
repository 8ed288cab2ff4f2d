/*
 * Dialog built from edit_dialog with two buttons: confirm ends the process through ExitUtils using
 * the constructor's context, and cancel just dismisses. Views are looked up in onCreate, which
 * runs when the dialog is first shown, so the buttons are wired only from then on. Touches outside
 * the dialog do not close it.
 */
package com.my089.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.my089.R;
import com.my089.utils.Exit.ExitUtils;

public class EditDialog extends Dialog {
    private Button confirmButton;
    private Button cancelButton;
    private Context context;

    public EditDialog(Context context) {
        super(context,R.style.EditDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_dialog);
        setCanceledOnTouchOutside(false);
        confirmButton=(Button)findViewById(R.id.dialog_confirm);
        cancelButton=(Button)findViewById(R.id.dialog_cancel);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not dismissed first; what happens to it is left to ExitUtils.
                ExitUtils.exitProcess(context);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
