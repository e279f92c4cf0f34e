/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.welvitor.gallerify.activity;

class EmptyHolder {
}
