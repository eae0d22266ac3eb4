/*
 * Animation resource IDs in Android's 0x7fTTEEEE form, with type byte 0x04 and entries 0 and 1.
 */
package com.dorrorel.appstore.ui;

public final class R$anim {
    public static final int downloadprogressbar=0x7f040000;

    public static final int seekbarprogress=0x7f040001;
}
