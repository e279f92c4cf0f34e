/*
 * Runs tasks from the file queue, which TaskService.onCreate selects by this type.
 */
package com.welvitor.gallerify.service;

import com.welvitor.gallerify.network.RequestType;

public class FileTaskService extends TaskService {
    @Override
    protected RequestType getRequestType() {
        return RequestType.FILE_REQUEST;
    }
}
