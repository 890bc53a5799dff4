// Stand-in for FlycoTabLayout (com.flyco.tablayout): what a CommonTabLayout tab shows.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    /** Drawable shown above the title while selected; 0 for none. */
    int getTabSelectedIcon();

    /** Drawable shown above the title while not selected; 0 for none. */
    int getTabUnselectedIcon();
}
