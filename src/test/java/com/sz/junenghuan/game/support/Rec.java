package com.sz.junenghuan.game.support;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

/** Test helpers: a callback of any interface that logs each call (name and arguments); a view finder. */
public final class Rec {
    private Rec() {
    }

    public static <T> T of(Class<T> type, List<String> log) {
        // A dynamic proxy, so any interface works without a hand-written class.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            if (m.getDeclaringClass() == Object.class) {
                // Object's methods are answered directly and never logged: equals by identity,
                // hashCode 0, toString "Rec".
                return m.getName().equals("equals") ? p == a[0] : m.getName().equals("hashCode") ? 0 : "Rec";
            }
            // A call with no arguments has a null array and logs the bare name. Returning null
            // means the interface's methods must be void or return objects, since a primitive
            // return would throw.
            log.add(m.getName() + (a == null ? "" : Arrays.toString(a)));
            return null;
        }));
    }

    /** The topmost view under root (last child first) that is a TextView with this text, or null. */
    public static View text(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        // Children are searched last to first, so the first match is the topmost. A plain View
        // starts at -1 and skips the loop.
        for (int i = root instanceof ViewGroup ? ((ViewGroup) root).getChildCount() - 1 : -1; i >= 0; i--) {
            View found = text(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
