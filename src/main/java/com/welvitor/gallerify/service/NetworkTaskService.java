/*
 * Runs tasks from the network queue, which TaskService.onCreate selects when this type is
 * returned.
 */
package com.welvitor.gallerify.service;

import com.welvitor.gallerify.network.RequestType;

public class NetworkTaskService extends TaskService {
    @Override
    protected RequestType getRequestType() {
        return RequestType.NETWORK_REQUEST;
    }
}
