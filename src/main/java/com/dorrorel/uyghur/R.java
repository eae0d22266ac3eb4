package com.dorrorel.uyghur;

public final class R {
}
