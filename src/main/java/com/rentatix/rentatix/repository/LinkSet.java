/*
 * Jackson-bound groups of string ids; LoadWorldsTask reads the links array.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.interfaces.BaseListener;

public final class LinkSet extends BaseListener {
    
    public String[] links;
    public String[] augs;
    public String[] worlds;
    
}
