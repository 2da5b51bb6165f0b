// Stand-in for youth Banner 1.4 (listener.OnBannerListener): a tap on the image at position.
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
