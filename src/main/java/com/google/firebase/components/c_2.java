/*
 * Runs one of three static calls, chosen by an integer code fixed at construction, and passes it
 * the two stored objects cast to the types that call expects.
 */
package com.google.firebase.components;

import com.google.firebase.events.Event;
import com.google.firebase.inject.Provider;

import java.util.Map;

public final class c_2 implements Runnable
{
    public final int g;
    public final Object i;
    public final Object h;
    
    public c_2(final int g, final Object i, final Object h) {
        this.g = g;
        this.i = i;
        this.h = h;
    }
    
    @Override
    public final void run() {
        final int g = this.g;
        final Object h = this.h;
        final Object i = this.i;
        // Code 0 goes to ComponentRuntime.d and 1 to ComponentRuntime.c; any other value goes to
        // EventBus.a. Objects of the wrong type for the code throw ClassCastException when run.
        switch (g) {
            default: {
                EventBus.a((Map.Entry) i, (Event) h);
                return;
            }
            case 1: {
                ComponentRuntime.c((LazySet) i, (Provider) h);
                return;
            }
            case 0: {
                ComponentRuntime.d((OptionalProvider) i, (Provider) h);
                return;
            }
        }
    }
}
