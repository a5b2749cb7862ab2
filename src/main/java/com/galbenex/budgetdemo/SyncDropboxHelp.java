/*
 * Builds the help text for syncing: four step strings, each numbered, with a leading newline and a
 * blank line between steps, returned to SyncHelp through getHelpText.
 */
package com.galbenex.budgetdemo;

/**
 * SyncHelp's screen with the steps for syncing through Dropbox.
 */
public class SyncDropboxHelp extends SyncHelp {

    @Override
    protected String getHelpText() {
        String text = "\n";
        text += " 1) "+getResources().getString(R.string.sync_drop_step1)+"\n\n";
        text += " 2) "+getResources().getString(R.string.sync_drop_step2)+"\n\n";
        text += " 3) "+getResources().getString(R.string.sync_drop_step3)+"\n\n";
        text += " 4) "+getResources().getString(R.string.sync_drop_step4);
        return text;
    }

}
