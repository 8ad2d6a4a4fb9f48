// Stand-in for youth Banner 1.4 (com.youth.banner, not served): the page click callback.
package com.youth.banner.listener;

public interface OnBannerListener {

    /** position: index of the clicked image in the list given to Banner.setImages. */
    void OnBannerClick(int position);
}
