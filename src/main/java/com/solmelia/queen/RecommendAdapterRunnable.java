/*
 * Runnable that installs a RecommendAdapter on the recommend list, using the games an
 * XmlListLoader gathered and the activity's screen width.
 */
package com.solmelia.queen;

import com.solmelia.ol.queen.adapter.RecommendAdapter;

class RecommendAdapterRunnable implements Runnable {
    final RecommendActivity.XmlListLoader holder;

    RecommendAdapterRunnable(RecommendActivity.XmlListLoader holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // Nothing changes when the game list is null or empty or the list view is missing, so any
        // earlier adapter stays in place.
        if (holder.games != null && !holder.games.isEmpty()
                && holder.activity.listView != null) {
            // 创建Adapter
            holder.activity.listAdapter = new RecommendAdapter(holder.activity,
                    holder.activity.screenWidth, holder.games);
            // 应用Adapter
            holder.activity.listView.setAdapter(holder.activity.listAdapter);
        }
    }
}
