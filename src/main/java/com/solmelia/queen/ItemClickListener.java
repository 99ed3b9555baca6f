/*
 * Opens a tapped row of the RecommendActivity list by viewing its key as an address.
 */
package com.solmelia.queen;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

// opens the tapped game's address
class ItemClickListener implements AdapterView.OnItemClickListener {
    final RecommendActivity activity;

    ItemClickListener(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's key for the position is parsed as a Uri, and ACTION_VIEW lets the system
        // choose the app that opens it.
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(activity.listAdapter.getItemKey(position))));
    }
}
