package com.gd.platform.listener;

/**
 * Receives the login action's prompts for the game to show.
 */
public interface GDLoginActionListener {
    void showLoginBindingToast(String msg);
}
