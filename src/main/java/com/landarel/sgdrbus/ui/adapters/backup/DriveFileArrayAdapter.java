/*
 * Shows Drive files in a two-line list row, so callers can add File objects and later get them
 * back by position. The superclass inflates or reuses the row and first fills its top line with
 * the item's toString; getView then replaces that line with the file's name and fills the second
 * with its description.
 */
package com.landarel.sgdrbus.ui.adapters.backup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.api.services.drive.model.File;

/**
 * Custom array adapter so I can load into it then refer to the {@link File} attached to each view.
 */
public class DriveFileArrayAdapter extends ArrayAdapter<File> {

  public DriveFileArrayAdapter(Context context) {
    super(context, android.R.layout.simple_list_item_2, android.R.id.text1);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    final View resultView = super.getView(position, convertView, parent);
    final TextView txtName = resultView.findViewById(android.R.id.text1);
    final TextView txtDescription = resultView.findViewById(android.R.id.text2);
    final File driveFile = getItem(position);

    if (driveFile != null) {
      txtName.setText(driveFile.getName());
      txtDescription.setText(driveFile.getDescription());
    }

    return resultView;
  }
}
