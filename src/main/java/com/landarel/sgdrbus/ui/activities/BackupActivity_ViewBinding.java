/*
 * ButterKnife binding for BackupActivity. The constructors look up the toolbar, backup button,
 * backup list and progress bar by id in the given view and assign them to the activity's fields,
 * failing when a view is missing or of another type. unbind clears those fields once.
 */
package com.landarel.sgdrbus.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.landarel.sgdrbus.R;

public class BackupActivity_ViewBinding implements Unbinder {
    private BackupActivity target;

    public BackupActivity_ViewBinding(BackupActivity target) {
        // The default source is the window's decor view, so the content view must already be set,
        // as it is in onCreate.
        this(target, target.getWindow().getDecorView());
    }

    public BackupActivity_ViewBinding(BackupActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mButtonBackup = Utils.findRequiredViewAsType(source, R.id.button_backup, "field 'mButtonBackup'", Button.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.list_backups, "field 'mListView'", ListView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        BackupActivity target = this.target;
        // A second unbind throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mButtonBackup = null;
        target.mListView = null;
        target.mProgressBar = null;
    }
}
