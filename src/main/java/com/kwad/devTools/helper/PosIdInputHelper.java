/*
 * Builds a new number-only EditText and AlertDialog on every show() call and passes the trimmed
 * text to listener when the positive button is pressed. Cancel has no handler. Nothing is
 * validated here, so PosIdConfigFragment.addPosId does the parsing.
 */
package com.kwad.devTools.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

/**
 * An input dialog for a pos id. Confirming hands the typed text, trimmed, to listener.
 */
public class PosIdInputHelper {
    private final Activity activity;
    public InputListener listener;

    public PosIdInputHelper(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        final EditText input = new EditText(activity);
        // The input type does not stop text set in code, as with 12ab in PosIdTest, so the
        // receiver must parse defensively.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setHint("广告位id");
        new AlertDialog.Builder(activity)
                .setTitle("输入广告位id")
                .setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is read when the button is pressed, so it may be assigned
                        // after show(). With no listener set, confirming only closes the dialog.
                        if (listener != null) {
                            listener.onInput(input.getText().toString().trim());
                        }
                    }
                })
                .show();
    }

    public interface InputListener {
        void onInput(String posIdStr);
    }
}
