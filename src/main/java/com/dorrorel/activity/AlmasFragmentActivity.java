/*
 * Empty base for fragment activities; adds nothing to FragmentActivity.
 */
package com.dorrorel.activity;

import android.support.v4.app.FragmentActivity;

public class AlmasFragmentActivity extends FragmentActivity {
}
