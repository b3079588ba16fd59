/*
 * Declares an abstract AbstractMap subclass that adds seven abstract methods for subclasses to
 * supply, one of them taking a Comparable key and a value, plus a public constant set to zero.
 */
package com.google.crypto.tink.shaded.protobuf;

import java.util.AbstractMap;

public abstract class l1 extends AbstractMap
{
    public static final int g = 0;
    
    public abstract void a();
    
    public abstract void b();
    
    public abstract Object c(final Object p0);
    
    public abstract Object f(final int p0);
    
    public abstract Object e(final Object p0);
    
    public abstract Object d(final Comparable p0, final Object p1);
    
    public abstract int g();
}
