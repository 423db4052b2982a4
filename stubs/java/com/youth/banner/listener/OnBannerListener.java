// Stand-in for the Banner library 1.4 (com.youth.banner): tap on a banner page.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
