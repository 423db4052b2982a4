/*
 * Two-button dialog on the dialog_comment_delete layout that only relays submit and cancel taps to
 * its listener. It takes no further action itself, including dismissing, so the listener must
 * close it through the dialog argument.
 */
package com.brinera.wanre.dialog;

import android.view.View;
import android.widget.Button;

import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseDialogFragment;
import com.brinera.wanre.base.BaseViewModel;

public class DeleteCommentDialog extends BaseDialogFragment<BaseViewModel> implements View.OnClickListener {
    private Button mBSubmit;
    private DeleteDialogListener mListener;
    private Button mBCancel;

    public DeleteCommentDialog(DeleteDialogListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void findView() {
        mBSubmit = mRootView.findViewById(R.id.b_submit);
        mBCancel = mRootView.findViewById(R.id.b_cancel);
    }

    @Override
    protected void initView() {
        mBSubmit.setOnClickListener(this);
        mBCancel.setOnClickListener(this);
    }

    @Override
    public void bindData() {

    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_comment_delete;
    }


    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // With a null listener both taps are ignored and the dialog stays open.
        if (vId == R.id.b_submit) {
            if (mListener != null) {
                mListener.onSubmitClick(this);
            }
        } else if (vId == R.id.b_cancel) {
            if (mListener != null) {
                mListener.onCancelClick(this);
            }
        }
    }

    /**
     * This nested interface shares its simple name with the ones in DeleteDialog and
     * DeleteDynamicDialog, so callers must qualify it by the outer class.
     */
    public interface DeleteDialogListener {
        void onSubmitClick(DeleteCommentDialog dialog);

        void onCancelClick(DeleteCommentDialog dialog);
    }
}
