package com.dorrorel.appstore.ui;

/**
 * 自动生成的类，切勿修改
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public final static boolean DEBUG = false;
}
