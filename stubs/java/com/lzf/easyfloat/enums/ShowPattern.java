// Stand-in for EasyFloat (com.lzf.easyfloat): when a float shows. FOREGROUND: over the app's
// activities while the app is in front.
package com.lzf.easyfloat.enums;

public enum ShowPattern {
    FOREGROUND
}
