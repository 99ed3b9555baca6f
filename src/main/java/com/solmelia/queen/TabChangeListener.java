/*
 * Reacts to tab switches by tag. "login_tab1" sets the login title and background and resets the
 * icons. "register_tab2" sets the register title and background and calls bindFocusListeners. Any
 * other tag is ignored.
 */
package com.solmelia.queen;

import android.widget.TabHost;

class TabChangeListener implements TabHost.OnTabChangeListener {
    final LoginMainActivity activity;
    
    TabChangeListener(LoginMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String item) {
        if ("login_tab1".equals(item)) {
            activity.brandLabel.setText(activity.getString(R.string.login));
            activity.tabWidget.setBackgroundResource(R.drawable.tab_login);
            activity.resetIcon();
        } else if ("register_tab2".equals(item)) {
            activity.brandLabel.setText(activity.getString(R.string.register));
            activity.tabWidget.setBackgroundResource(R.drawable.tab_register);
            activity.bindFocusListeners();
        }
    }

}
