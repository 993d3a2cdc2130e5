// Stand-in for me.imid.swipebacklayout.lib.b_2, the obfuscated SwipeBackLayout.SwipeListener of the
// SwipeBackLayout library (no registry serves it): a() over threshold, a(int) edge touch,
// a(int, float) scroll state change.
package me.imid.swipebacklayout.lib;

public interface b_2 {

    void a();

    void a(int edgeFlag);

    void a(int state, float scrollPercent);
}
