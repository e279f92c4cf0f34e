package com.welvitor.gallerify.util;

import com.a.a.a.n;

/**
 * Image cache handed to the image loader; it keeps nothing itself.
 */
final class ImageCacheStub implements n {
}
