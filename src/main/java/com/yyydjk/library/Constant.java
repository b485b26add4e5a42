/*
 * Holds process-wide text colors that each openMenu call overwrites.
 */
package com.yyydjk.library;

public class Constant {

    public static int textSelectedColor = 0xff890c85;
    public static int textUnselectedColor = 0xff111111;


}
