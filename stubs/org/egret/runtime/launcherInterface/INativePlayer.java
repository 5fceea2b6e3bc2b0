// Stand-in for the Egret runtime's INativePlayer (org.egret.runtime.launcherInterface): only the
// callback interface the app registers on the engine.
package org.egret.runtime.launcherInterface;

public interface INativePlayer {

    /** Receives a message the game sends under the name it was registered with. */
    interface INativeInterface {
        void callback(String msg);
    }
}
