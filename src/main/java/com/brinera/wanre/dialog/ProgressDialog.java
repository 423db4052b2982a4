/*
 * Shows a modal loading dialog whose image plays a frame animation only while the dialog is
 * visible. The constructor fixes the style, blocks cancelling by outside touch and, when not
 * cancelable, consumes the Back key. onCreate takes the image's drawable as an AnimationDrawable;
 * onStart starts the animation and onStop stops it.
 */
package com.brinera.wanre.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.brinera.wanre.R;

public class ProgressDialog extends Dialog {

    private AnimationDrawable mAnimation;

    public ProgressDialog(Context context, boolean cancelable){
        super(context, R.style.Dialog_NoNeedBg);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
        if (!cancelable) {
            setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true consumes the first Back press so it cannot close the dialog;
                    // repeated key events are not consumed here.
                    return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_loadding_view);
        ImageView loading = (ImageView) findViewById(R.id.iv_dialog_progress);
        mAnimation = (AnimationDrawable) loading.getDrawable();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mAnimation.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mAnimation.stop();
    }
}
