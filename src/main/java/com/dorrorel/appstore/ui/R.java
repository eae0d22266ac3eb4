package com.dorrorel.appstore.ui;

@SuppressWarnings("all")
public final class R {
}
