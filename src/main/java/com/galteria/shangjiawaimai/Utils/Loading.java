/*
 * Builds the app's translucent "please wait" dialog from the dialog_loading layout at 0.9 window
 * alpha. getLoding returns a new dialog on each call and leaves the shared static field alone.
 * getInstance, on its first call only, and dialogCancelable both overwrite that field, so callers
 * that read it get whichever of those built a dialog last.
 */
package com.galteria.shangjiawaimai.Utils;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;
import android.widget.TextView;

import com.galteria.shangjiawaimai.R;

public class Loading {
    private static Loading instence;

    private Loading() {

    }

    public synchronized static Loading getInstance(Context context) {
        if (instence == null) {
            synchronized (Loading.class) {
                if (instence == null) {
                    instence = new Loading();
                    // The dialog is bound to the context of the first caller only; later calls
                    // return the same instance and ignore their context.
                    dialog = getLoding(context);
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(false);
                }
            }
        }
        return instence;
    }


    public  static Dialog dialog;
    public static Dialog getLoding(Context context){
        Dialog dialog=new Dialog(context, R.style.loadingDialogStyle);
        dialog.setContentView(R.layout.dialog_loading);
        TextView tv= (TextView) dialog.findViewById(R.id.tv);
        tv.setText("请稍后...");
        WindowManager.LayoutParams winlp= dialog.getWindow().getAttributes();
        winlp.alpha=0.9f;
        dialog.getWindow().setAttributes(winlp);
        return dialog;
    }
    public  static Dialog dialogCancelable(Context context){
         dialog=new Dialog(context, R.style.loadingDialogStyle);
        dialog.setContentView(R.layout.dialog_loading);
        TextView tv= (TextView) dialog.findViewById(R.id.tv);
        tv.setText("请稍后...");
        WindowManager.LayoutParams winlp= dialog.getWindow().getAttributes();
        winlp.alpha=0.9f;
        dialog.getWindow().setAttributes(winlp);
        return dialog;
    }
}
