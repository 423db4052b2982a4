// Stand-in for EasyFloat (com.lzf.easyfloat): where a dragged float settles. RESULT_HORIZONTAL:
// on the nearer left or right edge.
package com.lzf.easyfloat.enums;

public enum SidePattern {
    RESULT_HORIZONTAL
}
