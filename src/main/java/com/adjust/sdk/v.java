/*
 * Declares overloaded a methods, one per argument type (aq, as, au, g, h, p, string pairs, a
 * flag), plus parameterless methods b through l returning objects, a Context, strings or a
 * boolean.
 */
package com.adjust.sdk;

import android.content.Context;

public interface v {
    g a();

    void a(long first, long second, String text);

    void a(aq value);

    void a(as value);

    void a(au value);

    void a(g value);

    void a(h value);

    void a(p value);

    void a(String key, String value);

    void a(String key, boolean flag);

    void a(boolean enabled);

    t b();

    void b(String key, String value);

    d_2 c();

    at d();

    void e();

    void f();

    boolean g();

    void h();

    void i();

    Context j();

    String k();

    String l();
}
