/*
 * Stores the current scene of a ViewGroup as a view tag under the transition_current_scene id.
 * exit runs the scene's exit action only if that scene is still the root's current one.
 */
package unnamed;

import android.view.ViewGroup;

public class TransitionScene {
    public ViewGroup sceneRoot;
    public Runnable exitAction;
    public static TransitionScene getCurrentScene(ViewGroup sceneRoot) {
        return (TransitionScene) sceneRoot.getTag(TransitionIds.transition_current_scene);
    }
    public static void setCurrentScene(ViewGroup sceneRoot, TransitionScene scene) {
        sceneRoot.setTag(TransitionIds.transition_current_scene, scene);
    }
    public void exit() {
        // exitAction does not run if another scene has since been set on the same root, or if it
        // is null.
        if (getCurrentScene(sceneRoot) == this && exitAction != null) {
            exitAction.run();
        }
    }
}
