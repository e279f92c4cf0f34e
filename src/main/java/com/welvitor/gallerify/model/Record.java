/*
 * Serializable holder of one key and value string pair.
 */
package com.welvitor.gallerify.model;

import java.io.Serializable;

public class Record implements Serializable {
    public String key;
    public String value;
}
