/*
 * Fragment base with the same activity-start helper and single reused Toast as the activity base.
 */
package com.galteria.shangjiawaimai.Base;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Toast;

public class BaseFragment extends Fragment {
   private Toast toast;
    public static <T> void startIntent(Context con, Class<T> clazz){
        Intent intent=new Intent();
        intent.setClassName(con,clazz.getCanonicalName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        con.startActivity(intent);
    }

    public void show(String text){
        if(toast==null){
            // It locks on BaseActivity.class, the same monitor the activity base uses;
            // getActivity() must not be null, so the fragment has to be attached.
            synchronized (BaseActivity.class){
                if(toast==null){
                    toast=Toast.makeText(getActivity(),text,Toast.LENGTH_SHORT);
                }
            }
        }
        toast.setText(text);
        toast.show();
    }
}
