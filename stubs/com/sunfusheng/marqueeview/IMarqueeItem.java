// Stand-in for MarqueeView (IMarqueeItem): an item that says what text the marquee shows for it.
package com.sunfusheng.marqueeview;

public interface IMarqueeItem {

    CharSequence marqueeMessage();
}
