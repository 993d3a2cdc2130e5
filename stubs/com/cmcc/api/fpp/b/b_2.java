// Stand-in for com.cmcc.api.fpp.b.b_2, the obfuscated location request of the closed positioning SDK
// (no registry serves it): holds the options the caller sets (a flag, the app key and a type code).
package com.cmcc.api.fpp.b;

public class b_2 {

    private boolean flag;
    private String appKey;
    private String type;

    public void a(boolean flag) {
        this.flag = flag;
    }

    public void a(String appKey) {
        this.appKey = appKey;
    }

    public void b(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "flag=" + flag + " appKey=" + appKey + " type=" + type;
    }
}
