// Stand-in for the deezapps HorizontalPager widget (com.deezapps.widget): its page-change listener.
package com.deezapps.widget;

public interface a {
    void a(int page);
}
