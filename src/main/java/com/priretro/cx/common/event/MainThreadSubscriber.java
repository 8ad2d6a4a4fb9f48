/*
 * Single handler method through which implementers receive EventMessage posts.
 */
package com.priretro.cx.common.event;

import org.greenrobot.eventbus.Subscribe;

public interface MainThreadSubscriber {

    @Subscribe
    void onEventMainThread(EventMessage message);

}
