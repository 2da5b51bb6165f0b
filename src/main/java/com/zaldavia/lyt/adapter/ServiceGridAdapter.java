package com.zaldavia.lyt.adapter;

import android.content.Context;

import com.zaldavia.lyt.http.entity.ServiceItem;

import java.util.List;

/**
 * Grid of service entries (icon and title) for FusionAdapter: the service grid of
 * MyServiceAdapter, whose source picks the item layout (2: the media grid).
 */
public class ServiceGridAdapter extends MyServiceAdapter {

    public ServiceGridAdapter(Context context, List<ServiceItem> itemslist, int source) {
        super(context, itemslist, source);
    }
}
