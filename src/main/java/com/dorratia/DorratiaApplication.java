package com.dorratia;

import android.app.Application;

/**
 * Application base of the game; the game's application sets up DorratiaHwOpenSDK in its onCreate.
 */
public class DorratiaApplication extends Application {
}
