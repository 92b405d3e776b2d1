// A stand-in for the swipe library's Attributes: called members only.
package com.daimajia.swipe.util;

public class Attributes {

    /** Single: opening one row closes the others. Multiple: rows open and close on their own. */
    public enum Mode {
        Single, Multiple
    }
}
