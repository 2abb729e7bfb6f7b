package com.hihonor.uikit.hwrecyclerview.widget;

/**
 * What a list learns from the view linked to its scrolling (an app bar): a() its expanded status,
 * b() the height of it still visible.
 */
public interface LinkedViewCallBack {
    int a();

    int b();
}
