/*
 * Shows a dialog anchored to the bottom of the screen, with two choices and a cancel icon. Tapping
 * choice 0 or 1 sends that index to the OnOpearationSelect listener if one is set. Every tap on
 * any of the three views then closes the dialog. Gravity is set after init and before
 * showDialog().
 */
package com.vellatec.personalitysignin.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellatec.personalitysignin.R;
import com.vellatec.platform.widget.dailog.BaseDialog;

public class MainOpearationDialog extends BaseDialog {
    public OnOpearationSelect onOpearationSelect;

    @Override
    public void showDialog(Context mContext) {
        init(mContext, R.layout.dialog_selected_publish_type);
        alertDialogWindow.setGravity(Gravity.BOTTOM);
        ImageView ivCancel = alertDialog.findViewById(R.id.ivCancel);
        TextView tvOpearation0 = alertDialog.findViewById(R.id.tvOpearation0);
        TextView tvOpearation1 = alertDialog.findViewById(R.id.tvOpearation1);

        // One listener serves all three views and tells them apart by reference. The cancel icon
        // closes the dialog without calling the selection listener.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == ivCancel) {
                    closeLDialog();
                }else if(v == tvOpearation0){
                    if (onOpearationSelect != null) {
                        onOpearationSelect.setSelectIndex(0);
                    }
                    closeLDialog();
                }else if(v == tvOpearation1){
                    if (onOpearationSelect != null) {
                        onOpearationSelect.setSelectIndex(1);
                    }
                    closeLDialog();
                }
            }
        };

        tvOpearation0.setOnClickListener(onClickListener);
        tvOpearation1.setOnClickListener(onClickListener);
        ivCancel.setOnClickListener(onClickListener);
        showDialog();
    }

    public void setOnOpearationSelect(OnOpearationSelect onOpearationSelect) {
        this.onOpearationSelect = onOpearationSelect;
    }

    public interface OnOpearationSelect {
        /**
         * Receives 0 for the first option and 1 for the second; cancelling sends nothing.
         */
        void setSelectIndex(int index);
    }
}
