/*
 * Alert dialog built entirely in its constructor: a title, a message and a single OK button.
 */
package com.socialnmobile.lib.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

/**
 * The app's name, with its version name from the package manager.
 */
public class AboutDialog extends AlertDialog {

    public AboutDialog(Context context) {
        super(context);
        PackageManager manager = context.getPackageManager();
        setTitle(context.getApplicationInfo().loadLabel(manager));
        try {
            setMessage(manager.getPackageInfo(context.getPackageName(), 0).versionName);
        } catch(PackageManager.NameNotFoundException e) {
            // When the package manager does not know this package, the message is left empty
            // instead of failing.
            setMessage("");
        }
        // A null listener still closes the dialog when the button is clicked; the cast selects the
        // DialogInterface overload of setButton.
        setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok), (DialogInterface.OnClickListener) null);
    }
}
