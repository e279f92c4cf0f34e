/*
 * Tags the network and file service task queues in RequestManager.
 */
package com.welvitor.gallerify.network;

public enum RequestType {

    NETWORK_REQUEST,
    FILE_REQUEST;

}
